/*
 * Runs a true/false challenge quiz against a named opponent as a full-screen dialog, then reports
 * the score to a server. newInstance packs the quiz, challenge id, user id and opponent into the
 * fragment arguments. onCreate reads them back along with any saved progress, and onCreateView
 * binds the views and starts showQuestion. Each tap goes to handleAnswer, which shows feedback
 * and, after a 1.2 s delay, either moves to the next question or ends the quiz. The first wrong
 * answer ends it. finishQuiz shows the completion panel and calls saveResults. currentIndex,
 * correctCount, startTime and finished are shared by these steps and survive recreation through
 * the saved state.
 */
package com.ixnoria.learn.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;
import com.ixnoria.learn.manager.InstantQuizManager;
import com.ixnoria.learn.model.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChallengeQuizDialog extends DialogFragment {

    /**
     * Receives challenge_id, user_id, score and time_taken as POST form fields. The JSON it
     * returns decides the final message shown in saveResults.
     */
    private static final String URL_SAVE_RESULTS = "https://learn-app.example/learn/save_challenge_results13.php";

    // UI Components
    private TextView tvOpponentLabel;
    private TextView tvQuestionProgress;
    private TextView tvQuestion;
    private TextView tvQuestionTranslation;
    private ProgressBar progressChallenge;
    private LinearLayout layoutAnswerButtons;
    private LinearLayout layoutFeedback;
    private LinearLayout layoutCompletion;
    private TextView tvFeedbackTitle;
    private TextView tvFeedbackSubtitle;
    private TextView tvCompletionTitle;
    private TextView tvCompletionScore;
    private TextView tvCompletionMessage;
    private MaterialButton btnTrue;
    private MaterialButton btnFalse;
    private MaterialButton btnDone;

    // Quiz state
    private InstantQuizManager.InstantQuiz quiz;
    private List<InstantQuizManager.QuizQuestion> questions;
    /**
     * Position in questions of the question on screen. Reaching questions.size() means every
     * question has been answered.
     */
    private int currentIndex = 0;
    /**
     * The first wrong answer ends the quiz, so the final value is the run of correct answers from
     * the start. For example, a miss on the fourth question leaves 3.
     */
    private int correctCount = 0;
    /**
     * Wall-clock milliseconds when the quiz first showed, and zero before that. Because it is
     * restored on recreation, time_taken covers the whole attempt.
     */
    private long startTime;
    /**
     * Set by finishQuiz. When it is restored as true, onCreateView dismisses the dialog instead of
     * replaying the quiz.
     */
    private boolean finished;

    /**
     * Optional. It is not stored in the arguments or the saved state, so after recreation it is
     * null until it is set again.
     */
    private OnWrongAnswerListener wrongAnswerListener;

    // Challenge info
    private String challengeId;
    private String userId;
    private User opponent;

    public void setOnWrongAnswerListener(OnWrongAnswerListener listener) {
        this.wrongAnswerListener = listener;
    }

    /**
     * Both quiz and opponent go in as Serializable values, and onCreate casts them back to the
     * same types.
     */
    public static ChallengeQuizDialog newInstance(InstantQuizManager.InstantQuiz quiz,
                                                  String challengeId, String userId, User opponent) {
        ChallengeQuizDialog fragment = new ChallengeQuizDialog();
        // Kept in the arguments so that they survive rotation and process recreation
        Bundle args = new Bundle();
        args.putSerializable("quiz", quiz);
        args.putString("challenge_id", challengeId);
        args.putString("user_id", userId);
        args.putSerializable("opponent", opponent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // A null quiz or opponent here makes onCreateView dismiss the dialog instead of showing a
        // question.
        quiz = (InstantQuizManager.InstantQuiz) requireArguments().getSerializable("quiz");
        challengeId = requireArguments().getString("challenge_id");
        userId = requireArguments().getString("user_id");
        opponent = (User) requireArguments().getSerializable("opponent");
        // Saved progress replaces the field defaults only when the fragment is being recreated.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("current_index");
            correctCount = savedInstanceState.getInt("correct_count");
            startTime = savedInstanceState.getLong("start_time");
            finished = savedInstanceState.getBoolean("finished");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys onCreate reads, so the four progress values round-trip.
        outState.putInt("current_index", currentIndex);
        outState.putInt("correct_count", correctCount);
        outState.putLong("start_time", startTime);
        outState.putBoolean("finished", finished);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_challenge_quiz, container, false);

        // Initialize views
        tvOpponentLabel = view.findViewById(R.id.tv_opponent_label);
        tvQuestionProgress = view.findViewById(R.id.tv_question_progress);
        tvQuestion = view.findViewById(R.id.tv_question);
        tvQuestionTranslation = view.findViewById(R.id.tv_question_translation);
        progressChallenge = view.findViewById(R.id.progress_challenge);
        layoutAnswerButtons = view.findViewById(R.id.layout_answer_buttons);
        layoutFeedback = view.findViewById(R.id.layout_feedback);
        layoutCompletion = view.findViewById(R.id.layout_completion);
        tvFeedbackTitle = view.findViewById(R.id.tv_feedback_title);
        tvFeedbackSubtitle = view.findViewById(R.id.tv_feedback_subtitle);
        tvCompletionTitle = view.findViewById(R.id.tv_completion_title);
        tvCompletionScore = view.findViewById(R.id.tv_completion_score);
        tvCompletionMessage = view.findViewById(R.id.tv_completion_message);
        btnTrue = view.findViewById(R.id.btn_true);
        btnFalse = view.findViewById(R.id.btn_false);
        btnDone = view.findViewById(R.id.btn_done);

        // Setup challenge info; a quiz already finished and saved closes when recreated
        if (opponent != null && quiz != null && !finished) {
            tvOpponentLabel.setText("vs " + opponent.getName());
            questions = quiz.getQuestions();
            // Set only on the first creation, so a recreated dialog keeps the original start time.
            if (startTime == 0) startTime = System.currentTimeMillis();
        } else {
            // Returning here skips the listeners and showQuestion, so questions stays null on this
            // path.
            dismiss();
            return view;
        }

        // Setup button listeners
        btnTrue.setOnClickListener(v -> handleAnswer(true));
        btnFalse.setOnClickListener(v -> handleAnswer(false));
        btnDone.setOnClickListener(v -> dismiss());

        // Start quiz
        showQuestion();

        return view;
    }

    /**
     * Renders the question at currentIndex, or hands over to finishQuiz once the index is past the
     * end. An empty list goes straight to finishQuiz, which also keeps the division below from
     * ever seeing a zero total.
     */
    private void showQuestion() {
        if (currentIndex >= questions.size()) {
            finishQuiz();
            return;
        }

        InstantQuizManager.QuizQuestion question = questions.get(currentIndex);

        // Display original question
        tvQuestion.setText(question.getOriginalText());

        // Display translation if different from original
        String translation = question.getTranslation();
        // The translation line is hidden when it is null, empty, or identical to the original
        // text.
        if (translation != null && !translation.isEmpty() &&
                !translation.equals(question.getOriginalText())) {
            tvQuestionTranslation.setVisibility(View.VISIBLE);
            tvQuestionTranslation.setText(translation);
        } else {
            tvQuestionTranslation.setVisibility(View.GONE);
        }

        int total = questions.size();
        tvQuestionProgress.setText((currentIndex + 1) + "/" + total);
        // The bar counts answered questions. At index 2 of 5, the text shows "3/5" and the bar
        // shows 2*100/5 = 40.
        progressChallenge.setProgress((currentIndex * 100) / total);

        layoutAnswerButtons.setVisibility(View.VISIBLE);
        layoutFeedback.setVisibility(View.GONE);

        // Re-enables the buttons that handleAnswer disabled for the previous question.
        btnTrue.setEnabled(true);
        btnFalse.setEnabled(true);
    }

    private void handleAnswer(boolean userAnswer) {
        // Disabled first so a second tap during the 1.2 s feedback cannot score the same question
        // twice.
        btnTrue.setEnabled(false);
        btnFalse.setEnabled(false);

        InstantQuizManager.QuizQuestion question = questions.get(currentIndex);
        boolean isCorrect = (userAnswer == question.isCorrectAnswer());

        showFeedback(isCorrect, question.isCorrectAnswer());

        // A correct answer is counted at once, but the index only advances after the delay, so the
        // feedback stays on the answered question.
        if (isCorrect) {
            correctCount++;

            new android.os.Handler().postDelayed(() -> {
                currentIndex++;
                if (currentIndex < questions.size()) {
                    showQuestion();
                } else {
                    finishQuiz();
                }
            }, 1200);
        } else {
            // Wrong answer - notify listener
            if (wrongAnswerListener != null) {
                // Fires immediately, before the delayed finish, and at most once per quiz because
                // no further questions follow.
                wrongAnswerListener.onWrongAnswer();
            }

            // Finish quiz after feedback
            new android.os.Handler().postDelayed(() -> {
                finishQuiz();
            }, 1200);
        }
    }

    /**
     * The right answer is spelled out as TRUE or FALSE only when the user missed it.
     */
    private void showFeedback(boolean isCorrect, boolean correctAnswer) {
        layoutFeedback.setVisibility(View.VISIBLE);

        if (isCorrect) {
            tvFeedbackTitle.setText("✓ Correct!");
            tvFeedbackSubtitle.setText("Keep going!");
            layoutFeedback.setBackgroundColor(getResources().getColor(R.color.success_color));
        } else {
            String answerText = correctAnswer ? "TRUE" : "FALSE";
            tvFeedbackTitle.setText("✗ Wrong!");
            tvFeedbackSubtitle.setText("Correct answer: " + answerText);
            layoutFeedback.setBackgroundColor(getResources().getColor(R.color.error_color));
        }
    }

    private void finishQuiz() {
        finished = true;
        // Elapsed time is truncated to whole seconds: 65,900 ms becomes 65.
        int timeTaken = (int) ((System.currentTimeMillis() - startTime) / 1000);
        int total = questions.size();

        layoutAnswerButtons.setVisibility(View.GONE);
        layoutFeedback.setVisibility(View.GONE);
        layoutCompletion.setVisibility(View.VISIBLE);

        // The perfect-score message needs every question right. Anything less tells the user the
        // opponent may still win.
        if (correctCount == total) {
            tvCompletionTitle.setText("Perfect Score!");
            tvCompletionScore.setText(correctCount + "/" + total + " correct");
            tvCompletionMessage.setText("Waiting for " + opponent.getName() + " to finish...");
        } else {
            tvCompletionTitle.setText("Quiz Over!");
            tvCompletionScore.setText(correctCount + "/" + total + " correct");
            tvCompletionMessage.setText("Perfect score needed to win. " +
                    opponent.getName() + " may still beat you!");
        }

        saveResults(correctCount, timeTaken);
    }

    /**
     * Does nothing if the fragment is no longer attached, so no result is sent in that case. On
     * success, a completed challenge with opponent_score >= 0 replaces the waiting message. For
     * example, a score of 7 against 5 shows "You won! 🏆 (7 vs 5)". Otherwise the waiting text
     * stays.
     */
    private void saveResults(int score, int timeTaken) {
        if (!isAdded() || getContext() == null) return;

        StringRequest request = new StringRequest(Request.Method.POST, URL_SAVE_RESULTS,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            boolean isCompleted = json.getBoolean("is_completed");
                            int opponentScore = json.getInt("opponent_score");

                            if (isCompleted && opponentScore >= 0) {
                                // The reply arrives asynchronously, so attachment is checked again
                                // before touching views.
                                if (!isAdded() || getView() == null) return;

                                String result;
                                if (score > opponentScore) {
                                    result = "You won! 🏆";
                                } else if (score < opponentScore) {
                                    result = opponent.getName() + " won!";
                                } else {
                                    result = "It's a tie!";
                                }

                                tvCompletionMessage.setText(result + " (" + score + " vs " + opponentScore + ")");
                            }
                        } else if (isAdded() && getView() != null) {
                            tvCompletionMessage.setText("Failed to save your score: " + json.optString("message"));
                        }
                    } catch (Exception e) {
                        if (isAdded() && getView() != null) tvCompletionMessage.setText("Failed to save your score");
                    }
                },
                error -> {
                    if (isAdded() && getView() != null) tvCompletionMessage.setText("Failed to save your score");
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Null ids are sent as empty strings rather than being left out.
                params.put("challenge_id", challengeId != null ? challengeId : "");
                params.put("user_id", userId != null ? userId : "");
                params.put("score", String.valueOf(score));
                params.put("time_taken", String.valueOf(timeTaken));
                return params;
            }
        };

        // A new queue is made for each call and stopped once its single request finishes, so its
        // worker threads do not linger.
        com.android.volley.RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.addRequestFinishedListener(r -> queue.stop());
        queue.add(request);
    }

    /**
     * Interface for wrong answer callback
     */
    public interface OnWrongAnswerListener {
        void onWrongAnswer();
    }
}
