/*
 * Lists the challenges involving the current user and lets the user act on them. The list is
 * fetched by POSTing the user id, read from the "user_prefs" preferences, to a server endpoint
 * through a Volley queue, and is shown in a RecyclerView. Loading runs in onCreate, on every
 * resume and on swipe-to-refresh; the swipe spinner is switched on before each request and off in
 * both the response and the error callback. Tapping a row does one of two things: if the challenge
 * is pending and this user is its recipient, it loads a quiz and shows it in a dialog fragment;
 * otherwise it opens a results screen. The request queue lives from onCreate until onDestroy stops
 * it.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnoria.learn.R;
import com.ixnoria.learn.adapter.ChallengesAdapter;
import com.ixnoria.learn.manager.InstantQuizManager;
import com.ixnoria.learn.model.Challenge;
import com.ixnoria.learn.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChallengesActivity extends AppCompatActivity
        implements ChallengesAdapter.OnChallengeClickListener {

    private static final String TAG = "MyChallenges";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ChallengesAdapter adapter;
    /**
     * Handed to the adapter at setup and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private List<Challenge> challenges;
    /**
     * Created in onCreate and stopped in onDestroy; every challenge request goes through it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_challenges);

        // Initialize components
        requestQueue = Volley.newRequestQueue(this);
        // Must exist before setupRecyclerView passes it to the adapter.
        challenges = new ArrayList<>();

        // Views are looked up first because the setup calls and loadMyChallenges dereference
        // recyclerView and swipeRefreshLayout.
        initializeViews();
        setupToolbar();
        setupRecyclerView();
        setupSwipeRefresh();

        // Load challenges
        loadMyChallenges();
    }

    private void initializeViews() {
        recyclerView = findViewById(R.id.recycler_challenges);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("My Challenges");
        }
    }

    private void setupRecyclerView() {
        // The adapter gets the user id once, at setup, so a different id saved later is not seen
        // by it.
        adapter = new ChallengesAdapter(challenges, getCurrentUserId(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        // A pull-to-refresh re-runs the same load that onCreate and onResume trigger.
        swipeRefreshLayout.setOnRefreshListener(this::loadMyChallenges);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.primary_color,
                R.color.accent_color
        );
    }

    private void loadMyChallenges() {
        Log.d(TAG, "📋 Loading user's challenges");

        // Read once, so getParams sends the id that was in effect when the request was built.
        String currentUserId = getCurrentUserId();
        // Shown here and cleared in both callbacks below, so a failed request does not leave the
        // spinner running.
        swipeRefreshLayout.setRefreshing(true);

        // Volley calls both callbacks on the main thread, so they can touch views and show toasts
        // directly.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                "https://quiz.example/learn/get_my_challenges.php",
                response -> {
                    Log.d(TAG, "Challenges response: " + response);
                    parseAndDisplayChallenges(response);
                    swipeRefreshLayout.setRefreshing(false);
                },
                error -> {
                    Log.e(TAG, "Error loading challenges: " + error.getMessage());
                    Toast.makeText(this, "Failed to load challenges", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                return params;
            }
        };

        requestQueue.add(request);
    }

    private void parseAndDisplayChallenges(String response) {
        try {
            JSONObject json = new JSONObject(response);

            // A body without a boolean "success" throws JSONException, which is handled by the
            // catch below.
            if (json.getBoolean("success")) {
                JSONArray challengesArray = json.getJSONArray("challenges");

                // Entries are parsed into a new list and the rows replaced only after all of them were
                // read, so a server error or unparseable body or entry leaves the previous rows on screen.
                List<Challenge> parsed = new ArrayList<>();

                Log.d(TAG, "Received " + challengesArray.length() + " challenges from server");

                for (int i = 0; i < challengesArray.length(); i++) {
                    Challenge challenge = parseChallenge(challengesArray.getJSONObject(i));
                    parsed.add(challenge);

                    Log.d(TAG, "Added challenge: " + challenge.getCategory() +
                            " vs " + challenge.getRecipientName());
                }

                challenges.clear();
                challenges.addAll(parsed);
                adapter.notifyDataSetChanged();

                Log.d(TAG, "Successfully loaded " + challenges.size() + " challenges");

                // A successful response with an empty array still clears the rows, then shows this
                // hint.
                if (challenges.isEmpty()) {
                    Toast.makeText(this, "No challenges found. Send some challenges to see them here!",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // The server's "message" is shown when present, and "Unknown error" when it is
                // not.
                String errorMessage = json.optString("message", "Unknown error");
                Log.e(TAG, "Server error: " + errorMessage);
                Toast.makeText(this, "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing challenges response", e);
            Log.e(TAG, "Raw response: " + response);
            Toast.makeText(this, "Error parsing challenges data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one Challenge from a server entry. Fields read with getString are required, and a
     * missing one throws and aborts the whole list. quiz_id is optional and defaults to "", which
     * startChallengeQuiz treats as having no specific quiz. A missing score becomes -1.
     */
    private Challenge parseChallenge(JSONObject json) throws JSONException {
        Challenge challenge = new Challenge();
        challenge.setId(json.getString("id"));
        challenge.setSenderId(json.getString("sender_id"));
        challenge.setSenderName(json.getString("sender_name"));
        challenge.setRecipientId(json.getString("recipient_id"));
        challenge.setRecipientName(json.getString("recipient_name"));
        challenge.setCategory(json.getString("category"));
        challenge.setQuizId(json.optString("quiz_id", ""));
        challenge.setStatus(json.getString("status"));
        challenge.setCreatedAt(json.getString("created_at"));

        // Parse scores
        int senderScore = json.optInt("sender_score", -1);
        int recipientScore = json.optInt("recipient_score", -1);
        challenge.setSenderScore(senderScore);
        challenge.setRecipientScore(recipientScore);

        // Set completion flags based on scores
        challenge.setSenderCompleted(senderScore >= 0);
        challenge.setRecipientCompleted(recipientScore >= 0);

        return challenge;
    }

    @Override
    public void onChallengeClick(Challenge challenge) {
        Log.d(TAG, "Challenge clicked: " + challenge.getId());

        if ("pending".equals(challenge.getStatus())) {
            // Challenge is pending, check if user can participate
            String currentUserId = getCurrentUserId();

            // Only the recipient can start a pending challenge; the sender is told they are
            // waiting.
            if (challenge.getRecipientId().equals(currentUserId)) {
                // Current user is the recipient, they can start the challenge
                startChallengeQuiz(challenge);
            } else {
                // Current user is not the recipient, waiting for recipient
                Toast.makeText(this, "Waiting for " + challenge.getRecipientName() + " to respond",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Challenge is no longer pending, show results
            showChallengeResults(challenge);
        }
    }

    /**
     * A new InstantQuizManager is made for each tap. The callback below opens the dialog once a
     * quiz is loaded, or shows a toast on error.
     */
    private void startChallengeQuiz(Challenge challenge) {
        String currentUserId = getCurrentUserId();

        Toast.makeText(this, "Loading quiz vs " + challenge.getSenderName() + "...",
                Toast.LENGTH_SHORT).show();

        InstantQuizManager quizManager = new InstantQuizManager(this);

        String quizId = challenge.getQuizId();
        InstantQuizManager.QuizLoadCallback callback = new InstantQuizManager.QuizLoadCallback() {
            @Override
            public void onQuizLoaded(InstantQuizManager.InstantQuiz quiz) {
                // Create a temporary sender user object
                User sender = new User();
                // The dialog's opponent is built only from the challenge's sender id and name.
                sender.setId(challenge.getSenderId());
                sender.setName(challenge.getSenderName());

                ChallengeQuizDialog challengeDialog = ChallengeQuizDialog.newInstance(
                        quiz,
                        challenge.getId(),
                        currentUserId,
                        sender
                );
                // The quiz may arrive after the user left the screen (state saved); it shows on return.
                getSupportFragmentManager().beginTransaction().add(challengeDialog, "ChallengeQuiz")
                        .commitAllowingStateLoss();
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Failed to load challenge quiz: " + error);
                // MyChallengesActivity.this is needed because a plain this here would be the
                // anonymous callback.
                Toast.makeText(MyChallengesActivity.this, "Failed to load quiz. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        };

        // If we have a specific quiz ID, try to load that specific quiz
        if (quizId != null && !quizId.isEmpty()) {
            // With a saved quiz id, that exact quiz is requested; with an empty one, a random
            // English quiz is loaded instead.
            quizManager.loadQuizBySerial(quizId, currentUserId, callback);
        } else {
            // Fallback to random quiz
            quizManager.loadRandomQuiz(currentUserId, "en", callback);
        }
    }

    /**
     * Opens ChallengeResultsActivity with this user's score and the opponent's name and score,
     * each picked by comparing the sender id with the current user id.
     */
    private void showChallengeResults(Challenge challenge) {
        // Navigate to a detailed results activity
        Intent resultsIntent = new Intent(this, ChallengeResultsActivity.class);
        resultsIntent.putExtra("challenge_id", challenge.getId());
        // The opponent, like my_score below, is chosen by ID: the recipient when this user sent it.
        resultsIntent.putExtra("opponent_name", challenge.getSenderId().equals(getCurrentUserId()) ?
                challenge.getRecipientName() : challenge.getSenderName());
        resultsIntent.putExtra("quiz_title", challenge.getCategory());

        String currentUserId = getCurrentUserId();
        int myScore = challenge.getSenderId().equals(currentUserId) ?
                challenge.getSenderScore() : challenge.getRecipientScore();
        resultsIntent.putExtra("my_score", myScore);
        // The JSON is assembled by hand. The score goes in as a bare int, and the status is
        // escaped by JSONObject.quote, giving for example
        // {"opponent_score":-1,"status":"completed"} when the opponent has not played.
        resultsIntent.putExtra("results_data", "{\"opponent_score\":" + (challenge.getSenderId().equals(currentUserId) ?
                challenge.getRecipientScore() : challenge.getSenderScore()) + ",\"status\":" + JSONObject.quote(challenge.getStatus())
                + "}");

        startActivity(resultsIntent);
    }

    /**
     * Returns "1" when no user_id has been saved.
     */
    private String getCurrentUserId() {
        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        return prefs.getString("user_id", "1");
    }

    private String getCurrentUserName() {
        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        return prefs.getString("user_name", "Quiz Player");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // On first launch this follows onCreate's load, so two requests are sent; each response
        // replaces all rows.
        super.onResume();
        // Refresh challenges when returning to activity
        loadMyChallenges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate.
        requestQueue.stop();
    }
}
