/*
 * Shows the final outcome of a challenge from intent extras and lets the user post it to a feed.
 * onCreate runs view binding, toolbar setup, extra parsing, display and listener setup in that
 * order, because displayResults reads the fields that getIntentData fills. The opponent's score,
 * the status and the coins come from a JSON string extra, and the user id comes from shared
 * preferences. Sharing posts a form through one request queue owned by the activity and stopped in
 * onDestroy. Both the home button and back lead to MainActivity.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeResultsActivity extends AppCompatActivity {

    private static final String TAG = "ChallengeResults";
    /**
     * Base for the endpoints. shareToFeed appends the script name.
     */
    private static final String BASE_URL = "https://learn-app.example/learn/";

    private TextView tvChallengeTitle, tvYourScore, tvOpponentScore, tvResult, tvResultMessage, tvCoinsWon;
    private MaterialButton btnBackToHome, btnViewChallenges, btnShareToFeed;

    private String challengeId;
    private String opponentName;
    private String category;
    /**
     * "pending" means the opponent has not finished. It stays null when there is no results_data
     * extra, in which case the score comparison decides the result.
     */
    private String resultStatus;

    private int yourScore;
    /**
     * -1 when the results JSON lacks opponent_score. It stays 0 when the extra is missing or
     * cannot be parsed.
     */
    private int opponentScore;
    /**
     * Positive values show in green, negative in red, and zero hides the label.
     */
    private int coinsWon = 0;

    private RequestQueue requestQueue;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_results);

        initViews();
        setupToolbar();
        getIntentData();
        displayResults();
        setupClickListeners();
    }

    private void initViews() {
        tvChallengeTitle = findViewById(R.id.tv_challenge_title);
        tvYourScore = findViewById(R.id.tv_your_score);
        tvOpponentScore = findViewById(R.id.tv_opponent_score);
        tvResult = findViewById(R.id.tv_result);
        tvResultMessage = findViewById(R.id.tv_result_message);
        tvCoinsWon = findViewById(R.id.tv_coins_won);
        btnBackToHome = findViewById(R.id.btn_back_to_home);
        btnViewChallenges = findViewById(R.id.btn_view_challenges);
        btnShareToFeed = findViewById(R.id.btn_share_to_feed);

        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // Empty when no id is stored. It is sent as-is in the share request.
        userId = sharedPreferences.getString("user_id", "");
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Challenge Results");
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        challengeId = intent.getStringExtra("challenge_id");
        opponentName = intent.getStringExtra("opponent_name");
        category = intent.getStringExtra("quiz_title");
        // Defaults to 0 when the extra is absent.
        yourScore = intent.getIntExtra("my_score", 0);

        parseResultsData(intent.getStringExtra("results_data"));

        Log.d(TAG, "Challenge results - ID: " + challengeId + ", Your score: " + yourScore +
                ", Opponent: " + opponentName + " (" + opponentScore + ")");
    }

    /**
     * The opt getters supply defaults, so missing keys never throw. Only an unparsable string
     * reaches the catch, which leaves every field at its prior value.
     */
    private void parseResultsData(String resultsData) {
        if (resultsData != null) {
            try {
                JSONObject data = new JSONObject(resultsData);
                opponentScore = data.optInt("opponent_score", -1);
                resultStatus = data.optString("status", "pending");
                coinsWon = data.optInt("coins_won", 0); // Get coins from results

                Log.d(TAG, "Parsed results - Opponent score: " + opponentScore +
                        ", Status: " + resultStatus + ", Coins: " + coinsWon);
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing challenge results", e);
            }
        }
    }

    private void displayResults() {
        tvChallengeTitle.setText("Challenge: " + (category != null ? category : "General Knowledge"));
        // Both scores are rendered as out of 20.
        tvYourScore.setText(yourScore + "/20");
        tvOpponentScore.setText(opponentScore + "/20");

        // Display coins
        if (tvCoinsWon != null) {
            if (coinsWon > 0) {
                tvCoinsWon.setText("+" + coinsWon + " coins");
                tvCoinsWon.setTextColor(getResources().getColor(R.color.success_color));
                tvCoinsWon.setVisibility(View.VISIBLE);
            } else if (coinsWon < 0) {
                tvCoinsWon.setText(coinsWon + " coins");
                tvCoinsWon.setTextColor(getResources().getColor(R.color.error_color));
                tvCoinsWon.setVisibility(View.VISIBLE);
            } else {
                tvCoinsWon.setVisibility(View.GONE);
            }
        }

        // Pending is checked before the scores. Otherwise the -1 default would count as a loss for
        // the opponent: 5 > -1 would show "You Won!".
        if ("pending".equals(resultStatus)) {
            // Replaces the numeric opponent score set above, because no real score exists yet.
            tvOpponentScore.setText("-/20");
            tvResult.setText("Pending");
            tvResult.setTextColor(getResources().getColor(R.color.warning_color));
            tvResultMessage.setText("Waiting for " + opponentName + " to finish...");
        } else if (yourScore > opponentScore) {
            tvResult.setText("You Won!");
            tvResult.setTextColor(getResources().getColor(R.color.success_color));
            tvResultMessage.setText("Congratulations! You scored higher than " + opponentName + ".");
        } else if (opponentScore > yourScore) {
            tvResult.setText("You Lost");
            tvResult.setTextColor(getResources().getColor(R.color.error_color));
            tvResultMessage.setText(opponentName + " scored higher this time. Better luck next challenge!");
        } else {
            tvResult.setText("It's a Tie!");
            tvResult.setTextColor(getResources().getColor(R.color.warning_color));
            tvResultMessage.setText("You and " + opponentName + " scored the same. Great match!");
        }
    }

    private void setupClickListeners() {
        btnBackToHome.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and removes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });

        btnViewChallenges.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyChallengesActivity.class);
            startActivity(intent);
            finish();
        });

        // findViewById returns null when the layout has no such button, so sharing is wired only
        // if it exists.
        if (btnShareToFeed != null) {
            btnShareToFeed.setOnClickListener(v -> shareToFeed());
        }
    }

    private void shareToFeed() {
        String activityText = "";
        // A pending result never counts as a win, even with a higher score. A tie is reported only
        // when the scores are equal and the status is not pending. For example, 8 vs 8 gives
        // "Tied", while 8 vs 6 pending gives "Challenged".
        if (yourScore > opponentScore && !"pending".equals(resultStatus)) {
            activityText = "Won a challenge against " + opponentName + " with a score of " + yourScore + "/20";
        } else if (opponentScore > yourScore || "pending".equals(resultStatus)) {
            activityText = "Challenged " + opponentName + " and scored " + yourScore + "/20";
        } else {
            activityText = "Tied a challenge against " + opponentName + " with a score of " + yourScore + "/20";
        }

        final String finalActivityText = activityText;
        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + "a_post_activity13.php",
                response -> {
                    Log.d(TAG, "Share to feed response: " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // On success, the button is relabelled and disabled so the same result
                        // cannot be posted again from this screen.
                        if (json.getBoolean("success")) {
                            Toast.makeText(this, "Shared to feed!", Toast.LENGTH_SHORT).show();
                            if (btnShareToFeed != null) {
                                btnShareToFeed.setText("Shared!");
                                btnShareToFeed.setEnabled(false);
                            }
                        } else {
                            Toast.makeText(this, "Failed to share: " + json.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing share response", e);
                        Toast.makeText(this, "Failed to share", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e(TAG, "Network error sharing to feed", error);
                    Toast.makeText(this, "Failed to share", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("activity_type", "challenge_result");
                params.put("activity_text", finalActivityText);
                params.put("quiz_name", category != null ? category : "Challenge");
                params.put("score", String.valueOf(yourScore));
                // challenge_id is left out of the form entirely when it is null.
                if (challengeId != null) {
                    params.put("challenge_id", challengeId);
                }
                return params;
            }
        };

        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's worker threads when the activity goes away.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar up arrow through onBackPressed so both paths end at MainActivity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity with the same flags as the home button, rather than
        // returning to the previous screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
