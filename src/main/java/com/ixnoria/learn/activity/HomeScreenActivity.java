/*
 * Builds the home screen from three lists and six server calls: onCreate wires the adapters, click
 * targets and bottom navigation, and loadData fills them. loadData runs on every onResume and
 * again whenever the user_id preference changes, so the screen fills in once that value is stored,
 * even while the screen is already showing. Each request answers on its own through a Shown
 * callback that writes only its own views, so answers can arrive in any order and one failure
 * leaves the other sections filled. The For You tab shows a fragment in fragment_container over
 * the home content instead of starting a new screen.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activities.LeaderboardActivity;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.activities.WithdrawalActivity;
import com.ixnoria.learn.adapter.LeaderboardMiniAdapter;
import com.ixnoria.learn.adapter.QuizCardAdapter;
import com.ixnoria.learn.adapter.TrendingQuizAdapter;
import com.ixnoria.learn.databinding.ActivityHomeScreenBackupBinding;
import com.ixnoria.learn.fragment.ForYouFeedFragment;
import com.ixnoria.learn.model.LeaderboardEntry;
import com.ixnoria.learn.model.Quiz;
import com.ixnoria.learn.models.User;
import com.ixnoria.learn.network.ApiService;
import com.ixnoria.learn.utils.SessionManager;
import com.ixnoria.learn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home hub of the registered user: profile header, earnings, stats, quiz lists and the bottom navigation.
 */
public class HomeScreenActivity extends AppCompatActivity {

    /**
     * Set in onCreate before anything else runs; every loadData callback writes into it.
     */
    private ActivityHomeScreenBackupBinding binding;
    private ApiService apiService;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * lambda with no other reference could be collected and stop firing. It runs for every key
     * written to user_prefs but reacts only to user_id; a removed user_id also arrives here, and
     * loadData then stops at its empty check.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener userIdArrived = (prefs, key) -> {
        if ("user_id".equals(key)) loadData(prefs);
    };
    /**
     * The three adapters start with empty lists that loadData replaces; the click listeners set on
     * them in onCreate last for the life of the activity.
     */
    private TrendingQuizAdapter trendingAdapter;
    private QuizCardAdapter recommendedAdapter;
    private LeaderboardMiniAdapter leaderboardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeScreenBackupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        apiService = new ApiService(this);
        // Paired with the unregister in onDestroy, so the listener stops calling loadData once
        // this activity is gone.
        getSharedPreferences("user_prefs", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(userIdArrived);

        // Trending quizzes scroll horizontally; recommended quizzes and the leaderboard use
        // vertical lists.
        trendingAdapter = new TrendingQuizAdapter(this, new ArrayList<>());
        trendingAdapter.setOnQuizClickListener(this::openQuiz);
        binding.rvTrendingQuizzes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvTrendingQuizzes.setAdapter(trendingAdapter);

        recommendedAdapter = new QuizCardAdapter(this, new ArrayList<>());
        recommendedAdapter.setOnQuizClickListener(new QuizCardAdapter.OnQuizClickListener() {
            @Override
            public void onQuizClick(Quiz quiz) {
                openQuiz(quiz);
            }

            @Override
            public void onQuizBookmark(Quiz quiz) {
                // the app keeps no bookmarks
            }
        });
        binding.rvRecommendedQuizzes.setLayoutManager(new LinearLayoutManager(this));
        binding.rvRecommendedQuizzes.setAdapter(recommendedAdapter);

        leaderboardAdapter = new LeaderboardMiniAdapter(this, new ArrayList<>());
        // Every leaderboard row opens the full leaderboard; the tapped entry itself is not used.
        leaderboardAdapter.setOnLeaderboardClickListener(entry -> startActivity(new Intent(this, LeaderboardActivity.class)));
        binding.rvMiniLeaderboard.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMiniLeaderboard.setAdapter(leaderboardAdapter);

        // Quick play and "see all trending" both lead to PlayAndEarnActivity.
        binding.btnQuickPlay.setOnClickListener(v -> startActivity(new Intent(this, PlayAndEarnActivity.class)));
        binding.tvSeeAllTrending.setOnClickListener(v -> startActivity(new Intent(this, PlayAndEarnActivity.class)));
        binding.btnChallengeFriends.setOnClickListener(v -> startActivity(new Intent(this, FriendsListActivity.class)));
        // The social card opens the same friends list as the challenge button, plus open_for_chat
        // set to true.
        binding.cardSocial.setOnClickListener(v -> startActivity(new Intent(this, FriendsListActivity.class).putExtra("open_for_chat", true)));
        binding.cardEarnings.setOnClickListener(v -> startActivity(new Intent(this, WithdrawalActivity.class)));
        binding.fabCreateQuiz.setOnClickListener(v -> startActivity(new Intent(this, CreateQuizPaywallActivity.class)));

        // Home and For You stay on this screen and only switch what is visible; the other tabs
        // start separate screens.
        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            boolean forYou = id == R.id.nav_for_you;
            if (id == R.id.nav_home || forYou) {
                // Home hides the container and so reveals the home content under it; For You shows
                // it.
                findViewById(R.id.fragment_container).setVisibility(forYou ? View.VISIBLE : View.GONE);
                // The fragment is created only on the first For You tap; later taps show the
                // existing one again with its state intact.
                if (forYou && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, ForYouFeedFragment.newInstance()).commit();
                }
                // Returning true tells the bottom bar to mark this tab as selected.
                return true;
            }
            // These tabs start a screen and the method returns false, so the bar keeps its current
            // selection; an unknown id does nothing and also returns false.
            if (id == R.id.nav_feed) startActivity(new Intent(this, FeedActivity.class));
            else if (id == R.id.nav_groups) startActivity(new Intent(this, PublicGroupsActivity.class));
            else if (id == R.id.nav_quizzes) startActivity(new Intent(this, MainActivity.class));
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes earnings and stats whenever the user comes back from a quiz, a
        // withdrawal or any other screen.
        loadData(getSharedPreferences("user_prefs", MODE_PRIVATE));
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("user_prefs", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(userIdArrived);
        super.onDestroy();
    }

