/*
 * Runs a single true-or-false quiz session on the client: it fetches a quiz over a Volley GET,
 * parses it into InstantQuiz and QuizQuestion objects, then scores answers locally against each
 * question's stored correct answer. A successful load replaces currentQuiz and resets the index,
 * score and answer list, which every session method then reads, so a load must succeed before
 * getCurrentQuestion, submitAnswer, nextQuestion or getQuizResult are used. The expected order per
 * question is getCurrentQuestion, submitAnswer, then nextQuestion, until nextQuestion returns
 * false. A guest quiz counter is kept separately in SharedPreferences and survives across sessions
 * and instances.
 */
package com.ixnoria.learn.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager class for handling instant quiz operations via PHP APIs
 * Handles quiz loading, session management, and answer submission
 */
public class InstantQuizManager {
    private static final String TAG = "InstantQuizManager";
    private static final String BASE_URL = "https://quizhost.example/learn/";

    // Guest limit constants
    private static final int GUEST_QUIZ_LIMIT = 3;
    /**
     * Both the file name and the key must stay unchanged for counts already stored on the device
     * to be read back.
     */
    private static final String PREFS_NAME = "instant_quiz_prefs";
    private static final String KEY_GUEST_QUIZ_COUNT = "guest_quiz_count";

    private Context context;
    private RequestQueue requestQueue;
    private SharedPreferences prefs;

    // Current quiz session data
    private InstantQuiz currentQuiz;
    /**
     * Points at the question being answered; only nextQuestion advances it and only a successful
     * load resets it to 0.
     */
    private int currentQuestionIndex = 0;
    /**
     * Number of correct answers in this session; compared with the quiz's totalQuestions to decide
     * a perfect score.
     */
    private int correctAnswers = 0;
    /**
     * One entry per submitAnswer call, true when that answer was right; cleared on each successful
     * load.
     */
    private List<Boolean> userAnswers = new ArrayList<>();

    // ========================================================================
    // CALLBACK INTERFACE
    // ========================================================================

    public interface QuizLoadCallback {
        /**
         * Receives the newly parsed quiz, which the manager also now holds as its current quiz.
         */
        void onQuizLoaded(InstantQuiz quiz);
        void onError(String error);
    }

    // ========================================================================
    // CONSTRUCTOR
    // ========================================================================

    public InstantQuizManager(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
        // MODE_PRIVATE keeps the file to this app; every instance opening the same file sees the
        // same guest count.
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ========================================================================
    // QUIZ LOADING METHODS
    // ========================================================================

    /**
     * Load a random quiz from available quizzes
     *
     * @param userId  User ID for tracking completion
     * @param language Language code
     * @param callback Callback to handle success/error
     */
    public void loadRandomQuiz(String userId, String language, QuizLoadCallback callback) {
        // The t timestamp makes each URL distinct, so Volley's URL-keyed cache cannot hand back a
        // quiz served to an earlier call.
        String url = BASE_URL + "a_get_random_quiz13.php"
                + "?user_id=" + userId
                + "&language=" + language
                + "&t=" + System.currentTimeMillis();

        Log.d(TAG, "Loading random quiz: " + url);
        loadFromUrl(url, callback);
    }

    /**
     * Load a specific quiz by its serial number
     *
     * @param serial Quiz serial number
     * @param userId User ID for tracking completion
     * @param callback Callback to handle success/error
     */
    public void loadQuizBySerial(String serial, String userId, QuizLoadCallback callback) {
        // Uses the same endpoint as loadRandomQuiz, sending serial in place of language; the
        // timestamp again keeps the URL unique per call.
        String url = BASE_URL + "a_get_random_quiz13.php"
                + "?serial=" + serial
                + "&user_id=" + userId
                + "&t=" + System.currentTimeMillis();

        Log.d(TAG, "Loading quiz by serial: " + url);
        loadFromUrl(url, callback);
    }

    /**
     * Internal method to load quiz from PHP API
     */
    private void loadFromUrl(String url, QuizLoadCallback callback) {
        // Shared by both loaders and the only place currentQuiz is written, so session state
        // changes only when a reply with success true parses completely.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);

                        if (json.getBoolean("success")) {
                            // Parsing happens before the resets below, so a reply that throws part
                            // way through leaves the previous session untouched.
                            currentQuiz = parseQuizResponse(json);
                            // Starting the counters over means reloading the same quiz begins a
                            // fresh attempt.
                            currentQuestionIndex = 0;
                            correctAnswers = 0;
                            userAnswers.clear();

                            Log.d(TAG, "Quiz loaded successfully: " + currentQuiz.getQuizId());
                            callback.onQuizLoaded(currentQuiz);
                        } else {
                            String message = json.optString("message", "Failed to load quiz");
                            Log.e(TAG, "Quiz load failed: " + message);
                            callback.onError(message);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON parsing error", e);
                        // The parser's own message is only logged; the caller gets a fixed text.
                        callback.onError("Failed to parse quiz data");
                    }
                },
                error -> {
                    Log.e(TAG, "Network error loading quiz", error);
                    callback.onError("Network error: " + error.getMessage());
                });

