/*
 * Shows the signed-in user's quiz list and coin balance, and sends anyone without a session to
 * sign-in first. It relies on BaseActivity for the login check, the apiService, the current user
 * id and hideLoading, which it overrides. loadData sends two independent JSON requests, for the
 * first page of quizzes and for the user profile, on create and on each pull-to-refresh. The quiz
 * answer rebuilds the shared list in place and the profile answer fills in the name and balance.
 * The bottom bar only launches other screens.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoria.learn.R;
import com.ixnoria.learn.activities.BaseActivity;
import com.ixnoria.learn.activities.LeaderboardActivity;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.activities.WithdrawalActivity;
import com.ixnoria.learn.adapters.QuizAdapter;
import com.ixnoria.learn.api.ApiService;
import com.ixnoria.learn.databinding.ActivityMainBinding;
import com.ixnoria.learn.models.Quiz;
import com.ixnoria.learn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quiz hub of the signed-in (session) user: quiz list, balance, challenges and the bottom navigation.
 */
public class MainActivity extends BaseActivity {
    public static String Myname = "";
    public static String Myemail = "";
    public static String Myphone = "";
    public static String NoOfFriends = "";
    public static boolean onBlacklist = false;
    /** The tournament that always stands open; the lobby is opened with it. */
    public static final String STANDING_TOURNAMENT_ID = "1";

    private ActivityMainBinding binding;
    /**
     * Handed to QuizAdapter by reference, so loadData must change this same list and then notify
     * the adapter, never replace it.
     */
    private final List<Quiz> quizzes = new ArrayList<>();
    private QuizAdapter quizAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before inflating; on redirect the early return leaves binding unset and
        // loadData is never called.
        if (!isUserLoggedIn()) {
            startActivity(new Intent(this, com.ixnoria.learn.activities.SignInActivity.class));
            finish();
            return;
        }
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Here quiz_id comes straight from the quiz's int id, unlike the home screen's parsed
        // string.
        quizAdapter = new QuizAdapter(this, quizzes, quiz ->
                startActivity(new Intent(this, QuizPlayerActivity.class).putExtra("quiz_id", quiz.getId())));
        binding.rvQuizzes.setLayoutManager(new LinearLayoutManager(this));
        binding.rvQuizzes.setAdapter(quizAdapter);

        binding.cardBalance.setOnClickListener(v -> startActivity(new Intent(this, WithdrawalActivity.class)));
        binding.cardChallenge.setOnClickListener(v -> startActivity(new Intent(this, MyChallengesActivity.class)));
        binding.fabCreateQuiz.setOnClickListener(v -> startActivity(new Intent(this, CreateQuizPaywallActivity.class)));
        // Pull-to-refresh reruns both requests; hideLoading stops the spinner once the quiz
        // request answers.
        binding.swipeRefresh.setOnRefreshListener(this::loadData);

        // Every branch returns false, so the bar never changes its selection; the tournament tab
        // passes STANDING_TOURNAMENT_ID as a string extra.
        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_home) startActivity(new Intent(this, HomeScreenActivity.class));
            else if (id == R.id.nav_leaderboard) startActivity(new Intent(this, LeaderboardActivity.class));
            else if (id == R.id.nav_tournament) startActivity(new Intent(this, TournamentLobbyActivity.class)
                    .putExtra("tournament_id", STANDING_TOURNAMENT_ID));
            else if (id == R.id.nav_premium) startActivity(new Intent(this, Billing.class));
            else if (id == R.id.nav_invite) startActivity(new Intent(this, AddPal.class));
            return false;
        });
        loadData();
    }

    private void loadData() {
        // The progress bar stays visible until the quiz request answers, whether it succeeds or
        // fails; the profile request never touches it.
        binding.progressBar.setVisibility(View.VISIBLE);
        // Asks for page 1 with 20 quizzes in "en"; no other page is requested here.
        apiService.getQuizzes(getCurrentUserId(), 1, 20, "en", new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    // The expected shape is {"data":{"quizzes":[...]}}; a missing key throws
                    // JSONException and shows the toast below.
                    JSONArray data = response.getJSONObject("data").getJSONArray("quizzes");
                    quizzes.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        Quiz quiz = new Quiz();
                        // id and title are required because getInt and getString throw when they
                        // are missing. The other fields use opt defaults: description becomes "",
                        // question_count and plays become 0, and success_rate becomes 0.0.
                        quiz.setId(item.getInt("id"));
                        quiz.setTitle(item.getString("title"));
                        quiz.setDescription(item.optString("description", ""));
                        quiz.setQuestionCount(item.optInt("question_count"));
                        quiz.setSuccessRate(item.optDouble("success_rate", 0));
                        quiz.setPlays(item.optInt("plays"));
                        // creator is optional; if it is absent the quiz keeps no creator, and a
                        // missing name or picture inside it reads as "" through optString.
                        JSONObject creator = item.optJSONObject("creator");
                        if (creator != null) {
                            quiz.setCreator(new Quiz.Creator(creator.optString("name"), creator.optString("picture")));
                        }
                        quizzes.add(quiz);
                    }
                    quizAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Error loading quizzes", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        // Reads data.user.name and data.user.current_balance, and both are required; a missing one
        // jumps to the error toast.
        apiService.getUserProfile(getCurrentUserId(), new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject user = response.getJSONObject("data").getJSONObject("user");
                    binding.tvUserName.setText(user.getString("name"));
                    binding.tvCoinBalance.setText(UIUtils.formatMoney(user.getDouble("current_balance")));
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "Error loading profile", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void hideLoading() {
        // Clears both indicators, so whichever one started the load, the progress bar or
        // pull-to-refresh, stops.
        binding.progressBar.setVisibility(View.GONE);
        binding.swipeRefresh.setRefreshing(false);
    }
}