    /** Reloaded on every return, and when user_id arrives: Login stores it only when its registration call answers. */
    private void loadData(SharedPreferences prefs) {
        // The "" defaults make missing keys read as empty instead of null.
        String userId = prefs.getString("user_id", "");
        String email = prefs.getString("user_email", "");
        // Without a user id nothing is requested; the userIdArrived listener calls this method
        // again once the id is stored.
        if (userId.isEmpty()) return;
        // the quiz screens of activities/ read the signed-in user from SessionManager
        User user = new User();
        user.setId(Integer.parseInt(userId));
        user.setName(prefs.getString("user_name", ""));
        user.setEmail(email);
        // The session is rebuilt on every load from the current prefs, so it always carries the
        // latest stored name and email.
        new SessionManager().createSession(user);
        // Profile and earnings are looked up by email, stats and recommended quizzes by user id,
        // and trending quizzes and top earners need no key.
        apiService.getUserProfileByEmail(email, new Shown<UserProfile>() {
            @Override
            public void onSuccess(UserProfile profile) {
                binding.tvAppTitle.setText(profile.getUserName());
                // For example, a profile level of 3 shows as "Level 3".
                binding.tvUserLevel.setText("Level " + profile.getLevel());
                binding.tvUserRank.setText(profile.getRank());
                binding.tvStreakCount.setText("🔥 " + profile.getStreak());
                // An empty avatar URL skips Glide and leaves the view's current image; otherwise
                // the person icon shows until the image loads.
                if (!profile.getAvatarUrl().isEmpty()) {
                    Glide.with(HomeScreenActivity.this).load(profile.getAvatarUrl())
                            .placeholder(R.drawable.ic_person).into(binding.ivUserAvatar);
                }
            }
        });
        apiService.getUserEarnings(email, new Shown<UserEarnings>() {
            @Override
            public void onSuccess(UserEarnings earnings) {
                // Both amounts are doubles passed through UIUtils.formatMoney for display.
                binding.tvTodayEarnings.setText(UIUtils.formatMoney(earnings.getTodayEarnings()));
                binding.tvLifetimeEarnings.setText(UIUtils.formatMoney(earnings.getLifetimeEarnings()));
            }
        });
        apiService.getUserStats(userId, new Shown<UserStats>() {
            @Override
            public void onSuccess(UserStats stats) {
                // String.valueOf is needed because setText(int) would treat the number as a string
                // resource id.
                binding.tvQuizzesCompleted.setText(String.valueOf(stats.getQuizzesCompleted()));
                binding.tvQuizzesCreated.setText(String.valueOf(stats.getQuizzesCreated()));
            }
        });
        apiService.getTrendingQuizzes(new Shown<List<Quiz>>() {
            @Override
            public void onSuccess(List<Quiz> quizzes) {
                // Each list answer replaces the adapter's whole content rather than adding to it.
                trendingAdapter.updateQuizzes(quizzes);
            }
        });
        apiService.getRecommendedQuizzes(userId, new Shown<List<Quiz>>() {
            @Override
            public void onSuccess(List<Quiz> quizzes) {
                recommendedAdapter.updateQuizzes(quizzes);
            }
        });
        apiService.getTopEarners(new Shown<List<LeaderboardEntry>>() {
            @Override
            public void onSuccess(List<LeaderboardEntry> entries) {
                leaderboardAdapter.updateEntries(entries);
            }
        });
    }

