/*
 * Holds typed references to the views of the tournament results screen, all found by ID inside one
 * inflated layout whose root is a CoordinatorLayout. Both inflate methods build
 * R.layout.activity_tournament_results and hand its root to bind. bind looks up each required
 * child in turn and either builds the binding or throws, naming the first ID it could not find.
 * Every field is final and set once by the private constructor, so a binding never changes after
 * bind returns it.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each public field matches one lookup in bind, so adding a view here needs a field, a constructor
 * parameter and a lookup step together.
 */
public final class ActivityTournamentResultsBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows the ViewBinding return type to CoordinatorLayout so callers
   * need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnHome;

  @NonNull
  public final MaterialButton btnPlayAgain;

  @NonNull
  public final MaterialButton btnShare;

  /**
   * The winner views come in three numbered sets of avatar, name and prize, and each view is bound
   * from its own ID. If any one of these IDs is absent, the whole bind fails.
   */
  @NonNull
  public final ImageView ivWinner1Avatar;

  @NonNull
  public final ImageView ivWinner2Avatar;

  @NonNull
  public final ImageView ivWinner3Avatar;

  @NonNull
  public final LinearLayout podiumLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound only as a RecyclerView; nothing here sets an adapter or layout manager, so the caller
   * must attach both before rows can appear.
   */
  @NonNull
  public final RecyclerView rvFullLeaderboard;

  @NonNull
  public final TextView tvCoinsWon;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvUserRank;

  @NonNull
  public final TextView tvUserScore;

  @NonNull
  public final TextView tvWinner1Name;

  @NonNull
  public final TextView tvWinner1Prize;

  @NonNull
  public final TextView tvWinner2Name;

  @NonNull
  public final TextView tvWinner2Prize;

  @NonNull
  public final TextView tvWinner3Name;

  @NonNull
  public final TextView tvWinner3Prize;

  private ActivityTournamentResultsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnHome, @NonNull MaterialButton btnPlayAgain,
      @NonNull MaterialButton btnShare, @NonNull ImageView ivWinner1Avatar,
      @NonNull ImageView ivWinner2Avatar, @NonNull ImageView ivWinner3Avatar,
      @NonNull LinearLayout podiumLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvFullLeaderboard, @NonNull TextView tvCoinsWon,
      @NonNull TextView tvResultTitle, @NonNull TextView tvUserRank, @NonNull TextView tvUserScore,
      @NonNull TextView tvWinner1Name, @NonNull TextView tvWinner1Prize,
      @NonNull TextView tvWinner2Name, @NonNull TextView tvWinner2Prize,
      @NonNull TextView tvWinner3Name, @NonNull TextView tvWinner3Prize) {
    this.rootView = rootView;
    this.btnHome = btnHome;
    this.btnPlayAgain = btnPlayAgain;
    this.btnShare = btnShare;
    this.ivWinner1Avatar = ivWinner1Avatar;
    this.ivWinner2Avatar = ivWinner2Avatar;
    this.ivWinner3Avatar = ivWinner3Avatar;
    this.podiumLayout = podiumLayout;
    this.progressBar = progressBar;
    this.rvFullLeaderboard = rvFullLeaderboard;
    this.tvCoinsWon = tvCoinsWon;
    this.tvResultTitle = tvResultTitle;
    this.tvUserRank = tvUserRank;
    this.tvUserScore = tvUserScore;
    this.tvWinner1Name = tvWinner1Name;
    this.tvWinner1Prize = tvWinner1Prize;
    this.tvWinner2Name = tvWinner2Name;
    this.tvWinner2Prize = tvWinner2Prize;
    this.tvWinner3Name = tvWinner3Name;
    this.tvWinner3Prize = tvWinner3Prize;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityTournamentResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityTournamentResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so that the returned View is the layout's own root, not parent,
    // which bind needs for its cast. parent is still given so the root gets layout parameters that
    // suit that container.
    View root = inflater.inflate(R.layout.activity_tournament_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that already holds these IDs. The root itself must be a
   * CoordinatorLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityTournamentResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the ID that was just
    // missed. For example, if btn_home is found but btn_play_again is not, the exception names
    // btn_play_again and the 17 later lookups never run.
    missingId: {
      id = R.id.btn_home;
      // Searches the descendants of rootView for the ID and returns null when none matches. The
      // result is cast to the declared variable type, so a view of another class under this ID
      // fails with ClassCastException, not null.
      MaterialButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_play_again;
      MaterialButton btnPlayAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAgain == null) {
        break missingId;
      }

      id = R.id.btn_share;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_winner1_avatar;
      ImageView ivWinner1Avatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWinner1Avatar == null) {
        break missingId;
      }

      id = R.id.iv_winner2_avatar;
      ImageView ivWinner2Avatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWinner2Avatar == null) {
        break missingId;
      }

      id = R.id.iv_winner3_avatar;
      ImageView ivWinner3Avatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWinner3Avatar == null) {
        break missingId;
      }

      id = R.id.podium_layout;
      LinearLayout podiumLayout = ViewBindings.findChildViewById(rootView, id);
      if (podiumLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_full_leaderboard;
      RecyclerView rvFullLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (rvFullLeaderboard == null) {
        break missingId;
      }

      id = R.id.tv_coins_won;
      TextView tvCoinsWon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinsWon == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_rank;
      TextView tvUserRank = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRank == null) {
        break missingId;
      }

      id = R.id.tv_user_score;
      TextView tvUserScore = ViewBindings.findChildViewById(rootView, id);
      if (tvUserScore == null) {
        break missingId;
      }

      id = R.id.tv_winner1_name;
      TextView tvWinner1Name = ViewBindings.findChildViewById(rootView, id);
      if (tvWinner1Name == null) {
        break missingId;
      }

      id = R.id.tv_winner1_prize;
      TextView tvWinner1Prize = ViewBindings.findChildViewById(rootView, id);
      if (tvWinner1Prize == null) {
        break missingId;
      }

      id = R.id.tv_winner2_name;
      TextView tvWinner2Name = ViewBindings.findChildViewById(rootView, id);
      if (tvWinner2Name == null) {
        break missingId;
      }

      id = R.id.tv_winner2_prize;
      TextView tvWinner2Prize = ViewBindings.findChildViewById(rootView, id);
      if (tvWinner2Prize == null) {
        break missingId;
      }

      id = R.id.tv_winner3_name;
      TextView tvWinner3Name = ViewBindings.findChildViewById(rootView, id);
      if (tvWinner3Name == null) {
        break missingId;
      }

      id = R.id.tv_winner3_prize;
      TextView tvWinner3Prize = ViewBindings.findChildViewById(rootView, id);
      if (tvWinner3Prize == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeed. Several arguments share the type TextView, so
      // swapping two of them would compile but wire a field to the wrong view.
      return new ActivityTournamentResultsBinding((CoordinatorLayout) rootView, btnHome,
          btnPlayAgain, btnShare, ivWinner1Avatar, ivWinner2Avatar, ivWinner3Avatar, podiumLayout,
          progressBar, rvFullLeaderboard, tvCoinsWon, tvResultTitle, tvUserRank, tvUserScore,
          tvWinner1Name, tvWinner1Prize, tvWinner2Name, tvWinner2Prize, tvWinner3Name,
          tvWinner3Prize);
    }
    // Turns the numeric ID into its full resource name, for example "com.ixnoria.learn:id/btn_home",
    // so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing ID named, instead of returning a binding that holds a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
