/*
 * Binds the activity_main layout, rooted in a CoordinatorLayout, to eleven final view fields,
 * including a SwipeRefreshLayout, a RecyclerView, a toolbar and a bottom navigation bar. inflate
 * builds the view tree and passes it to bind. bind looks up each of the eleven ids in order and
 * either returns the filled object or throws a NullPointerException naming the first id it could
 * not find. The object stores references only and never re-reads the tree, so views replaced after
 * binding are not reflected in its final fields.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixnoria.learn.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialCardView cardBalance;

  @NonNull
  public final MaterialCardView cardChallenge;

  /**
   * A plain FloatingActionButton here, although the home-screen-backup binding types the same
   * fab_create_quiz id as an ExtendedFloatingActionButton.
   */
  @NonNull
  public final FloatingActionButton fabCreateQuiz;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvQuizzes;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvTrendingTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MaterialCardView cardBalance,
      @NonNull MaterialCardView cardChallenge, @NonNull FloatingActionButton fabCreateQuiz,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvQuizzes,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull TextView tvCoinBalance, @NonNull TextView tvTrendingTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.cardBalance = cardBalance;
    this.cardChallenge = cardChallenge;
    this.fabCreateQuiz = fabCreateQuiz;
    this.progressBar = progressBar;
    this.rvQuizzes = rvQuizzes;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvCoinBalance = tvCoinBalance;
    this.tvTrendingTitle = tvTrendingTitle;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the same instance on each call, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; the true branch calls addView on it
   * directly, before bind checks any id.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree from this layout; each typed local adds a runtime cast, so an id bound
   * to an unexpected class fails with a ClassCastException rather than a null result.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id
    // so the exception below can name it.
    int id;
    missingId: {
      // Checks go in this order, so if both progress_bar and tv_user_name are missing, the error
      // names progress_bar, because the earlier check breaks out first.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.card_balance;
      MaterialCardView cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }

      id = R.id.card_challenge;
      MaterialCardView cardChallenge = ViewBindings.findChildViewById(rootView, id);
      if (cardChallenge == null) {
        break missingId;
      }

      id = R.id.fab_create_quiz;
      FloatingActionButton fabCreateQuiz = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateQuiz == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_quizzes;
      RecyclerView rvQuizzes = ViewBindings.findChildViewById(rootView, id);
      if (rvQuizzes == null) {
        break missingId;
      }

      // swipe_refresh is looked up separately from rv_quizzes; bind checks only that both exist,
      // not whether one sits inside the other.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_coin_balance;
      TextView tvCoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBalance == null) {
        break missingId;
      }

      id = R.id.tv_trending_title;
      TextView tvTrendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendingTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The CoordinatorLayout cast is deferred to here, after all eleven lookups have passed.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomNavigation, cardBalance,
          cardChallenge, fabCreateQuiz, progressBar, rvQuizzes, swipeRefresh, toolbar,
          tvCoinBalance, tvTrendingTitle, tvUserName);
    }
    // For example, "com.ixnoria.learn:id/tv_user_name" when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of id, which holds the value set just before the
    // failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
