/*
 * Sets up a challenge against a friend whose id, name, email and avatar arrive as intent extras.
 * On creation it shows the friend, loads the avatar, loads playable quizzes with up to five spaced
 * attempts, and fetches the user's wallet balance. Quizzes fill two index-aligned lists, and the
 * spinner shows the display-name list. Pressing send posts the selected quiz to the challenge
 * endpoint. On success it opens QuizPlayerActivity in challenge mode and closes this screen, so
 * the spinner position chosen at send time decides both the request and the quiz played.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.model.Quiz;
import com.ixnoria.learn.network.ApiService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the current user picks a quiz and sends a free challenge to one friend. All network
 * work goes through a single Volley queue, plus ApiService for the quiz list.
 */
public class ChallengeActivity extends AppCompatActivity {

    /**
     * Despite its name, this spinner lists quizzes, not categories; its item positions index into
     * availableQuizzes.
     */
    private Spinner spinnerCategory;
    /**
     * Wager choice group; it is looked up in the layout, but no shown code reads its selection.
     */
    private RadioGroup rgWager;
    private Button btnSendChallenge;
    private TextView tvFriendName, tvWalletBalance;
    private CircleImageView ivFriendAvatar;

    // Friend data from intent
    private String friendId, friendName, friendEmail, friendAvatar;

    // Volley & API
    private RequestQueue requestQueue;
    /**
     * Used only to fetch the quiz list; avatar, balance and challenge calls use requestQueue
     * directly.
     */
    private ApiService apiService;

    /**
     * Log tag shared by every log call in this activity.
     */
    private static final String TAG = "ChallengeActivity";

    // Wallet balance
    private double currentBalance = 0.00;

    // Quizzes offered for challenges
    private List<Quiz> availableQuizzes = new ArrayList<>();
    /**
     * Kept index-aligned with availableQuizzes: entry i is quiz i's title, plus " (by creator)"
     * when a creator name is present. Both lists are cleared and refilled together, so a spinner
     * position maps straight to a Quiz.
     */
    private List<String> quizDisplayNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before any view lookup.
        super.onCreate(savedInstanceState);
        // initViews runs after getIntentData, but displayFriendInfo and the click listener both
        // need the views, so initViews must come before them.
        setContentView(R.layout.activity_challenge);

        // Initialize Volley & API
        requestQueue = Volley.newRequestQueue(this);
        // ApiService is given the activity as its context.
        apiService = new ApiService(this);

        // Get data from intent
        getIntentData();

        // Initialize views
        initViews();
        // The order matters: views exist before the toolbar, the listener and the friend display
        // touch them. Quiz and balance loads start last because their callbacks write into those
        // views.
        setupToolbar();
        setupClickListeners();
        displayFriendInfo();

        // Load quizzes
        loadQuizzes();

