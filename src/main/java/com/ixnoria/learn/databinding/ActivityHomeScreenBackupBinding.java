/*
 * Binds the views of the activity_home_screen_backup layout into one object whose 28 final fields
 * hold the child views and whose root is a CoordinatorLayout. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an already-built view
 * tree straight to bind. bind looks up every child id in a fixed order and builds the object only
 * when all 28 are found. Otherwise it throws a NullPointerException naming the first absent id.
 * Once built, the object holds no other state, and its references never change.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityHomeScreenBackupBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, so callers see it typed as the
   * CoordinatorLayout that bind casts it to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is final and set once by the private constructor, which only bind
   * calls after that view's null check has passed, so none can be null on a built instance.
   */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnChallengeFriends;

  @NonNull
  public final MaterialButton btnQuickPlay;

  @NonNull
  public final MaterialCardView cardEarnings;

  @NonNull
  public final MaterialCardView cardHeader;

  @NonNull
  public final MaterialCardView cardProTip;

  @NonNull
  public final MaterialCardView cardSocial;

  @NonNull
  public final ExtendedFloatingActionButton fabCreateQuiz;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final ProgressBar progressPayout;

  @NonNull
  public final ProgressBar progressWeeklyChallenge;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvLiveActivity;

  @NonNull
  public final RecyclerView rvMiniLeaderboard;

  @NonNull
  public final RecyclerView rvRecommendedQuizzes;

  @NonNull
  public final RecyclerView rvTrendingQuizzes;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvChallengeProgress;

  @NonNull
  public final TextView tvLifetimeEarnings;

  @NonNull
  public final TextView tvPayoutProgress;

  @NonNull
  public final TextView tvProTipContent;

  @NonNull
  public final TextView tvQuizzesCompleted;

  @NonNull
  public final TextView tvQuizzesCreated;

  @NonNull
  public final TextView tvSeeAllTrending;

  @NonNull
  public final TextView tvStreakCount;

  @NonNull
  public final TextView tvTodayEarnings;

  @NonNull
  public final TextView tvUserLevel;

  @NonNull
  public final TextView tvUserRank;

  /**
   * Private, so instances come only from bind; it stores its 29 arguments as given and checks none
   * of them itself, relying on bind's lookups.
   */
  private ActivityHomeScreenBackupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MaterialButton btnChallengeFriends,
      @NonNull MaterialButton btnQuickPlay, @NonNull MaterialCardView cardEarnings,
      @NonNull MaterialCardView cardHeader, @NonNull MaterialCardView cardProTip,
      @NonNull MaterialCardView cardSocial, @NonNull ExtendedFloatingActionButton fabCreateQuiz,
      @NonNull CircleImageView ivUserAvatar, @NonNull ProgressBar progressPayout,
      @NonNull ProgressBar progressWeeklyChallenge, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvLiveActivity, @NonNull RecyclerView rvMiniLeaderboard,
      @NonNull RecyclerView rvRecommendedQuizzes, @NonNull RecyclerView rvTrendingQuizzes,
      @NonNull TextView tvAppTitle, @NonNull TextView tvChallengeProgress,
      @NonNull TextView tvLifetimeEarnings, @NonNull TextView tvPayoutProgress,
      @NonNull TextView tvProTipContent, @NonNull TextView tvQuizzesCompleted,
      @NonNull TextView tvQuizzesCreated, @NonNull TextView tvSeeAllTrending,
      @NonNull TextView tvStreakCount, @NonNull TextView tvTodayEarnings,
      @NonNull TextView tvUserLevel, @NonNull TextView tvUserRank) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnChallengeFriends = btnChallengeFriends;
    this.btnQuickPlay = btnQuickPlay;
    this.cardEarnings = cardEarnings;
    this.cardHeader = cardHeader;
    this.cardProTip = cardProTip;
    this.cardSocial = cardSocial;
    this.fabCreateQuiz = fabCreateQuiz;
    this.ivUserAvatar = ivUserAvatar;
    this.progressPayout = progressPayout;
    this.progressWeeklyChallenge = progressWeeklyChallenge;
    this.rvCategories = rvCategories;
    this.rvLiveActivity = rvLiveActivity;
    this.rvMiniLeaderboard = rvMiniLeaderboard;
    this.rvRecommendedQuizzes = rvRecommendedQuizzes;
    this.rvTrendingQuizzes = rvTrendingQuizzes;
    this.tvAppTitle = tvAppTitle;
    this.tvChallengeProgress = tvChallengeProgress;
    this.tvLifetimeEarnings = tvLifetimeEarnings;
    this.tvPayoutProgress = tvPayoutProgress;
    this.tvProTipContent = tvProTipContent;
    this.tvQuizzesCompleted = tvQuizzesCompleted;
    this.tvQuizzesCreated = tvQuizzesCreated;
    this.tvSeeAllTrending = tvSeeAllTrending;
    this.tvStreakCount = tvStreakCount;
    this.tvTodayEarnings = tvTodayEarnings;
    this.tvUserLevel = tvUserLevel;
    this.tvUserRank = tvUserRank;
  }

  /**
   * Returns the same root instance on every call; the CoordinatorLayout return type lets callers
   * use it as that class without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the inflated root gets no layout
   * params from a parent container.
   */
  @NonNull
  public static ActivityHomeScreenBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it; parent may be null only when attachToParent is false,
   * since the true branch calls parent.addView directly.
   */
  @NonNull
  public static ActivityHomeScreenBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent's type
    // without attaching, so attachment happens only once, in the branch below.
    View root = inflater.inflate(R.layout.activity_home_screen_backup, parent, false);
    // With attachToParent true and a null parent this throws a NullPointerException before bind
    // runs; addView also runs before bind, so a tree missing a required id is already attached
    // when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, not only one from inflate. Each lookup result is
   * assigned to a typed local, so a view whose id matches but whose class does not fails with a
   * ClassCastException rather than a null.
   */
  @NonNull
  public static ActivityHomeScreenBackupBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id
    // so the exception below can name it.
    int id;
    // The labeled block lets every failed check jump to the shared error path after it, while
    // success returns from inside the block, so code after the block runs only on failure.
    missingId: {
      // Checks run in this order, so if both bottom_navigation and tv_user_rank are absent, the
      // message names bottom_navigation, the first one checked.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_challenge_friends;
      MaterialButton btnChallengeFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnChallengeFriends == null) {
        break missingId;
      }

      id = R.id.btn_quick_play;
      MaterialButton btnQuickPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickPlay == null) {
        break missingId;
      }

      id = R.id.card_earnings;
      MaterialCardView cardEarnings = ViewBindings.findChildViewById(rootView, id);
      if (cardEarnings == null) {
        break missingId;
      }

      id = R.id.card_header;
      MaterialCardView cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.card_pro_tip;
      MaterialCardView cardProTip = ViewBindings.findChildViewById(rootView, id);
      if (cardProTip == null) {
        break missingId;
      }

      id = R.id.card_social;
      MaterialCardView cardSocial = ViewBindings.findChildViewById(rootView, id);
      if (cardSocial == null) {
        break missingId;
      }

      id = R.id.fab_create_quiz;
      // Typed as ExtendedFloatingActionButton here, while ActivityMainBinding types its
      // fab_create_quiz as a plain FloatingActionButton; each binding matches the class its own
      // layout declares for that id.
      ExtendedFloatingActionButton fabCreateQuiz = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateQuiz == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      // The layout must declare a CircleImageView for this id, or the typed assignment fails with
      // a ClassCastException.
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.progress_payout;
      ProgressBar progressPayout = ViewBindings.findChildViewById(rootView, id);
      if (progressPayout == null) {
        break missingId;
      }

      id = R.id.progress_weekly_challenge;
      ProgressBar progressWeeklyChallenge = ViewBindings.findChildViewById(rootView, id);
      if (progressWeeklyChallenge == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_live_activity;
      RecyclerView rvLiveActivity = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveActivity == null) {
        break missingId;
      }

      id = R.id.rv_mini_leaderboard;
      RecyclerView rvMiniLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rvMiniLeaderboard == null) {
        break missingId;
      }

      id = R.id.rv_recommended_quizzes;
      RecyclerView rvRecommendedQuizzes = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendedQuizzes == null) {
        break missingId;
      }

      id = R.id.rv_trending_quizzes;
      RecyclerView rvTrendingQuizzes = ViewBindings.findChildViewById(rootView, id);
      if (rvTrendingQuizzes == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_challenge_progress;
      TextView tvChallengeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeProgress == null) {
        break missingId;
      }

      id = R.id.tv_lifetime_earnings;
      TextView tvLifetimeEarnings = ViewBindings.findChildViewById(rootView, id);
      if (tvLifetimeEarnings == null) {
        break missingId;
      }

      id = R.id.tv_payout_progress;
      TextView tvPayoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPayoutProgress == null) {
        break missingId;
      }

      id = R.id.tv_pro_tip_content;
      TextView tvProTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProTipContent == null) {
        break missingId;
      }

      id = R.id.tv_quizzes_completed;
      TextView tvQuizzesCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizzesCompleted == null) {
        break missingId;
      }

      id = R.id.tv_quizzes_created;
      TextView tvQuizzesCreated = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizzesCreated == null) {
        break missingId;
      }

      id = R.id.tv_see_all_trending;
      TextView tvSeeAllTrending = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAllTrending == null) {
        break missingId;
      }

      id = R.id.tv_streak_count;
      TextView tvStreakCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStreakCount == null) {
        break missingId;
      }

      id = R.id.tv_today_earnings;
      TextView tvTodayEarnings = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayEarnings == null) {
        break missingId;
      }

      id = R.id.tv_user_level;
      TextView tvUserLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLevel == null) {
        break missingId;
      }

      id = R.id.tv_user_rank;
      TextView tvUserRank = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRank == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed; rootView is not cast until here, so a root of
      // another type surfaces as a ClassCastException rather than as the missing-view message.
      return new ActivityHomeScreenBackupBinding((CoordinatorLayout) rootView, bottomNavigation,
          btnChallengeFriends, btnQuickPlay, cardEarnings, cardHeader, cardProTip, cardSocial,
          fabCreateQuiz, ivUserAvatar, progressPayout, progressWeeklyChallenge, rvCategories,
          rvLiveActivity, rvMiniLeaderboard, rvRecommendedQuizzes, rvTrendingQuizzes, tvAppTitle,
          tvChallengeProgress, tvLifetimeEarnings, tvPayoutProgress, tvProTipContent,
          tvQuizzesCompleted, tvQuizzesCreated, tvSeeAllTrending, tvStreakCount, tvTodayEarnings,
          tvUserLevel, tvUserRank);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.ixnoria.learn:id/tv_user_rank" when only the last check failed.
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the value assigned just before the failing check, which is why each check
    // sets id before its lookup rather than after it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
