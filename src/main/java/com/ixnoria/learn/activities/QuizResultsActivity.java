/*
 * Shows the outcome of a finished quiz from a JSON string passed in the launching intent. onCreate
 * binds views and wires the buttons, then loadResultsData parses the attempt and its answers,
 * fills the score labels and result banner, and decides which follow-up dialogs to show. Parsing
 * writes isPerfect, earnedAmount, correctAnswersCount and the statements list, which
 * displayResults and the dialogs read afterwards, so parsing must finish before either of them
 * runs. Leaving by the home button or by back always goes to MainActivity, while the try-again
 * dialog goes to PlayAndEarnActivity. A positive earning can also start a rate-limited Play in-app
 * review request.
 */
package com.ixnoria.learn.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.PlayAndEarnActivity;
import com.ixnoria.learn.adapters.QuizResultAdapter;
import com.ixnoria.learn.models.Statement;
import com.ixnoria.learn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizResultsActivity extends BaseActivity {
    private ImageView ivResultIcon;
    private TextView tvResultTitle, tvScore, tvPercentage, tvEarnings, tvMessage;
    private Button btnBackHome, btnViewAnswers;
    private RecyclerView rvAnswers;
    private QuizResultAdapter resultAdapter;
    /**
     * Filled by parseResultsData from the answers array; this same list instance is handed to
     * QuizResultAdapter, so it is created once in initViews and is cleared, never replaced, on
     * each parse.
     */
    private List<Statement> statements;
    
    // Results data
    private boolean isPerfect;
    /**
     * Money for this attempt as reported in the payload, and its value picks the dialogs: above
     * zero gives the review check plus, when not perfect, the earnings dialog; exactly zero gives
     * only the try-again dialog; a negative value gives neither.
     */
    private double earnedAmount;
    /**
     * Counted from each answer's is_correct flag during parsing; only the earnings dialog message
     * reads it.
     */
    private int correctAnswersCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_results);

        // Order matters: loadResultsData writes into the views and the list that initViews
        // creates, and clicks rely on listeners being set first.
        initViews();
        setupListeners();
        loadResultsData();
    }

    private void initViews() {
        ivResultIcon = findViewById(R.id.iv_result_icon);
        tvResultTitle = findViewById(R.id.tv_result_title);
        tvScore = findViewById(R.id.tv_score);
        tvPercentage = findViewById(R.id.tv_percentage);
        tvEarnings = findViewById(R.id.tv_earnings);
        tvMessage = findViewById(R.id.tv_message);
        btnBackHome = findViewById(R.id.btn_back_home);
        btnViewAnswers = findViewById(R.id.btn_view_answers);
        rvAnswers = findViewById(R.id.rv_answers);
        
        statements = new ArrayList<>();
    }

    private void setupListeners() {
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to home and clear the activity stack
                Intent intent = new Intent(QuizResultsActivity.this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK removes the activities above an existing MainActivity,
                // so back from home does not return to this screen; onBackPressed and
                // navigateToQuizList use the same flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        btnViewAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnswersView();
            }
        });
    }

    private void loadResultsData() {
        String resultsJson = getIntent().getStringExtra("results_data");
        String quizTitle = getIntent().getStringExtra("quiz_title");

        // Without the extra there is nothing to show, so the screen closes right after the
        // snackbar.
        if (resultsJson == null) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "No results data");
            finish();
            return;
        }

        try {
            // A missing key or wrong type anywhere in the JSON throws out of parseResultsData into
            // the catch below and closes the screen; any views already filled are discarded with
            // it.
            JSONObject results = new JSONObject(resultsJson);
            parseResultsData(results);
            displayResults(quizTitle);
            showAppropriateDialog();

        } catch (Exception e) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Failed to load results");
            finish();
        }
    }

    /**
     * Every key is read with a throwing getter, so one absent field aborts the whole load. The
     * score, percentage and earnings labels are set here rather than in displayResults.
     */
    private void parseResultsData(JSONObject results) throws Exception {
        JSONObject attempt = results.getJSONObject("attempt");
        int score = attempt.getInt("score");
        int totalQuestions = attempt.getInt("total_questions");
        double percentage = attempt.getDouble("percentage");
        isPerfect = attempt.getBoolean("is_perfect");
        earnedAmount = attempt.getDouble("earned_amount");

        // Parse answers
        JSONArray answersArray = results.getJSONArray("answers");
        statements.clear();
        correctAnswersCount = 0;

        for (int i = 0; i < answersArray.length(); i++) {
            JSONObject answer = answersArray.getJSONObject(i);
            
            Statement statement = new Statement();
            statement.setId(answer.getInt("statement_id"));
            statement.setText("Statement " + (i + 1)); // Placeholder text
            statement.setUserAnswer(answer.getBoolean("user_answer"));
            statement.setCorrectAnswer(answer.getBoolean("correct_answer"));
            statement.setCorrect(answer.getBoolean("is_correct"));
            
            statements.add(statement);
            
            // is_correct is read again from the JSON rather than from the statement; both come
            // from the same field, so the count matches the list.
            if (answer.getBoolean("is_correct")) {
                correctAnswersCount++;
            }
        }

        // Update UI
        tvScore.setText(score + "/" + totalQuestions);
        // One decimal with a literal percent sign: 85.0 shows as "85.0%", 66.666 as "66.7%".
        tvPercentage.setText(String.format("%.1f%%", percentage));
        
        // Zero and negative earnings both show the fixed "$0.00" in the secondary colour.
        if (earnedAmount > 0) {
            tvEarnings.setText(UIUtils.formatMoney(earnedAmount));
            tvEarnings.setTextColor(getResources().getColor(R.color.success_color));
        } else {
            tvEarnings.setText("$0.00");
            tvEarnings.setTextColor(getResources().getColor(R.color.text_secondary));
        }
    }

    private void displayResults(String quizTitle) {
        if (isPerfect) {
            // Perfect score - celebration
            ivResultIcon.setImageResource(R.drawable.ic_trophy);
            ivResultIcon.setColorFilter(getResources().getColor(R.color.success_color));
            tvResultTitle.setText("Perfect Score! 🎉");
            tvResultTitle.setTextColor(getResources().getColor(R.color.success_color));
            tvMessage.setText("Congratulations! You earned " + UIUtils.formatMoney(earnedAmount) + 
                             " for your perfect performance on \"" + quizTitle + "\"");
        } else {
            // Not perfect - encouragement
            ivResultIcon.setImageResource(R.drawable.ic_retry);
            ivResultIcon.setColorFilter(getResources().getColor(R.color.warning_color));
            tvResultTitle.setText("Good Try!");
            tvResultTitle.setTextColor(getResources().getColor(R.color.warning_color));
            
            // Recounts correct answers from the parsed statements; the thresholds below assume a
            // 20-question quiz. Example: 18 correct gives "just 2 away", 16 gives the good-effort
            // text, 14 or fewer the generic text.
            int correctCount = 0;
            for (Statement s : statements) {
                if (s.isCorrect()) correctCount++;
            }
            
            String message;
            if (correctCount >= 18) {
                message = "So close! You were just " + (20 - correctCount) + " away from earning money.";
            } else if (correctCount >= 15) {
                message = "Good effort! Keep practicing to improve your score.";
            } else {
                message = "Keep learning and try more quizzes to improve!";
            }
            
            tvMessage.setText(message + " Remember, you need 20/20 to earn rewards.");
        }

        // Setup answers recycler view
        setupAnswersRecyclerView();
    }

    /**
     * Builds the adapter over the shared statements list and starts the list hidden, which is the
     * state toggleAnswersView expects on its first tap.
     */
    private void setupAnswersRecyclerView() {
        resultAdapter = new QuizResultAdapter(this, statements);
        rvAnswers.setLayoutManager(new LinearLayoutManager(this));
        rvAnswers.setAdapter(resultAdapter);
        rvAnswers.setVisibility(View.GONE);
    }

    /**
     * The list's visibility is the toggle state; the button label is switched in step so it always
     * names the next action.
     */
    private void toggleAnswersView() {
        if (rvAnswers.getVisibility() == View.GONE) {
            rvAnswers.setVisibility(View.VISIBLE);
            btnViewAnswers.setText("Hide Detailed Answers");
        } else {
            rvAnswers.setVisibility(View.GONE);
            btnViewAnswers.setText("View Detailed Answers");
        }
    }

    /**
     * Back goes to home with the same stack-clearing flags as the home button instead of returning
     * to the quiz screen.
     */
    @Override
    public void onBackPressed() {
        // Navigate back to home
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The review check runs regardless of which dialog follows. Cases: earned 0.017 and not
     * perfect gives review check, earnings dialog, then try-again dialog on OK; earned 0.017 and
     * perfect gives the review check only; earned 0 gives the try-again dialog only.
     */
    private void showAppropriateDialog() {
        // Check for in-app review first
        if (earnedAmount > 0) {
            triggerInAppReview();
        }
        
        // Show earnings dialog if user earned money but not perfect
        if (earnedAmount > 0 && !isPerfect) {
            showEarningsDialog();
        }
        // If didn't earn anything, show try again dialog
        else if (earnedAmount == 0) {
            showTryAgainDialog();
        }
    }
    
    private void showEarningsDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_earnings, null);
        
        TextView tvEarningsAmount = dialogView.findViewById(R.id.tv_earnings_amount);
        TextView tvEarningsMessage = dialogView.findViewById(R.id.tv_earnings_message);
        Button btnEarningsOk = dialogView.findViewById(R.id.btn_earnings_ok);
        
        // Set earnings data
        tvEarningsAmount.setText("$" + String.format("%.3f", earnedAmount));
        tvEarningsMessage.setText("Great job! You earned $0.001 for each of your " + 
                                  correctAnswersCount + " correct answers.");
        
        // Not cancellable, so the OK button is the only way out and always leads into the
        // try-again dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        
        btnEarningsOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            // After earnings dialog, show try again dialog
            showTryAgainDialog();
        });
        
        alertDialog.show();
    }
    
    private void showTryAgainDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_try_again, null);
        
        Button btnTryAgainYes = dialogView.findViewById(R.id.btn_try_again_yes);
        
        // Also not cancellable; its only wired button leaves for PlayAndEarnActivity and finishes
        // this screen.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        
        btnTryAgainYes.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Navigate back to quiz list
            navigateToQuizList();
        });
        
        alertDialog.show();
    }
    
    private void navigateToQuizList() {
        // Navigate to Play & Earn
        Intent intent = new Intent(this, PlayAndEarnActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    
    private void triggerInAppReview() {
        // Check if we should show review prompt (not more than once per 30 days)
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        long lastReviewPrompt = prefs.getLong("last_review_prompt", 0);
        long currentTime = System.currentTimeMillis();
        long thirtyDaysInMillis = 30L * 24 * 60 * 60 * 1000;
        
        if (currentTime - lastReviewPrompt < thirtyDaysInMillis) {
            return; // Too soon to show review prompt
        }
        
        // Save the current time
        prefs.edit().putLong("last_review_prompt", currentTime).apply();
        
        // Launch in-app review
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The flow launches only when the request succeeds; a failed request is dropped without
        // any message.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(this, reviewInfo);
            }
        });
    }
}