    /**
     * Shared by the trending and recommended lists, so both open quizzes the same way.
     */
    private void openQuiz(Quiz quiz) {
        String myserial = quiz.getMyserial();
        // A quiz without myserial cannot be opened; the user gets a toast and stays on this
        // screen.
        if (myserial == null || myserial.isEmpty()) {
            Toast.makeText(this, "Error: No quiz data available", Toast.LENGTH_SHORT).show();
            return;
        }
        // myserial travels as an int extra; for example "42" becomes quiz_id 42.
        startActivity(new Intent(this, QuizPlayerActivity.class).putExtra("quiz_id", Integer.parseInt(myserial)));
    }

    /** Shows a failed load as a toast. */
    private abstract class Shown<T> implements ApiService.ApiCallback<T> {
        /**
         * Subclasses supply only onSuccess and share this onError, so if all six loads fail, six
         * toasts can appear. Being an inner class gives it access to HomeScreenActivity.this.
         */
        @Override
        public void onError(String error) {
            Toast.makeText(HomeScreenActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The profile answer of getUserProfileByEmail; this screen shows its user name, level, rank,
     * streak and avatar.
     */
    public static class UserProfile {
        private int level;
        private String rank;
        private int streak;
        private String avatarUrl;
        private String userName;
        private String paypalAddress;

        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public String getRank() { return rank; }
        public void setRank(String rank) { this.rank = rank; }
        public int getStreak() { return streak; }
        public void setStreak(int streak) { this.streak = streak; }
        public String getAvatarUrl() { return avatarUrl; }
        public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getPaypalAddress() { return paypalAddress; }
        public void setPaypalAddress(String paypalAddress) { this.paypalAddress = paypalAddress; }
    }

    /**
     * The earnings answer of getUserEarnings, with amounts as doubles; today's and lifetime
     * earnings are shown.
     */
    public static class UserEarnings {
        private double todayEarnings;
        private double lifetimeEarnings;
        private double currentBalance;

        public double getTodayEarnings() { return todayEarnings; }
        public void setTodayEarnings(double todayEarnings) { this.todayEarnings = todayEarnings; }
        public double getLifetimeEarnings() { return lifetimeEarnings; }
        public void setLifetimeEarnings(double lifetimeEarnings) { this.lifetimeEarnings = lifetimeEarnings; }
        public double getCurrentBalance() { return currentBalance; }
        public void setCurrentBalance(double currentBalance) { this.currentBalance = currentBalance; }
    }

    /**
     * The stats answer of getUserStats; both counts are shown as plain numbers.
     */
    public static class UserStats {
        private int quizzesCompleted;
        private int quizzesCreated;

        public int getQuizzesCompleted() { return quizzesCompleted; }
        public void setQuizzesCompleted(int quizzesCompleted) { this.quizzesCompleted = quizzesCompleted; }
        public int getQuizzesCreated() { return quizzesCreated; }
        public void setQuizzesCreated(int quizzesCreated) { this.quizzesCreated = quizzesCreated; }
    }
}
