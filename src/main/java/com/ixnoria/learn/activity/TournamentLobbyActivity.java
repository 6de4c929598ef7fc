/*
 * Shows the lobby for one tournament and lets the user join it before it starts. On creation it
 * reads the tournament id from the launching intent, posts it to the lobby endpoint, fills the
 * header text views and starts a countdown from the server's seconds until start. Joining posts
 * the stored user id and name; on success it keeps the returned participation id and reloads the
 * lobby so the player count and countdown are refreshed. When the countdown ends, a held
 * participation id sends both ids on to the quiz screen. The activity owns the timer and request
 * queue and stops both when it is destroyed.
 */
package com.ixnoria.learn.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnoria.learn.R;
import com.ixnoria.learn.manager.CoinManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentLobbyActivity extends AppCompatActivity {
    private static final String TAG = "TournamentLobbyActivity";
    private static final String BASE_URL = "https://quizhost.example/learn/";

    private TextView tvTournamentTitle, tvEntryFee, tvPrizePool, tvPlayerCount, tvCountdown;
    private Button btnJoinTournament;
    private ProgressBar progressBar;
    private RecyclerView rvPlayers;

    private RequestQueue requestQueue;
    private CoinManager coinManager;
    private String tournamentId;
    /**
     * Stays null until a join succeeds with a participation id in the reply, and the countdown's
     * onFinish only opens the quiz when it is set.
     */
    private String participationId;
    /**
     * At most one timer is live, because every call to startCountdownTimer cancels the previous
     * one first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_lobby);

        initViews();
        tournamentId = getIntent().getStringExtra("tournament_id");

        // A missing extra ends the activity before the queue and timer exist, which is why
        // onDestroy checks both for null.
        if (tournamentId == null) {
            Toast.makeText(this, "Invalid tournament", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        coinManager = new CoinManager(this);
        requestQueue = Volley.newRequestQueue(this);

        setupClickListeners();
        loadTournamentDetails();
    }

    private void initViews() {
        tvTournamentTitle = findViewById(R.id.tv_tournament_title);
        tvEntryFee = findViewById(R.id.tv_entry_fee);
        tvPrizePool = findViewById(R.id.tv_prize_pool);
        tvPlayerCount = findViewById(R.id.tv_player_count);
        tvCountdown = findViewById(R.id.tv_countdown);
        btnJoinTournament = findViewById(R.id.btn_join_tournament);
        progressBar = findViewById(R.id.progress_bar);
        rvPlayers = findViewById(R.id.rv_players);

        rvPlayers.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupClickListeners() {
        btnJoinTournament.setOnClickListener(v -> joinTournament());
    }

    private void loadTournamentDetails() {
        progressBar.setVisibility(View.VISIBLE);

        // Expects JSON with success, a tournament object, a top-level player_count and
        // seconds_until_start. It runs at startup and again after every successful join.
        StringRequest request = new StringRequest(Request.Method.POST,
                BASE_URL + "a_get_tournament_lobby13.php",
                response -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            displayTournamentInfo(json);
                            // If displayTournamentInfo hits a missing field it throws first, so
                            // the timer is not started and the generic error toast is shown
                            // instead.
                            startCountdownTimer(json.getInt("seconds_until_start"));
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing response", e);
                        Toast.makeText(this, "Error loading tournament", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Network error", error);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tournament_id", tournamentId);
                return params;
            }
        };

        requestQueue.add(request);
    }

    private void displayTournamentInfo(JSONObject json) throws JSONException {
        JSONObject tournament = json.getJSONObject("tournament");

        tvTournamentTitle.setText(tournament.getString("title"));
        tvEntryFee.setText("Entry Fee: " + tournament.getInt("entry_fee") + " coins");
        tvPrizePool.setText("Prize Pool: " + tournament.getInt("prize_pool") + " coins");
        // player_count comes from the top level but max_players from the tournament object, so 7
        // and 20 give "Players: 7/20".
        tvPlayerCount.setText("Players: " + json.getInt("player_count") + "/" + tournament.getInt("max_players"));
    }

    private void startCountdownTimer(int secondsUntilStart) {
        // Cancelling first stops a reload after joining from leaving two timers writing to the
        // same text view and firing onFinish twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // With zero or negative seconds no timer is made, so onFinish never runs and this screen
        // never opens the quiz on its own.
        if (secondsUntilStart <= 0) {
            tvCountdown.setText("Starting soon...");
            return;
        }

        // Multiplying by 1000L keeps the product a long, so a large second count cannot overflow
        // int. The timer ticks once a second.
        countDownTimer = new CountDownTimer(secondsUntilStart * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 3725000 ms: 3725 s, 62 min and 1 h, shown as "Starts in: 01:02:05" after
                // taking minutes and seconds modulo 60.
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                tvCountdown.setText(String.format("Starts in: %02d:%02d:%02d",
                        hours, minutes % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                tvCountdown.setText("Tournament starting!");
                // Users who have not joined stay on the lobby. The lobby is not finished here, so
                // it stays on the back stack under the quiz.
                if (participationId != null) startActivity(new android.content.Intent(TournamentLobbyActivity.this,
                        TournamentQuizActivity.class).putExtra("tournament_id", tournamentId).putExtra("participation_id", participationId));
            }
        }.start();
    }

    private void joinTournament() {
        // A user id that was never stored is sent as an empty string. The name falls back to
        // "User".
        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        String userId = prefs.getString("user_id", "");
        String userName = prefs.getString("user_name", "User");

        // The button stays disabled while the request is in flight, so a double tap cannot send
        // two joins. Every failure path enables it again, but success leaves it disabled.
        btnJoinTournament.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST,
                BASE_URL + "a_join_tournament13.php",
                response -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            // The null fallback means a success reply without participation_id
                            // still counts as joined but never opens the quiz.
                            participationId = json.optString("participation_id", null);
                            Toast.makeText(this, "Joined tournament!", Toast.LENGTH_SHORT).show();
                            btnJoinTournament.setText("Joined");
                            // The reload also restarts the countdown from the server's fresh
                            // seconds value.
                            loadTournamentDetails(); // Refresh player count
                        } else {
                            Toast.makeText(this, json.getString("message"), Toast.LENGTH_LONG).show();
                            btnJoinTournament.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing response", e);
                        btnJoinTournament.setEnabled(true);
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                    btnJoinTournament.setEnabled(true);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tournament_id", tournamentId);
                params.put("user_id", userId);
                params.put("user_name", userName);
                return params;
            }
        };

        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from opening the quiz after the lobby is gone. Stopping the
        // queue halts its dispatch threads for requests still pending.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