        // Load balance from API
        loadRealBalance();
    }

    /**
     * Binds every widget this screen reads or writes. The null checks elsewhere guard against ids
     * missing from the layout.
     */
    private void initViews() {
        spinnerCategory = findViewById(R.id.spinner_category);
        rgWager = findViewById(R.id.rg_wager);
        btnSendChallenge = findViewById(R.id.btn_send_challenge);
        tvFriendName = findViewById(R.id.tv_friend_name);
        tvWalletBalance = findViewById(R.id.tv_wallet_balance);
        ivFriendAvatar = findViewById(R.id.iv_friend_avatar);
    }

    /**
     * Reads the four friend extras; any of them may be null except friend_id, which is checked
     * below.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        friendId = intent.getStringExtra("friend_id");
        friendName = intent.getStringExtra("friend_name");
        friendEmail = intent.getStringExtra("friend_email");
        friendAvatar = intent.getStringExtra("friend_avatar");

        // Validate required data
        if (friendId == null || friendId.isEmpty()) {
            // A missing or empty friend_id means no valid challenge target, so the user is told
            // and the activity is asked to finish.
            Toast.makeText(this, "Invalid friend selected", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The action bar may be absent under a no-action-bar theme, hence the null check; the up arrow
     * is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Challenge Setup");
        }
    }

    /**
     * Sending runs only on the button tap; the button is disabled while a request is in flight.
     */
    private void setupClickListeners() {
        btnSendChallenge.setOnClickListener(v -> sendChallenge());
    }

    /**
     * Shows "Challenge <name>" when a name was passed. The avatar uses the intent URL when
     * present, otherwise it is looked up by friend id over the network.
     */
    private void displayFriendInfo() {
        if (tvFriendName != null && friendName != null) {
            tvFriendName.setText("Challenge " + friendName);
        }

        if (friendAvatar != null && !friendAvatar.isEmpty() && ivFriendAvatar != null) {
            // Picasso loads the image asynchronously and shows the generic person icon both while
            // loading and if the load fails.
            Picasso.get()
                    .load(friendAvatar)
                    .placeholder(R.drawable.ic_person_circle)
                    .error(R.drawable.ic_person_circle)
                    .into(ivFriendAvatar);
        } else {
            // Reached when the avatar extra is null or empty.
            loadFriendAvatar();
        }
    }

    // Load friend avatar if not provided in intent
    private void loadFriendAvatar() {
        // Without an id there is nothing to look up.
        if (friendId == null) return;

        // This endpoint takes user ids and answers with an "avatars" object keyed by id.
        String url = "https://quizhub.example/learn/get_user_avatars14.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A false "success" skips silently, leaving the placeholder-free default
                        // image in place.
                        if (jsonResponse.getBoolean("success")) {
                            JSONObject avatars = jsonResponse.getJSONObject("avatars");

                            // The friend may have no avatar entry; in that case nothing changes.
                            if (avatars.has(friendId)) {
                                String avatarUrl = avatars.getString(friendId);

                                // Volley delivers responses on the main thread by default, so this
                                // block runs right away. It still keeps the view update explicitly
                                // on the UI thread.
                                runOnUiThread(() -> {
                                    if (ivFriendAvatar != null && avatarUrl != null && !avatarUrl.isEmpty()) {
                                        Picasso.get()
                                                .load(avatarUrl)
                                                .placeholder(R.drawable.ic_person_circle)
                                                .error(R.drawable.ic_person_circle)
                                                .into(ivFriendAvatar);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or missing keys are only logged; the avatar view keeps
                        // whatever it had.
                        Log.e(TAG, "Error parsing avatar response", e);
                    }
                },
                error -> Log.e(TAG, "Error loading avatar", error)) {

            // Sent as a form-encoded POST body; only one id is ever sent here, in the user_ids
            // field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_ids", friendId);
                return params;
            }
        };

        // The request is queued and runs asynchronously; this method returns at once.
        requestQueue.add(request);
    }

    // Load balance from API
    private void loadRealBalance() {
        // The user id comes from shared preferences through getCurrentUserId.
        String userId = getCurrentUserId();
        // Posts user_id and expects {"success": true, "balance": number}.
        String url = "https://quizhub.example/learn/get_real_balance13.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Three display outcomes: success shows the amount to two decimals (e.g.
                        // 12.5 shows "Balance: $12.50"), success=false shows $0.00, and a parse or
                        // network error shows "--".
                        if (jsonResponse.getBoolean("success")) {
                            double balance = jsonResponse.getDouble("balance");
                            // The fetched value is kept in the field as well as shown.
                            currentBalance = balance;

                            runOnUiThread(() -> {
                                if (tvWalletBalance != null) {
                                    tvWalletBalance.setText(String.format("Balance: $%.2f", balance));
                                }
                            });
                        } else {
                            runOnUiThread(() -> {
                                if (tvWalletBalance != null) {
                                    // The server answered but reported failure, so a zero balance
                                    // is shown instead of an error marker.
                                    tvWalletBalance.setText("Balance: $0.00");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing balance response", e);
                        runOnUiThread(() -> {
                            if (tvWalletBalance != null) {
                                // A parse failure is treated like a network error: the balance is
                                // shown as unknown rather than zero.
                                tvWalletBalance.setText("Balance: --");
                            }
                        });
                    }
                },
                error -> {
                    // A Volley error may carry a null message, which is then logged as "null".
                    Log.e(TAG, "Error loading real balance: " + error.getMessage());
                    runOnUiThread(() -> {
                        if (tvWalletBalance != null) {
                            tvWalletBalance.setText("Balance: --");
                        }
                    });
                }) {
            // The user id is captured from the enclosing method when the request is built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                return params;
            }
        };

        // Queued alongside the quiz and avatar requests; their completion order is not fixed.
        requestQueue.add(request);
    }

    // Loads quizzes, retrying up to 5 attempts
    private void loadQuizzes() {
        // Attempts are numbered from 1; retryLoadQuizzes allows attempts 1 through 5.
        loadQuizzesWithRetry(1);
    }

    /**
     * Fetches trending quizzes and rebuilds both lists. An empty result, a result with no titled
     * quiz, or an error each schedules another attempt.
     */
    private void loadQuizzesWithRetry(int attempt) {
        Log.d(TAG, "Loading quizzes (attempt " + attempt + ")...");

        apiService.getTrendingQuizzes(new ApiService.ApiCallback<List<Quiz>>() {
            @Override
            public void onSuccess(List<Quiz> quizzes) {
                Log.d(TAG, "getTrendingQuizzes SUCCESS - received " + (quizzes != null ? quizzes.size() : 0) + " quizzes");

                runOnUiThread(() -> {
                    // A null or empty list skips the rebuild and goes to the retry branch, so the
                    // lists from an earlier attempt are left untouched.
                    if (quizzes != null && !quizzes.isEmpty()) {
                        // Both lists are cleared together to keep their indices aligned.
                        availableQuizzes.clear();
                        quizDisplayNames.clear();

                        for (Quiz quiz : quizzes) {
                            // Quizzes without a title are dropped from both lists, so a position
                            // in the spinner never points at an untitled quiz.
                            if (quiz.getTitle() != null && !quiz.getTitle().isEmpty()) {
                                availableQuizzes.add(quiz);
                                String displayName = quiz.getTitle();

                                // Add creator info if available
                                if (quiz.getCreatorName() != null && !quiz.getCreatorName().isEmpty()) {
                                    // For example, title "Capitals" with creator "Sam" becomes
                                    // "Capitals (by Sam)"; with no creator it stays "Capitals".
                                    displayName += " (by " + quiz.getCreatorName() + ")";
                                }

                                quizDisplayNames.add(displayName);
                                Log.d(TAG, "Added quiz: " + displayName + " [myserial: " + quiz.getMyserial() + "]");
                            }
                        }

                        // Every received quiz may have lacked a title, leaving both lists empty
                        // after the clear; that case is retried the same as an empty response.
                        if (quizDisplayNames.isEmpty()) {
                            Log.w(TAG, "No valid quiz titles found on attempt " + attempt + ", retrying...");
                            retryLoadQuizzes(attempt);
                        } else {
                            // The adapter is only attached once at least one quiz is present, so
                            // before then the spinner has no selection.
                            setupQuizSpinner();
                            Log.d(TAG, "Successfully loaded " + availableQuizzes.size() + " quizzes for challenges");
                        }
                    } else {
                        Log.w(TAG, "No quizzes received on attempt " + attempt + ", retrying...");
                        retryLoadQuizzes(attempt);
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "getTrendingQuizzes ERROR on attempt " + attempt + ": " + error);
                runOnUiThread(() -> {
                    // Errors take the same retry path as empty results, on the UI thread so the
                    // Handler below binds to the main looper.
                    retryLoadQuizzes(attempt);
                });
            }
        });
    }

    /**
     * Schedules the next attempt two seconds later while attempt is below 5. For example, attempt
     * 4 schedules attempt 5, and a failing attempt 5 ends with a toast, giving five requests in
     * total.
     */
    private void retryLoadQuizzes(int attempt) {
        if (attempt < 5) {
            int nextAttempt = attempt + 1;
            Log.d(TAG, "Retrying quiz load in 2 seconds (attempt " + nextAttempt + ")...");
            // A no-argument Handler uses the current thread's looper; every caller reaches here
            // from the main thread, so the retry runs there.
            new android.os.Handler().postDelayed(() -> {
                loadQuizzesWithRetry(nextAttempt);
            }, 2000);
        } else {
            Log.e(TAG, "Failed to load quizzes after 5 attempts");
            // After the last attempt, only the user is told; the spinner stays empty and
            // sendChallenge will reject the send.
            Toast.makeText(this, "Unable to load quizzes. Please check your connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The adapter wraps quizDisplayNames directly, so spinner positions line up with
     * availableQuizzes.
     */
    private void setupQuizSpinner() {
        Log.d(TAG, "Setting up quiz spinner with " + quizDisplayNames.size() + " quizzes");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, quizDisplayNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapter);
        Log.d(TAG, "Quiz spinner setup completed");
    }

    /**
     * Checks the selection, takes the quiz title and serial, locks the button and hands off to
     * createChallenge.
     */
    private void sendChallenge() {
        // Before the adapter is set, or with no items, this returns a negative position, which the
        // range check below rejects.
        int selectedQuizPosition = spinnerCategory.getSelectedItemPosition();

        // The bounds check also covers the case of the spinner and the list falling out of step.
        if (selectedQuizPosition < 0 || selectedQuizPosition >= availableQuizzes.size()) {
            Toast.makeText(this, "Please select a quiz", Toast.LENGTH_SHORT).show();
            return;
        }

        // Get selected quiz
        Quiz selectedQuiz = availableQuizzes.get(selectedQuizPosition);
        String quizTitle = selectedQuiz.getTitle();
        String selectedQuizSerial = selectedQuiz.getMyserial();

        // Validate quiz serial
        if (selectedQuizSerial == null || selectedQuizSerial.isEmpty()) {
            // The serial is what identifies the quiz to both the server and the player, so a blank
            // one blocks the send.
            Toast.makeText(this, "Invalid quiz selected. Please try another.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fixed $0.01 bonus from platform
        double platformBonus = 0.01;

        Log.d(TAG, "Sending FREE challenge with quiz: " + quizTitle + " [myserial: " + selectedQuizSerial + "] Platform bonus: $" + platformBonus);

        // Get current user info
        String senderId = getCurrentUserId();
        String senderName = getCurrentUserName();
        String senderEmail = getCurrentUserEmail();

        // Disabling the button prevents duplicate challenges while the request is pending; every
        // failure path in createChallenge turns it back on.
        btnSendChallenge.setEnabled(false);
        btnSendChallenge.setText("Sending...");

        // Create challenge with FREE platform bonus
        createChallenge(senderId, friendId, quizTitle, selectedQuizSerial, senderName, friendName,
                senderEmail, friendEmail, platformBonus);
    }

    /**
     * Posts the challenge. The quiz title is sent as "category", with a fixed Medium difficulty
     * and ten questions. On success it starts the quiz, and on any failure it restores the button
     * and shows a message.
     */
    private void createChallenge(String senderId, String recipientId, String category, String quizSerial,
                                 String senderName, String recipientName, String senderEmail, String recipientEmail,
                                 double platformBonus) {

        String url = "https://quizhub.example/learn/create_challenge.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.d(TAG, "Challenge creation response: " + response);

                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.getBoolean("success")) {
                            // A success response must include challenge_id; if it is missing, the
                            // JSONException path restores the button.
                            String challengeId = jsonResponse.getString("challenge_id");

                            // Challenge is created and ready to play immediately (FREE)
                            runOnUiThread(() -> {
                                Toast.makeText(this, "Free challenge sent! Winner gets $0.01 bonus.", Toast.LENGTH_LONG).show();

                                // Start quiz immediately (no payment needed)
                                startQuizForChallenge(challengeId);
                            });

                        } else {
                            // The server's own message is shown when one is present, otherwise a
                            // generic one.
                            String message = jsonResponse.optString("message", "Failed to create challenge");
                            runOnUiThread(() -> {
                                btnSendChallenge.setEnabled(true);
                                btnSendChallenge.setText("Send Challenge");
                                Toast.makeText(this, "Error: " + message, Toast.LENGTH_LONG).show();
                            });
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing challenge creation response", e);
                        runOnUiThread(() -> {
                            btnSendChallenge.setEnabled(true);
                            btnSendChallenge.setText("Send Challenge");
                            Toast.makeText(this, "Error creating challenge", Toast.LENGTH_SHORT).show();
                        });
                    }
                },
                error -> {
                    Log.e(TAG, "Error creating challenge: " + error.getMessage());
                    runOnUiThread(() -> {
                        btnSendChallenge.setEnabled(true);
                        btnSendChallenge.setText("Send Challenge");
                        Toast.makeText(this, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                    });
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sender_id", senderId);
                params.put("recipient_id", recipientId);
                params.put("category", category);
                // Null values are replaced with empty strings or defaults, so every form field has
                // a value.
                params.put("quiz_id", quizSerial != null ? quizSerial : "");
                params.put("difficulty", "Medium");
                params.put("question_count", "10");
                params.put("sender_name", senderName);
                params.put("recipient_name", recipientName != null ? recipientName : "Friend");
                // Locale.US guarantees a dot as the decimal separator, so 0.01 is sent as "0.01"
                // even on devices whose locale uses commas.
                params.put("platform_bonus", String.format(Locale.US, "%.2f", platformBonus));
                params.put("sender_email", senderEmail != null ? senderEmail : "");
                params.put("recipient_email", recipientEmail != null ? recipientEmail : "");
                return params;
            }
        };

        requestQueue.add(request);
    }

    private void sendChallengeNotification(String senderEmail, String senderName,
                                           String recipientEmail, String recipientName,
                                           String category, String challengeId) {
        String url = "https://quizhub.example/learn/send_challenge_notification.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    Log.d(TAG, "Challenge notification response: " + response);
                },
                error -> {
                    Log.e(TAG, "Error sending notification: " + error.getMessage());
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("challenger_email", senderEmail != null ? senderEmail : "");
                params.put("challenger_name", senderName != null ? senderName : "");
                params.put("challenged_email", recipientEmail != null ? recipientEmail : "");
                params.put("challenged_name", recipientName != null ? recipientName : "");
                params.put("quiz_category", category != null ? category : "");
                params.put("challenge_id", challengeId);
                return params;
            }
        };

        requestQueue.add(request);
    }

    // Start the selected quiz in challenge mode, identified by its myserial
    private void startQuizForChallenge(String challengeId) {
        int selectedQuizPosition = spinnerCategory.getSelectedItemPosition();

        if (selectedQuizPosition >= 0 && selectedQuizPosition < availableQuizzes.size()) {
            Quiz selectedQuiz = availableQuizzes.get(selectedQuizPosition);

            Log.d(TAG, "Starting quiz for challenge: " + selectedQuiz.getTitle());

            Intent intent = new Intent(this, QuizPlayerActivity.class);

            // Pass myserial (quiz serial)
            intent.putExtra("myserial", selectedQuiz.getMyserial());
            intent.putExtra("creator_name", selectedQuiz.getCreatorName());
            // The quiz serial, creator name and payout are passed so the player can load and label
            // the quiz.
            intent.putExtra("mypayout", selectedQuiz.getMypayout());

            // Challenge specific data
            intent.putExtra("challenge_mode", true);
            intent.putExtra("challenge_id", challengeId);
            intent.putExtra("opponent_name", friendName);
            intent.putExtra("opponent_id", friendId);
            intent.putExtra("category", selectedQuiz.getTitle());

            Log.d(TAG, "Starting challenge quiz with myserial: " + selectedQuiz.getMyserial());

            startActivity(intent);
            // Finishing removes this setup screen from the back stack, so back from the player
            // does not return here.
            finish();
        } else {
            Toast.makeText(this, "Error starting quiz", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Helper methods to get current user info
    private String getCurrentUserId() {
        // These three helpers read the same "user_prefs" file and return the fixed default given
        // here when a key is absent.
        return getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_id", "1");
    }

    private String getCurrentUserName() {
        return getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_name", "Quiz Player");
    }

    private String getCurrentUserEmail() {
        return getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_email", "guest@quizhub.example");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
