/*
 * Runs an elimination quiz for one tournament, with a time limit on each question and the server
 * deciding whether each answer is right. It takes the tournament and participation ids from the
 * intent and the user id from preferences, then loads the question list from the lobby endpoint.
 * Each question gets a 15-second timer. Tapping an option cancels the timer and posts the choice,
 * and the reply supplies is_correct, correct_answer and remaining_players. A correct answer moves
 * on after 1.5 s. A wrong answer, a timeout, a failed or unreadable reply, or leaving through back
 * marks the player eliminated and, after 3 s, opens the results screen with the score.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentQuizActivity extends AppCompatActivity {
    private static final String TAG = "TournamentQuizActivity";
    private static final String BASE_URL = "https://quizhost.example/learn/";
    /**
     * Shown in seconds, but the timer and progress bar work in milliseconds, so this becomes 15000
     * for both.
     */
    private static final int QUESTION_TIME_SECONDS = 15; // Time limit per question

    // UI Components
    private TextView tvQuestionNumber, tvPlayerCount, tvTimer, tvQuestion;
    private MaterialButton btnOptionA, btnOptionB, btnOptionC, btnOptionD;
    private TextView tvEliminationMessage;
    private ProgressBar progressBar, timerProgressBar;
    private View eliminationOverlay;

    // Network
    private RequestQueue requestQueue;

    // Tournament Data
    private String tournamentId;
    /**
     * May be null when the launcher sent none, and it is then left out of the answer request.
     */
    private String participationId;
    private String userId;
    private List<TournamentQuestion> questions = new ArrayList<>();
    /**
     * Index of the question on screen, sent to the server as a 0-based question_index. It only
     * advances after a correct verdict.
     */
    private int currentQuestionIndex = 0;
    private int totalPlayers = 0;
    /**
     * Starts equal to the tournament's current_players and is then replaced by each answer reply's
     * remaining_players.
     */
    private int remainingPlayers = 0;
    /**
     * Set by every elimination path. It blocks further submissions and is passed on to the results
     * screen.
     */
    private boolean isEliminated = false;
    /**
     * Counts only answers the server confirmed as correct.
     */
    private int correctAnswers = 0;

    // Timer
    private CountDownTimer questionTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_quiz);

        initViews();
        getIntentData();

        // Unlike the lobby, an empty id is rejected here as well as a missing one.
        if (tournamentId == null || tournamentId.isEmpty()) {
            Toast.makeText(this, "Invalid tournament", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        requestQueue = Volley.newRequestQueue(this);
        loadTournamentQuestions();
    }

    private void initViews() {
        tvQuestionNumber = findViewById(R.id.tv_question_number);
        tvPlayerCount = findViewById(R.id.tv_player_count);
        tvTimer = findViewById(R.id.tv_timer);
        tvQuestion = findViewById(R.id.tv_question);

        btnOptionA = findViewById(R.id.btn_option_a);
        btnOptionB = findViewById(R.id.btn_option_b);
        btnOptionC = findViewById(R.id.btn_option_c);
        btnOptionD = findViewById(R.id.btn_option_d);

        progressBar = findViewById(R.id.progress_bar);
        timerProgressBar = findViewById(R.id.timer_progress_bar);

        eliminationOverlay = findViewById(R.id.elimination_overlay);
        tvEliminationMessage = findViewById(R.id.tv_elimination_message);

        // Option indexes 0 to 3 map to A to D. getButtonForOption uses the same mapping to
        // highlight the right buttons.
        btnOptionA.setOnClickListener(v -> submitAnswer(0));
        btnOptionB.setOnClickListener(v -> submitAnswer(1));
        btnOptionC.setOnClickListener(v -> submitAnswer(2));
        btnOptionD.setOnClickListener(v -> submitAnswer(3));
    }

    private void getIntentData() {
        Intent intent = getIntent();
        tournamentId = intent.getStringExtra("tournament_id");
        participationId = intent.getStringExtra("participation_id");

        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // Empty string when no user id was ever stored, and it is sent as is.
        userId = prefs.getString("user_id", "");
    }

    private void loadTournamentQuestions() {
        progressBar.setVisibility(View.VISIBLE);

        // Questions are fetched from the lobby endpoint
        StringRequest request = new StringRequest(Request.Method.POST,
                BASE_URL + "a_get_tournament_lobby13.php",
                response -> {
                    progressBar.setVisibility(View.GONE);
                    Log.d(TAG, "Tournament questions response: " + response);

                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            // Every failure path finishes the activity, because the quiz cannot
                            // run without a question list.
                            parseQuestionsAndStart(json);
                        } else {
                            Toast.makeText(this, json.optString("message", "Failed to load tournament"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing questions", e);
                        Toast.makeText(this, "Error loading tournament questions", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "Network error loading questions", error);
                    Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                    finish();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tournament_id", tournamentId);
                params.put("user_id", userId);
                return params;
            }
        };

        requestQueue.add(request);
    }

    private void parseQuestionsAndStart(JSONObject json) throws JSONException {
        // Get tournament info
        JSONObject tournament = json.optJSONObject("tournament");
        if (tournament != null) {
            // Without a tournament object both player counts stay 0.
            totalPlayers = tournament.optInt("current_players", 0);
            remainingPlayers = totalPlayers;
        }

        // Get questions
        JSONArray questionsArray = json.optJSONArray("questions");
        if (questionsArray != null && questionsArray.length() > 0) {
            questions.clear();
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject q = questionsArray.getJSONObject(i);
                TournamentQuestion question = new TournamentQuestion();
                // optString gives an empty string for missing keys, so a missing option shows as
                // just "C. ".
                question.id = q.optString("id");
                question.questionText = q.optString("question");
                question.optionA = q.optString("option_a");
                question.optionB = q.optString("option_b");
                question.optionC = q.optString("option_c");
                question.optionD = q.optString("option_d");
                question.correctAnswer = -1; // the server tells it with its verdict
                questions.add(question);
            }

            // Start the quiz
            displayCurrentQuestion();
        } else {
            Toast.makeText(this, "No questions available", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void displayCurrentQuestion() {
        // Delayed callbacks can still arrive after leaving, so this check stops them from
        // redrawing or relaunching.
        if (isFinishing()) return;
        // Reaching the end of the list means every question was answered correctly. With 10
        // questions, the 10th correct answer moves the index to 10 and completes the tournament.
        if (currentQuestionIndex >= questions.size()) {
            // Tournament complete - player survived all questions
            finishTournament(true);
            return;
        }

        TournamentQuestion question = questions.get(currentQuestionIndex);

        // Update UI
        tvQuestionNumber.setText("Question " + (currentQuestionIndex + 1) + "/" + questions.size());
        tvPlayerCount.setText(remainingPlayers + " players remaining");
        tvQuestion.setText(question.questionText);

        btnOptionA.setText("A. " + question.optionA);
        btnOptionB.setText("B. " + question.optionB);
        btnOptionC.setText("C. " + question.optionC);
        btnOptionD.setText("D. " + question.optionD);

        // Reset button styles
        resetButtonStyles();
        enableButtons(true);

        // Start timer
        startQuestionTimer();
    }

    private void startQuestionTimer() {
        if (questionTimer != null) {
            questionTimer.cancel();
        }

        timerProgressBar.setMax(QUESTION_TIME_SECONDS * 1000);
        timerProgressBar.setProgress(QUESTION_TIME_SECONDS * 1000);

        // A 100 ms tick keeps the progress bar smooth. The text uses integer division, so 4900 ms
        // shows "4".
        questionTimer = new CountDownTimer(QUESTION_TIME_SECONDS * 1000L, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) (millisUntilFinished / 1000);
                tvTimer.setText(String.valueOf(secondsLeft));
                timerProgressBar.setProgress((int) millisUntilFinished);

                // Change color when time running low
                if (secondsLeft <= 5) {
                    tvTimer.setTextColor(getResources().getColor(R.color.error_color));
                }
            }

            @Override
            public void onFinish() {
                // Time's up - player eliminated
                tvTimer.setText("0");
                // A timeout counts as a wrong answer with index -1, which matches no button. No
                // request is sent to the server.
                handleWrongAnswer(-1);
            }
        }.start();
    }

    private void submitAnswer(int selectedAnswer) {
        // After a timeout the buttons are still enabled, so this flag is what stops a late tap
        // from submitting.
        if (isEliminated) return;

        // Stop timer
        if (questionTimer != null) {
            questionTimer.cancel();
        }

        // Disable buttons during submission
        enableButtons(false);

        // Submit to server, which judges the answer
        submitAnswerToServer(selectedAnswer);
    }

    private void submitAnswerToServer(int selectedAnswer) {
        StringRequest request = new StringRequest(Request.Method.POST,
                BASE_URL + "a_submit_tournament_answer13.php",
                response -> {
                    Log.d(TAG, "Submit answer response: " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean isCorrect = json.optBoolean("is_correct", false);
                        // Stores the server's correct index so highlightAnswer can mark that
                        // button green. It stays -1 when the reply leaves the field out.
                        questions.get(currentQuestionIndex).correctAnswer = json.optInt("correct_answer", -1);

                        // Highlight answer
                        highlightAnswer(selectedAnswer, isCorrect);

                        // Update remaining players from server
                        remainingPlayers = json.optInt("remaining_players", remainingPlayers);
                        tvPlayerCount.setText(remainingPlayers + " players remaining");

                        if (isCorrect) {
                            correctAnswers++;
                            // Move to next question after delay
                            tvQuestion.postDelayed(() -> {
                                currentQuestionIndex++;
                                displayCurrentQuestion();
                            }, 1500);
                        } else {
                            // Wrong answer - eliminated
                            handleWrongAnswer(selectedAnswer);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing answer response", e);
                        // Without the server's verdict the answer does not count
                        handleWrongAnswer(selectedAnswer);
                    }
                },
                error -> {
                    Log.e(TAG, "Network error submitting answer", error);
                    // Without the server's verdict the answer does not count
                    handleWrongAnswer(selectedAnswer);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tournament_id", tournamentId);
                params.put("user_id", userId);
                params.put("question_index", String.valueOf(currentQuestionIndex));
                params.put("selected_answer", String.valueOf(selectedAnswer));
                if (participationId != null) {
                    params.put("participation_id", participationId);
                }
                return params;
            }
        };

        requestQueue.add(request);
    }

    private void handleWrongAnswer(int selectedAnswer) {
        // Set before the overlay is shown so no later tap or timer path can submit again.
        isEliminated = true;

        // Show elimination overlay
        eliminationOverlay.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        eliminationOverlay.startAnimation(fadeIn);

        String message = "You've been eliminated!\n\n" +
                "Questions answered: " + currentQuestionIndex + "/" + questions.size() + "\n" +
                "Correct answers: " + correctAnswers;
        tvEliminationMessage.setText(message);

        // Wait 3 seconds then go to results
        eliminationOverlay.postDelayed(() -> {
            finishTournament(false);
        }, 3000);
    }

    private void finishTournament(boolean completed) {
        // Elimination, completion and the back dialog can each call this, and the check lets only
        // the first call open the results screen.
        if (isFinishing()) return;
        Intent intent = new Intent(this, TournamentResultsActivity.class);
        intent.putExtra("tournament_id", tournamentId);
        intent.putExtra("user_id", userId);
        intent.putExtra("correct_answers", correctAnswers);
        intent.putExtra("total_questions", questions.size());
        intent.putExtra("completed", completed);
        // completed is true only after every question was passed. eliminated carries the flag as
        // it stands.
        intent.putExtra("eliminated", isEliminated);
        startActivity(intent);
        finish();
    }

    private void highlightAnswer(int selectedAnswer, boolean isCorrect) {
        MaterialButton selectedBtn = getButtonForOption(selectedAnswer);
        TournamentQuestion question = questions.get(currentQuestionIndex);
        // A correctAnswer of -1 maps to a null button, which the wrong-answer branch checks for.
        MaterialButton correctBtn = getButtonForOption(question.correctAnswer);

        if (isCorrect) {
            selectedBtn.setBackgroundColor(getResources().getColor(R.color.success_color));
        } else {
            if (selectedBtn != null) {
                selectedBtn.setBackgroundColor(getResources().getColor(R.color.error_color));
            }
            if (correctBtn != null) {
                correctBtn.setBackgroundColor(getResources().getColor(R.color.success_color));
            }
        }
    }

    private MaterialButton getButtonForOption(int optionIndex) {
        switch (optionIndex) {
            case 0: return btnOptionA;
            case 1: return btnOptionB;
            case 2: return btnOptionC;
            case 3: return btnOptionD;
            // -1 and any index outside 0 to 3 give null.
            default: return null;
        }
    }

    private void resetButtonStyles() {
        int primaryColor = getResources().getColor(R.color.primary_color);
        btnOptionA.setBackgroundColor(primaryColor);
        btnOptionB.setBackgroundColor(primaryColor);
        btnOptionC.setBackgroundColor(primaryColor);
        btnOptionD.setBackgroundColor(primaryColor);
        tvTimer.setTextColor(getResources().getColor(R.color.text_primary));
    }

    private void enableButtons(boolean enabled) {
        btnOptionA.setEnabled(enabled);
        btnOptionB.setEnabled(enabled);
        btnOptionC.setEnabled(enabled);
        btnOptionD.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (questionTimer != null) {
            // Cancelling stops a pending onFinish from running elimination on a destroyed
            // activity.
            questionTimer.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Warn user about elimination on back press
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Leave Tournament?")
                .setMessage("If you leave now, you will be eliminated from the tournament. Are you sure?")
                .setPositiveButton("Leave", (dialog, which) -> {
                    // Leaving counts as elimination. Choosing "Stay" only closes the dialog, and
                    // the timer keeps running.
                    isEliminated = true;
                    finishTournament(false);
                })
                .setNegativeButton("Stay", null)
                .show();
    }

    // Inner class for tournament questions
    private static class TournamentQuestion {
        String id;
        String questionText;
        String optionA, optionB, optionC, optionD;
        int correctAnswer; // 0-based index, -1 until the server has judged the answer
    }
}