        requestQueue.add(request);
    }

    /**
     * Parse quiz JSON response
     */
    private InstantQuiz parseQuizResponse(JSONObject json) throws JSONException {
        // The reply must carry a quiz object and a questions array beside it; any missing required
        // key throws and aborts the whole parse.
        JSONObject quizData = json.getJSONObject("quiz");
        JSONArray questionsArray = json.getJSONArray("questions");

        InstantQuiz quiz = new InstantQuiz();
        quiz.setQuizId(quizData.getString("quiz_id"));
        quiz.setCreator(quizData.getString("creator"));
        quiz.setCategory(quizData.getString("category"));
        // totalQuestions comes from the server and is not checked against the questions array;
        // scoring and progress use it, while navigation uses the array size.
        quiz.setTotalQuestions(quizData.getInt("total_questions"));
        // Payouts stay as the server's strings, so no numeric conversion or rounding happens on
        // the client.
        quiz.setPerfectPayout(quizData.getString("perfect_payout"));
        // already_completed is the only optional field and defaults to false when absent.
        quiz.setAlreadyCompleted(quizData.optBoolean("already_completed", false));

        // Parse questions
        List<QuizQuestion> questions = new ArrayList<>();
        for (int i = 0; i < questionsArray.length(); i++) {
            JSONObject qObj = questionsArray.getJSONObject(i);
            QuizQuestion question = new QuizQuestion();
            question.setQuestionId(qObj.getInt("question_id"));
            question.setOriginalText(qObj.getString("original_text"));
            question.setTranslation(qObj.getString("translation"));
            question.setCorrectAnswer(qObj.getBoolean("correct_answer"));
            question.setPayout(qObj.getString("payout"));
            questions.add(question);
        }
        quiz.setQuestions(questions);

        return quiz;
    }

    // ========================================================================
    // QUIZ SESSION MANAGEMENT
    // ========================================================================

    /**
     * Get the current question being shown
     */
    public QuizQuestion getCurrentQuestion() {
        // Returns null both before any quiz is loaded and once the index has passed the last
        // question.
        if (currentQuiz != null && currentQuestionIndex < currentQuiz.getQuestions().size()) {
            return currentQuiz.getQuestions().get(currentQuestionIndex);
        }
        return null;
    }

    /**
     * Get the current quiz
     */
    public InstantQuiz getCurrentQuiz() {
        return currentQuiz;
    }

    /**
     * Get current question index (0-based)
     */
    public int getCurrentQuestionIndex() {
        return currentQuestionIndex;
    }

    /**
     * Submit user's answer for current question
     *
     * @param userAnswer true for True, false for False
     * @return AnswerResult with correctness and payout info
     */
    public AnswerResult submitAnswer(boolean userAnswer) {
        // Answers are checked locally against the loaded correct_answer value; nothing is sent to
        // the server.
        QuizQuestion currentQuestion = getCurrentQuestion();
        if (currentQuestion == null) {
            return null;
        }

        boolean isCorrect = (userAnswer == currentQuestion.isCorrectAnswer());
        // The index is not advanced here, so nextQuestion has to be called before the next answer
        // is submitted.
        userAnswers.add(isCorrect);

        if (isCorrect) {
            correctAnswers++;
        }

        AnswerResult result = new AnswerResult();
        result.setCorrect(isCorrect);
        result.setCorrectAnswer(currentQuestion.isCorrectAnswer());
        // A wrong answer reports the fixed text 0.00 instead of the question's payout.
        result.setPayout(isCorrect ? currentQuestion.getPayout() : "0.00");
        // Converts the 0-based index to a 1-based number, so index 0 reports question 1.
        result.setQuestionNumber(currentQuestionIndex + 1);
        result.setTotalQuestions(currentQuiz.getTotalQuestions());

        Log.d(TAG, "Answer submitted: " + (isCorrect ? "Correct" : "Wrong") +
                " | Score: " + correctAnswers + "/" + (currentQuestionIndex + 1));

        return result;
    }

    /**
     * Move to next question
     *
     * @return true if there's another question, false if quiz complete
     */
    public boolean nextQuestion() {
        // Requires a loaded quiz and increments even at the end: on a five-question list the fifth
        // call sets the index to 5 and returns false.
        currentQuestionIndex++;
        return currentQuestionIndex < currentQuiz.getQuestions().size();
    }

    /**
     * Check if quiz is complete
     */
    public boolean isQuizComplete() {
        // Turns true at the same point where nextQuestion first returned false.
        return currentQuestionIndex >= currentQuiz.getQuestions().size();
    }

    /**
     * Get final quiz results
     */
    public QuizResult getQuizResult() {
        if (currentQuiz == null) {
            return null;
        }

        QuizResult result = new QuizResult();
        result.setScore(correctAnswers);
        result.setTotalQuestions(currentQuiz.getTotalQuestions());
        result.setQuizId(currentQuiz.getQuizId());
        // Perfect only if every one of totalQuestions was answered correctly; per-question payouts
        // are not summed, so 4 of 5 right earns 0.00 while 5 of 5 earns the quiz's perfect payout.
        result.setPerfectScore(correctAnswers == currentQuiz.getTotalQuestions());
        result.setEarnings(result.isPerfectScore() ? currentQuiz.getPerfectPayout() : "0.00");

        return result;
    }

    /**
     * Get progress percentage (0-100)
     */
    public int getProgress() {
        // Guards the division below against a missing quiz or a zero total.
        if (currentQuiz == null || currentQuiz.getTotalQuestions() == 0) {
            return 0;
        }
        // Integer division truncates: after 1 of 3 questions, 100 / 3 gives 33, and 100 is reached
        // only when the index equals the total.
        return (currentQuestionIndex * 100) / currentQuiz.getTotalQuestions();
    }

    // ========================================================================
    // GUEST LIMIT MANAGEMENT
    // ========================================================================

    /**
     * Check if guest has reached their quiz limit
     */
    public boolean hasGuestReachedLimit() {
        // The count defaults to 0 when never written; with the limit of 3, counts of 3 and above
        // report the limit as reached.
        int count = prefs.getInt(KEY_GUEST_QUIZ_COUNT, 0);
        return count >= GUEST_QUIZ_LIMIT;
    }

    /**
     * Increment guest quiz count
     */
    public void incrementGuestQuizCount() {
        int count = prefs.getInt(KEY_GUEST_QUIZ_COUNT, 0);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following hasGuestReachedLimit already sees the new count.
        prefs.edit().putInt(KEY_GUEST_QUIZ_COUNT, count + 1).apply();
        Log.d(TAG, "Guest quiz count incremented to: " + (count + 1));
    }

    /**
     * Reset guest count
     */
    public void resetGuestQuizCount() {
        // Writes 0 instead of removing the key; reads treat both the same because their default is
        // 0.
        prefs.edit().putInt(KEY_GUEST_QUIZ_COUNT, 0).apply();
        Log.d(TAG, "Guest quiz count reset");
    }

    /**
     * Get current guest quiz count
     */
    public int getGuestQuizCount() {
        return prefs.getInt(KEY_GUEST_QUIZ_COUNT, 0);
    }

    // ========================================================================
    // DATA CLASSES
    // ========================================================================

    /**
     * Instant Quiz model
     */
    public static class InstantQuiz implements java.io.Serializable {
        /**
         * InstantQuiz is Serializable, which requires QuizQuestion, held in questions, to stay
         * Serializable as well.
         */
        private String quizId;
        private String creator;
        private String category;
        private int totalQuestions;
        /**
         * Kept as the server's text and returned as earnings only for a perfect score.
         */
        private String perfectPayout;
        private boolean alreadyCompleted;
        /**
         * A parsed quiz always has a list; an empty questions array gives an empty list, so
         * getCurrentQuestion returns null right away.
         */
        private List<QuizQuestion> questions;

        public String getQuizId() { return quizId; }
        public void setQuizId(String quizId) { this.quizId = quizId; }

        public String getCreator() { return creator; }
        public void setCreator(String creator) { this.creator = creator; }

        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }

        public int getTotalQuestions() { return totalQuestions; }
        public void setTotalQuestions(int totalQuestions) {
            this.totalQuestions = totalQuestions;
        }

        public String getPerfectPayout() { return perfectPayout; }
        public void setPerfectPayout(String perfectPayout) {
            this.perfectPayout = perfectPayout;
        }

        public boolean isAlreadyCompleted() { return alreadyCompleted; }
        public void setAlreadyCompleted(boolean alreadyCompleted) {
            this.alreadyCompleted = alreadyCompleted;
        }

        public List<QuizQuestion> getQuestions() { return questions; }
        public void setQuestions(List<QuizQuestion> questions) {
            this.questions = questions;
        }
    }

    /**
     * Quiz Question model
     */
    public static class QuizQuestion implements java.io.Serializable {
        private int questionId;
        private String originalText;
        private String translation;
        /**
         * The true-or-false value a player's answer must equal to count as correct.
         */
        private boolean correctAnswer;
        /**
         * Reported in AnswerResult only when this question is answered correctly.
         */
        private String payout;

        public int getQuestionId() { return questionId; }
        public void setQuestionId(int questionId) { this.questionId = questionId; }

        public String getOriginalText() { return originalText; }
        public void setOriginalText(String originalText) {
            this.originalText = originalText;
        }

        public String getTranslation() { return translation; }
        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public boolean isCorrectAnswer() { return correctAnswer; }
        public void setCorrectAnswer(boolean correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String getPayout() { return payout; }
        public void setPayout(String payout) { this.payout = payout; }
    }

    /**
     * Answer Result model
     */
    public static class AnswerResult {
        private boolean correct;
        /**
         * The question's right answer, set whether or not the player was right.
         */
        private boolean correctAnswer;
        private String payout;
        private int questionNumber;
        private int totalQuestions;

        public boolean isCorrect() { return correct; }
        public void setCorrect(boolean correct) { this.correct = correct; }

        public boolean getCorrectAnswer() { return correctAnswer; }
        public void setCorrectAnswer(boolean correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String getPayout() { return payout; }
        public void setPayout(String payout) { this.payout = payout; }

        public int getQuestionNumber() { return questionNumber; }
        public void setQuestionNumber(int questionNumber) {
            this.questionNumber = questionNumber;
        }

        public int getTotalQuestions() { return totalQuestions; }
        public void setTotalQuestions(int totalQuestions) {
            this.totalQuestions = totalQuestions;
        }
    }

    /**
     * Quiz Result model
     */
    public static class QuizResult {
        /**
         * Correct answers counted in the session, compared against totalQuestions to set
         * perfectScore.
         */
        private int score;
        private int totalQuestions;
        private String quizId;
        private boolean perfectScore;
        /**
         * Either the quiz's perfect payout or the text 0.00.
         */
        private String earnings;

        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }

        public int getTotalQuestions() { return totalQuestions; }
        public void setTotalQuestions(int totalQuestions) {
            this.totalQuestions = totalQuestions;
        }

        public String getQuizId() { return quizId; }
        public void setQuizId(String quizId) { this.quizId = quizId; }

        public boolean isPerfectScore() { return perfectScore; }
        public void setPerfectScore(boolean perfectScore) {
            this.perfectScore = perfectScore;
        }

        public String getEarnings() { return earnings; }
        public void setEarnings(String earnings) { this.earnings = earnings; }
    }
}
