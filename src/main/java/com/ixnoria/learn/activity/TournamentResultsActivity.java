/*
 * Shows how a player did in a tournament. On creation it reads the launching intent's extras: the
 * tournament and user ids, the correct-answer and question counts, and the completed and
 * eliminated flags. It then POSTs the tournament and user ids to a results endpoint through
 * Volley. A reply whose success flag is true fills in the user's rank, score, coins and title, a
 * three-place podium and a full leaderboard. A network error, an unparseable body or success false
 * instead shows a local view built only from the intent values, with the podium hidden. The three
 * buttons open the lobby, the home screen or a share chooser.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;
import com.ixnoria.learn.adapter.TournamentRankingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentResultsActivity extends AppCompatActivity {
    
    private static final String TAG = "TournamentResults";
    private static final String BASE_URL = "https://quizserver.example/learn/";
    
    // UI Components
    private ImageView ivWinner1Avatar, ivWinner2Avatar, ivWinner3Avatar;
    private TextView tvWinner1Name, tvWinner2Name, tvWinner3Name;
    private TextView tvWinner1Prize, tvWinner2Prize, tvWinner3Prize;
    private LinearLayout podiumLayout;
    private TextView tvResultTitle, tvUserRank, tvUserScore, tvCoinsWon;
    private MaterialButton btnPlayAgain, btnHome, btnShare;
    private RecyclerView rvFullLeaderboard;
    private ProgressBar progressBar;
    
    // Data
    private String tournamentId;
    private String userId;
    private int correctAnswers;
    private int totalQuestions;
    private boolean completed;
    private boolean eliminated;
    
    /**
     * The adapter is given this list object in setupRecyclerView, so it must be refilled in place
     * with clear and add; assigning a new list here would leave the adapter showing the old one.
     */
    private List<TournamentRanking> rankings = new ArrayList<>();
    private TournamentRankingAdapter rankingAdapter;
    private RequestQueue requestQueue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_results);
        
        // The order matters. Views must be bound before anything touches them. The intent must be
        // read before setupRecyclerView, because the adapter receives the resolved userId. The
        // queue must exist before loadTournamentResults adds a request.
        initViews();
        getIntentData();
        initVolley();
        setupRecyclerView();
        setupClickListeners();
        
        loadTournamentResults();
    }
    
    private void initViews() {
        ivWinner1Avatar = findViewById(R.id.iv_winner1_avatar);
        ivWinner2Avatar = findViewById(R.id.iv_winner2_avatar);
        ivWinner3Avatar = findViewById(R.id.iv_winner3_avatar);
        
        tvWinner1Name = findViewById(R.id.tv_winner1_name);
        tvWinner2Name = findViewById(R.id.tv_winner2_name);
        tvWinner3Name = findViewById(R.id.tv_winner3_name);
        
        tvWinner1Prize = findViewById(R.id.tv_winner1_prize);
        tvWinner2Prize = findViewById(R.id.tv_winner2_prize);
        tvWinner3Prize = findViewById(R.id.tv_winner3_prize);
        
        podiumLayout = findViewById(R.id.podium_layout);
        
        tvResultTitle = findViewById(R.id.tv_result_title);
        tvUserRank = findViewById(R.id.tv_user_rank);
        tvUserScore = findViewById(R.id.tv_user_score);
        tvCoinsWon = findViewById(R.id.tv_coins_won);
        
        btnPlayAgain = findViewById(R.id.btn_play_again);
        btnHome = findViewById(R.id.btn_home);
        btnShare = findViewById(R.id.btn_share);
        
        rvFullLeaderboard = findViewById(R.id.rv_full_leaderboard);
        progressBar = findViewById(R.id.progress_bar);
    }
    
    private void getIntentData() {
        Intent intent = getIntent();
        tournamentId = intent.getStringExtra("tournament_id");
        userId = intent.getStringExtra("user_id");
        // Missing number extras default to 0 and missing flags to false, so a bare intent gives a
        // local score of "0/0 correct" and the title "RESULTS".
        correctAnswers = intent.getIntExtra("correct_answers", 0);
        totalQuestions = intent.getIntExtra("total_questions", 0);
        completed = intent.getBooleanExtra("completed", false);
        eliminated = intent.getBooleanExtra("eliminated", false);
        
        // Fallback to SharedPreferences for userId
        if (userId == null || userId.isEmpty()) {
            // This is used when the extra is absent or empty. If the preference is also missing,
            // userId becomes "" and that empty id is still sent to the server and given to the
            // adapter.
            SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
            userId = prefs.getString("user_id", "");
        }
    }
    
    private void initVolley() {
        requestQueue = Volley.newRequestQueue(this);
    }
    
    private void setupRecyclerView() {
        rankingAdapter = new TournamentRankingAdapter(rankings, userId);
        rvFullLeaderboard.setLayoutManager(new LinearLayoutManager(this));
        rvFullLeaderboard.setAdapter(rankingAdapter);
    }
    
    private void setupClickListeners() {
        btnPlayAgain.setOnClickListener(v -> {
            // The lobby reopens for the same tournament id, and finish() removes this screen so
            // Back does not return to stale results.
            Intent intent = new Intent(this, TournamentLobbyActivity.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
            finish();
        });
        
        btnHome.setOnClickListener(v -> {
            Intent intent = new Intent(this, HomeScreenActivity.class);
            // CLEAR_TOP removes activities above an existing home instance in the task. Together
            // with finish(), this screen leaves the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        
        btnShare.setOnClickListener(v -> shareResults());
    }
    
    private void loadTournamentResults() {
        // Volley delivers both callbacks on the main thread, so they update views directly. Each
        // path hides the spinner first.
        progressBar.setVisibility(View.VISIBLE);
        
        StringRequest request = new StringRequest(
            Request.Method.POST,
            BASE_URL + "a_get_tournament_results13.php",
            response -> {
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "Tournament results response: " + response);
                
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws if "success" is missing or not a boolean. That lands in
                    // the catch below, the same as malformed JSON.
                    if (json.getBoolean("success")) {
                        parseAndDisplayResults(json);
                    } else {
                        // Show local results even if API fails
                        displayLocalResults();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing results", e);
                    displayLocalResults();
                }
            },
            error -> {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "Network error loading results", error);
                // Show local results
                displayLocalResults();
            }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body with tournament_id and user_id.
                Map<String, String> params = new HashMap<>();
                params.put("tournament_id", tournamentId);
                params.put("user_id", userId);
                return params;
            }
        };
        
        requestQueue.add(request);
    }
    
    /**
     * getJSONObject throws when a winners or leaderboard element is not an object. The caller's
     * catch then switches to local results after some views may already have been updated.
     */
    private void parseAndDisplayResults(JSONObject json) throws JSONException {
        // Parse user result
        JSONObject userResult = json.optJSONObject("user_result");
        if (userResult != null) {
            int rank = userResult.optInt("rank", 0);
            // Score falls back to the intent's correctAnswers, but the total always comes from the
            // intent. For example, rank 0 shows "--", and score 7 with 10 questions shows "7/10
            // correct".
            int score = userResult.optInt("score", correctAnswers);
            int coinsWon = userResult.optInt("coins_won", 0);
            
            tvUserRank.setText(rank > 0 ? "#" + rank : "--");
            tvUserScore.setText(score + "/" + totalQuestions + " correct");
            
            if (coinsWon > 0) {
                tvCoinsWon.setText("+" + coinsWon + " coins");
                tvCoinsWon.setVisibility(View.VISIBLE);
            } else {
                tvCoinsWon.setVisibility(View.GONE);
            }
            
            // Update result title based on performance
            if (rank == 1) {
                tvResultTitle.setText("CHAMPION!");
            } else if (rank > 1 && rank <= 3) {
                tvResultTitle.setText("WINNER!");
            } else if (eliminated) {
                tvResultTitle.setText("ELIMINATED");
            } else {
                tvResultTitle.setText("TOURNAMENT COMPLETE");
            }
        } else {
            // With no user_result, the local view hides the podium. The top_winners block below
            // can still make it visible again.
            displayLocalResults();
        }
        
        // Parse top 3 winners
        JSONArray winners = json.optJSONArray("top_winners");
        // An absent or empty array leaves the podium as it was. Entries beyond the third are
        // ignored, and with only two winners the third slot keeps its layout text.
        if (winners != null && winners.length() > 0) {
            podiumLayout.setVisibility(View.VISIBLE);
            
            if (winners.length() > 0) {
                JSONObject winner1 = winners.getJSONObject(0);
                tvWinner1Name.setText(winner1.optString("name", "Player 1"));
                tvWinner1Prize.setText(winner1.optInt("coins_won", 0) + " coins");
            }
            
            if (winners.length() > 1) {
                JSONObject winner2 = winners.getJSONObject(1);
                tvWinner2Name.setText(winner2.optString("name", "Player 2"));
                tvWinner2Prize.setText(winner2.optInt("coins_won", 0) + " coins");
            }
            
            if (winners.length() > 2) {
                JSONObject winner3 = winners.getJSONObject(2);
                tvWinner3Name.setText(winner3.optString("name", "Player 3"));
                tvWinner3Prize.setText(winner3.optInt("coins_won", 0) + " coins");
            }
        }
        
        // Parse full leaderboard
        JSONArray leaderboard = json.optJSONArray("leaderboard");
        // A missing leaderboard keeps the current rows, while an empty array clears them. A
        // missing rank defaults to the 1-based position, so the third entry with no rank shows 3.
        if (leaderboard != null) {
            rankings.clear();
            for (int i = 0; i < leaderboard.length(); i++) {
                JSONObject player = leaderboard.getJSONObject(i);
                
                TournamentRanking ranking = new TournamentRanking();
                // optString without a fallback yields "" when user_id is absent.
                ranking.userId = player.optString("user_id");
                ranking.userName = player.optString("name", "Player");
                ranking.rank = player.optInt("rank", i + 1);
                ranking.score = player.optInt("score", 0);
                ranking.coinsWon = player.optInt("coins_won", 0);
                ranking.avatarUrl = player.optString("avatar_url", "");
                
                rankings.add(ranking);
            }
            rankingAdapter.notifyDataSetChanged();
        }
    }
    
    private void displayLocalResults() {
        // Uses only the intent values, and the eliminated flag takes priority over completed. Rank
        // always reads "--" and coins are hidden, because no server figures exist here.
        if (eliminated) {
            tvResultTitle.setText("ELIMINATED");
        } else if (completed) {
            tvResultTitle.setText("TOURNAMENT COMPLETE");
        } else {
            tvResultTitle.setText("RESULTS");
        }
        
        tvUserScore.setText(correctAnswers + "/" + totalQuestions + " correct");
        tvUserRank.setText("--");
        tvCoinsWon.setVisibility(View.GONE);
        
        // Hide podium
        podiumLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue that initVolley created for this activity.
        requestQueue.stop();
    }

    private void shareResults() {
        String message;
        // An eliminated player's message gives only the correct count, such as "made it through 4
        // questions". Otherwise it shows the ratio, such as "7/10".
        if (eliminated) {
            message = "I made it through " + correctAnswers + " questions in the Quiz Money Tournament before getting eliminated! Can you beat my score? Download Quiz Money now!";
        } else {
            message = "I just completed a Quiz Money Tournament with " + correctAnswers + "/" + totalQuestions + " correct answers! Challenge me! Download Quiz Money now!";
        }
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Quiz Money Tournament Results");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser lets the user pick any app that accepts plain text, rather than a single
        // default handler.
        startActivity(Intent.createChooser(shareIntent, "Share Results"));
    }
    
    // Inner class for rankings
    public static class TournamentRanking {
        /**
         * Each leaderboard entry fills one of these rows, and the adapter reads them from the
         * shared rankings list.
         */
        public String userId;
        public String userName;
        public int rank;
        public int score;
        public int coinsWon;
        public String avatarUrl;
    }
}
