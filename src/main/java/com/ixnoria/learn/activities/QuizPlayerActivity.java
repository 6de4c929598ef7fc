/*
 * Runs a true/false quiz screen in either regular or challenge mode, chosen from the launching
 * intent. onCreate binds the views, reads the mode, fetches statements from one of two API clients
 * and starts a one-second elapsed-time ticker. Each response is parsed into the shared statements
 * list, with a userAnswers list of the same length. A button tap records an answer, pauses half a
 * second and advances currentStatementIndex; once the index passes the last statement, the answers
 * are submitted to the backend that supplied the questions. A successful submit hands the returned
 * JSON to a results activity and closes this one, while a load failure shows a snackbar and
 * finishes.
 */
package com.ixnoria.learn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnoria.learn.R;
import com.ixnoria.learn.activity.ChallengeResultsActivity;
import com.ixnoria.learn.models.Quiz;
import com.ixnoria.learn.models.Statement;
import com.ixnoria.learn.network.ApiService;
import com.ixnoria.learn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizPlayerActivity extends BaseActivity {

    private TextView tvQuizTitle, tvProgress, tvTimer, tvStatement, tvScore;
    private Button btnTrue, btnFalse;
    private ImageButton btnBack;
    private ProgressBar progressBarQuiz;

    private Quiz currentQuiz;
    /**
     * Held in display order; currentStatementIndex indexes into this list, and its size is the
     * total shown in the progress text and the progress bar.
     */
    private List<Statement> statements;
    /**
     * One slot per statement at the same position, null until answered; answerStatement writes
     * with set(), which only works because the parse methods fill every slot up front.
     */
    private List<Boolean> userAnswers;
    /**
     * Only ever grows, one step per answer; once it equals statements.size(),
     * displayCurrentStatement submits instead of showing a statement.
     */
    private int currentStatementIndex = 0;
    /**
     * Written only by calculateScore, which runs during challenge submission.
     */
    private int score = 0;
    private long startTime;
    private Handler timerHandler;
    private Runnable timerRunnable;

    // Challenge mode variables
    private boolean isChallengeMode = false;
    private String challengeId;
    private String challengeCategory;
    private int challengeQuestionCount;
    private int challengeTimeLimit;
    private String opponentName;
    private String opponentId;
    /**
     * Kept apart from the inherited apiService: its callbacks receive the raw response String,
     * which this class turns into JSON itself.
     */
    private ApiService networkApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("QuizPlayer", "🎮 QuizPlayerActivity onCreate started");
        // The order of the calls below matters: initViews must bind tvQuizTitle before
        // checkChallengeMode writes to it, and checkChallengeMode must set isChallengeMode before
        // loadQuizData branches on it.
        setContentView(R.layout.activity_quiz_player);

        // Initialize views first
        initViews();

        // Setup listeners
        setupListeners();

        // Check if this is challenge mode
        checkChallengeMode();

        // Load quiz data
        loadQuizData();

        // Start timer
        startTimer();

        Log.d("QuizPlayer", "🎮 QuizPlayerActivity onCreate completed");
    }

    private void initViews() {
        tvQuizTitle = findViewById(R.id.tv_quiz_title);
        tvProgress = findViewById(R.id.tv_progress);
        tvTimer = findViewById(R.id.tv_timer);
        tvStatement = findViewById(R.id.tv_statement);
        tvScore = findViewById(R.id.tv_score);
        btnTrue = findViewById(R.id.btn_true);
        btnFalse = findViewById(R.id.btn_false);
        btnBack = findViewById(R.id.btn_back);
        progressBarQuiz = findViewById(R.id.progress_bar);

        statements = new ArrayList<>();
        userAnswers = new ArrayList<>();
        // Taken before any loading starts, so both the on-screen timer and the submitted time
        // include the time spent fetching questions.
        startTime = System.currentTimeMillis();

        // Initialize network API service
        networkApiService = new ApiService(this);
    }

    /**
     * Reads the mode flag and, in challenge mode, the challenge extras; a missing flag means a
     * regular quiz.
     */
    private void checkChallengeMode() {
        Intent intent = getIntent();
        isChallengeMode = intent.getBooleanExtra("challenge_mode", false);

        Log.d("QuizPlayer", "🎮 Checking challenge mode: " + isChallengeMode);

        if (isChallengeMode) {
            // Get challenge data from intent
            challengeId = intent.getStringExtra("challenge_id");
            challengeCategory = intent.getStringExtra("category");
            // Defaults of 10 and 0 apply when the extras are absent; the question count is later
            // overwritten by the server value in parseChallengeData.
            challengeQuestionCount = intent.getIntExtra("question_count", 10);
            challengeTimeLimit = intent.getIntExtra("time_limit", 0);
            opponentName = intent.getStringExtra("opponent_name");
            opponentId = intent.getStringExtra("opponent_id");

            Log.d("QuizPlayer", "🎮 Challenge details - ID: " + challengeId +
                    ", Category: " + challengeCategory +
                    ", Questions: " + challengeQuestionCount +
                    ", Opponent: " + opponentName + " (ID: " + opponentId + ")");

            // Update UI for challenge mode
            tvQuizTitle.setText("Challenge: " + challengeCategory);
            // With category "Math" and an opponent name, the title becomes "Challenge: Math vs "
            // plus that name; with no name it stays "Challenge: Math".
            if (opponentName != null) {
                tvQuizTitle.setText(tvQuizTitle.getText() + " vs " + opponentName);
            }

            Log.d("QuizPlayer", "🎮 Challenge mode UI updated");
        } else {
            Log.d("QuizPlayer", "🎮 Normal quiz mode");
        }
    }

    private void setupListeners() {
        // Routed through the overridden onBackPressed, so the on-screen back button also asks for
        // confirmation.
        btnBack.setOnClickListener(v -> onBackPressed());

        btnTrue.setOnClickListener(v -> answerStatement(true));

        btnFalse.setOnClickListener(v -> answerStatement(false));
    }

    private void loadQuizData() {
        if (isChallengeMode) {
            loadChallengeQuestions();
        } else {
            loadRegularQuiz();
        }
    }

    private void loadRegularQuiz() {
        // 0 is the default when the extra is missing, so any launch without a quiz id closes the
        // screen at once.
        int quizId = getIntent().getIntExtra("quiz_id", 0);
        if (quizId == 0) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Invalid quiz");
            finish();
            return;
        }

        showLoading();
        // This client hands the callback an already-parsed JSONObject; any missing key during
        // parsing throws into the catch below, which closes the screen.
        apiService.getQuizDetails(quizId, getCurrentUserId(), new com.ixnoria.learn.api.ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    // getString throws when "status" is absent, which also lands in the catch.
                    if (response.getString("status").equals("success")) {
                        JSONObject data = response.getJSONObject("data");
                        parseQuizData(data);
                        displayCurrentStatement();
                    } else {
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                response.getString("message"));
                        finish();
                    }
                } catch (Exception e) {
                    UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                            "Failed to load quiz");
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                UIUtils.showErrorSnackbar(findViewById(android.R.id.content), error);
                finish();
            }
        });
    }

    /**
     * Fetches the questions for challengeId through networkApiService; any non-success status,
     * parse failure or network error shows a message and finishes.
     */
    private void loadChallengeQuestions() {
        Log.d("QuizPlayer", "🎮 Loading challenge questions for ID: " + challengeId);

        showLoading();
        networkApiService.getChallengeQuestions(challengeId,
                new ApiService.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("QuizPlayer", "🎮 Challenge questions loaded: " + response);
                        hideLoading();
                        try {
                            // The raw body is parsed here; malformed JSON throws into the catch
                            // below.
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getString("status").equals("success")) {
                                JSONObject data = jsonResponse.getJSONObject("data");
                                parseChallengeData(data);
                                displayCurrentStatement();
                            } else {
                                UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                        jsonResponse.getString("message"));
                                finish();
                            }
                        } catch (Exception e) {
                            Log.e("QuizPlayer", "🎮 Error parsing challenge data: " + e.getMessage());
                            UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                    "Failed to load challenge questions");
                            finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Log.e("QuizPlayer", "🎮 Error loading challenge questions: " + error);
                        hideLoading();
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content), error);
                        finish();
                    }
                });
    }

    /**
     * Expects data.challenge with "category" and "question_count", plus data.questions as an array
     * of objects with "id" and "question". The number of statements comes from the array length,
     * not from question_count.
     */
    private void parseChallengeData(JSONObject data) throws Exception {
        Log.d("QuizPlayer", "🎮 Parsing challenge data");

        // Parse challenge info
        JSONObject challenge = data.getJSONObject("challenge");
        challengeCategory = challenge.getString("category");
        challengeQuestionCount = challenge.getInt("question_count");

        // Set quiz title for challenge
        currentQuiz = new Quiz();
        // parseInt throws on a null or non-numeric challenge id; the caller's catch then shows an
        // error and finishes.
        currentQuiz.setId(Integer.parseInt(challengeId));
        currentQuiz.setTitle("Challenge: " + challengeCategory);
        // tvQuizTitle is not updated here; it keeps the text that checkChallengeMode set from the
        // intent.
        currentQuiz.setDescription("Challenge vs " + opponentName);

        // Parse questions
        JSONArray questions = data.getJSONArray("questions");
        statements.clear();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject questionObj = questions.getJSONObject(i);
            Statement statement = new Statement();
            statement.setId(questionObj.getInt("id"));
            statement.setText(questionObj.getString("question"));
            // Challenge questions carry no order field, so order is numbered from 1 by array
            // position.
            statement.setOrder(i + 1);
            statements.add(statement);
        }

        // Fills one null slot per statement, so answerStatement can call set() at any index below
        // statements.size().
        userAnswers.clear();
        for (int i = 0; i < statements.size(); i++) {
            userAnswers.add(null);
        }

        Log.d("QuizPlayer", "🎮 Challenge data parsed - " + statements.size() + " questions loaded");
    }

    /**
     * Expects data.quiz with "id" and "title" ("description" is optional, defaulting to empty),
     * plus data.statements with "id", "text" and "order".
     */
    private void parseQuizData(JSONObject data) throws Exception {
        JSONObject quizObj = data.getJSONObject("quiz");
        currentQuiz = new Quiz();
        currentQuiz.setId(quizObj.getInt("id"));
        currentQuiz.setTitle(quizObj.getString("title"));
        currentQuiz.setDescription(quizObj.optString("description", ""));

        tvQuizTitle.setText(currentQuiz.getTitle());

        JSONArray statementsArray = data.getJSONArray("statements");
        statements.clear();
        for (int i = 0; i < statementsArray.length(); i++) {
            JSONObject statementObj = statementsArray.getJSONObject(i);
            Statement statement = new Statement();
            statement.setId(statementObj.getInt("id"));
            statement.setText(statementObj.getString("text"));
            // The server's order value is stored but not used for sorting; statements are shown in
            // array order.
            statement.setOrder(statementObj.getInt("order"));
            statements.add(statement);
        }

        userAnswers.clear();
        for (int i = 0; i < statements.size(); i++) {
            userAnswers.add(null);
        }
    }

    /**
     * Called after loading and after each answer; it either shows the statement at
     * currentStatementIndex or, past the end, starts submission.
     */
    private void displayCurrentStatement() {
        // With 3 statements, the answer at index 2 moves the index to 3, and 3 >= 3 routes here to
        // submission; an empty list submits at once.
        if (currentStatementIndex >= statements.size()) {
            submitQuizAttempt();
            return;
        }

        Statement currentStatement = statements.get(currentStatementIndex);
        tvStatement.setText(currentStatement.getText());
        // The index is 0-based, so index 0 of 5 reads "Question 1 of 5".
        tvProgress.setText("Question " + (currentStatementIndex + 1) + " of " + statements.size());
        tvScore.setText("Score: " + score + "/" + statements.size());

        progressBarQuiz.setProgress(currentStatementIndex + 1);
        progressBarQuiz.setMax(statements.size());

        // Re-enables the buttons that answerStatement disabled.
        btnTrue.setEnabled(true);
        btnFalse.setEnabled(true);
    }

    /**
     * Records the tapped value for the current statement, flashes the tapped button, then advances
     * after 500 ms.
     */
    private void answerStatement(boolean answer) {
        // Disabled first, so a second tap during the 500 ms pause cannot record again or advance
        // the index twice.
        btnTrue.setEnabled(false);
        btnFalse.setEnabled(false);

        userAnswers.set(currentStatementIndex, answer);

        if (answer) {
            btnTrue.setBackgroundColor(getResources().getColor(R.color.success_color));
        } else {
            btnFalse.setBackgroundColor(getResources().getColor(R.color.error_color));
        }

        // Runs 500 ms later: it puts both buttons back to their base colours, then moves to the
        // next statement or submits.
        new Handler().postDelayed(() -> {
            btnTrue.setBackgroundColor(getResources().getColor(R.color.success_color));
            btnFalse.setBackgroundColor(getResources().getColor(R.color.error_color));

            currentStatementIndex++;
            displayCurrentStatement();
        }, 500);
    }

    private void submitQuizAttempt() {
        if (isChallengeMode) {
            submitChallengeAttempt();
        } else {
            submitRegularQuizAttempt();
        }
    }

    /**
     * Sends the answers and the elapsed time with no local score. On failure the screen stays open
     * with the buttons disabled, because hideLoading sees no unanswered statement.
     */
    private void submitRegularQuizAttempt() {
        showLoading();

        boolean[] answers = new boolean[userAnswers.size()];
        for (int i = 0; i < userAnswers.size(); i++) {
            // Unanswered (null) slots are sent as false, so the array always matches
            // statements.size().
            answers[i] = userAnswers.get(i) != null ? userAnswers.get(i) : false;
        }

        // Whole seconds, truncated: 65,400 ms elapsed gives 65.
        int timeTaken = (int) ((System.currentTimeMillis() - startTime) / 1000);

        apiService.submitQuizAttempt(getCurrentUserId(), currentQuiz.getId(),
                answers, timeTaken, new com.ixnoria.learn.api.ApiService.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        hideLoading();
                        try {
                            if (response.getString("status").equals("success")) {
                                JSONObject data = response.getJSONObject("data");
                                showQuizResults(data);
                            } else {
                                UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                        response.getString("message"));
                            }
                        } catch (Exception e) {
                            UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                    "Failed to process results");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content), error);
                    }
                });
    }

    private void submitChallengeAttempt() {
        Log.d("QuizPlayer", "🎮 Submitting challenge attempt for ID: " + challengeId);

        showLoading();

        boolean[] answers = new boolean[userAnswers.size()];
        for (int i = 0; i < userAnswers.size(); i++) {
            answers[i] = userAnswers.get(i) != null ? userAnswers.get(i) : false;
        }

        int timeTaken = (int) ((System.currentTimeMillis() - startTime) / 1000);

        // Calculate score
        calculateScore();

        // Unlike the regular submit, this sends the locally calculated score as well as the
        // answers and the elapsed seconds.
        networkApiService.submitChallengeAttempt(challengeId,
                String.valueOf(getCurrentUserId()), answers, score, timeTaken,
                new ApiService.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("QuizPlayer", "🎮 Challenge attempt submitted: " + response);
                        hideLoading();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getString("status").equals("success")) {
                                JSONObject data = jsonResponse.getJSONObject("data");
                                showChallengeResults(data);
                            } else {
                                UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                        jsonResponse.getString("message"));
                            }
                        } catch (Exception e) {
                            Log.e("QuizPlayer", "🎮 Error parsing challenge results: " + e.getMessage());
                            UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                    "Failed to process challenge results");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Log.e("QuizPlayer", "🎮 Error submitting challenge attempt: " + error);
                        hideLoading();
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content), error);
                    }
                });
    }

    /**
     * Counts every true answer as correct, so [true, false, null, true] gives a score of 2; null
     * slots count as not correct.
     */
    private void calculateScore() {
        int correctAnswers = 0;
        for (Boolean answer : userAnswers) {
            if (answer != null && answer) {
                correctAnswers++;
            }
        }
        score = correctAnswers;
        Log.d("QuizPlayer", "🎮 Calculated score: " + score + "/" + userAnswers.size());
    }

    private void showChallengeResults(JSONObject data) {
        Intent intent = new Intent(this, ChallengeResultsActivity.class);
        intent.putExtra("results_data", data.toString());
        intent.putExtra("challenge_id", challengeId);
        intent.putExtra("opponent_name", opponentName);
        intent.putExtra("quiz_title", challengeCategory);
        // Prefers the server's "score" field and falls back to the locally calculated score when
        // it is absent.
        intent.putExtra("my_score", data.optInt("score", score));
        startActivity(intent);
        finish();
    }

    private void showQuizResults(JSONObject data) {
        // finish() below removes this screen, so going back from the results does not return to
        // the quiz.
        Intent intent = new Intent(this, QuizResultsActivity.class);
        intent.putExtra("results_data", data.toString());
        intent.putExtra("quiz_title", currentQuiz.getTitle());
        startActivity(intent);
        finish();
    }

    /**
     * Schedules a runnable that redraws the elapsed time and then posts itself again one second
     * later, so it keeps running until onDestroy removes it.
     */
    private void startTimer() {
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                long elapsedTime = System.currentTimeMillis() - startTime;
                // 125,000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as "02:05".
                int minutes = (int) (elapsedTime / (1000 * 60));
                int seconds = (int) ((elapsedTime / 1000) % 60);
                tvTimer.setText(String.format("%02d:%02d", minutes, seconds));
                timerHandler.postDelayed(this, 1000);
            }
        };
        timerHandler.post(timerRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the self-reposting runnable would keep being scheduled after the activity
        // is destroyed.
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    protected void showLoading() {
        btnTrue.setEnabled(false);
        btnFalse.setEnabled(false);
    }

    @Override
    protected void hideLoading() {
        // Re-enables answering only while a statement is still unanswered; after the last answer
        // the index equals the size, so the buttons stay disabled while submitting and after a
        // submit error.
        if (currentStatementIndex < statements.size()) {
            btnTrue.setEnabled(true);
            btnFalse.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the "Leave" button calls the default back behaviour, which finishes the activity;
        // "Continue Quiz" just closes the dialog and leaves the quiz state unchanged.
        new AlertDialog.Builder(this)
                .setTitle("Leave Quiz?")
                .setMessage("Your progress will be lost if you leave now.")
                .setPositiveButton("Leave", (d, w) -> super.onBackPressed())
                .setNegativeButton("Continue Quiz", null)
                .show();
    }
}
