/*
 * Binds the activity_tournament_lobby layout, a LinearLayout root holding a Toolbar, a
 * RecyclerView, a Button, a ProgressBar and five TextViews. inflate loads the layout and hands the
 * tree to bind. bind looks up nine views in a fixed order and either returns a binding holding all
 * of them or throws with the resource name of the first one absent.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

/**
 * Fields are public and final so callers read views directly; none can be null once construction
 * succeeds.
 */
public final class ActivityTournamentLobbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnJoinTournament;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the view reference is captured here; this class attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvPlayers;

  /**
   * This is the AppCompat Toolbar. The view with this id must be that class, or the cast in bind
   * throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvEntryFee;

  @NonNull
  public final TextView tvPlayerCount;

  @NonNull
  public final TextView tvPrizePool;

  @NonNull
  public final TextView tvTournamentTitle;

  private ActivityTournamentLobbyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnJoinTournament, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvPlayers, @NonNull Toolbar toolbar, @NonNull TextView tvCountdown,
      @NonNull TextView tvEntryFee, @NonNull TextView tvPlayerCount, @NonNull TextView tvPrizePool,
      @NonNull TextView tvTournamentTitle) {
    this.rootView = rootView;
    this.btnJoinTournament = btnJoinTournament;
    this.progressBar = progressBar;
    this.rvPlayers = rvPlayers;
    this.toolbar = toolbar;
    this.tvCountdown = tvCountdown;
    this.tvEntryFee = tvEntryFee;
    this.tvPlayerCount = tvPlayerCount;
    this.tvPrizePool = tvPrizePool;
    this.tvTournamentTitle = tvTournamentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTournamentLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTournamentLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tournament_lobby, parent, false);
    // Attaching by hand keeps root as the layout's own view. The inflater would return the parent
    // instead if it had been told to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind validates the root whether or not it was attached, so a failure here leaves an attached
    // root in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTournamentLobbyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each of the nine lookups sets id before searching, so after a break id belongs to the view
    // that came back null. For example, if only tv_prize_pool is absent, the first seven lookups
    // succeed and the exception names tv_prize_pool.
    missingId: {
      id = R.id.btn_join_tournament;
      Button btnJoinTournament = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinTournament == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_players;
      RecyclerView rvPlayers = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_entry_fee;
      TextView tvEntryFee = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryFee == null) {
        break missingId;
      }

      // The quiz layout also uses tv_player_count. Each binding searches only its own root, so the
      // two screens never pick up each other's view.
      id = R.id.tv_player_count;
      TextView tvPlayerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerCount == null) {
        break missingId;
      }

      id = R.id.tv_prize_pool;
      TextView tvPrizePool = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizePool == null) {
        break missingId;
      }

      id = R.id.tv_tournament_title;
      TextView tvTournamentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTournamentTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes last. A wrong root type therefore surfaces as
      // ClassCastException only when no child is missing.
      return new ActivityTournamentLobbyBinding((LinearLayout) rootView, btnJoinTournament,
          progressBar, rvPlayers, toolbar, tvCountdown, tvEntryFee, tvPlayerCount, tvPrizePool,
          tvTournamentTitle);
    }
    // Converts the saved int id to a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
