/*
 * Binds the activity_tournament_quiz layout, a CoordinatorLayout root holding four
 * MaterialButtons, a FrameLayout, two ProgressBars and five TextViews. inflate loads the layout
 * and passes the tree to bind. bind checks all twelve views in a fixed order and returns a binding
 * only when every one is found; otherwise it throws with the resource name of the first missing
 * id. The private constructor means an instance always comes through bind.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

/**
 * An instance exists only after all twelve lookups succeed, so every field can be used without
 * null checks.
 */
public final class ActivityTournamentQuizBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnOptionA;

  @NonNull
  public final MaterialButton btnOptionB;

  @NonNull
  public final MaterialButton btnOptionC;

  @NonNull
  public final MaterialButton btnOptionD;

  /**
   * The overlay and its message text are found by separate id searches. tvEliminationMessage is
   * not reached through this field, so either can be moved in the layout as long as its id stays
   * inside the root.
   */
  @NonNull
  public final FrameLayout eliminationOverlay;

  /**
   * Two ProgressBar fields share one type, so the compiler cannot catch one used in place of the
   * other; they are told apart only by their ids.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar timerProgressBar;

  @NonNull
  public final TextView tvEliminationMessage;

  @NonNull
  public final TextView tvPlayerCount;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final TextView tvTimer;

  private ActivityTournamentQuizBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnOptionA, @NonNull MaterialButton btnOptionB,
      @NonNull MaterialButton btnOptionC, @NonNull MaterialButton btnOptionD,
      @NonNull FrameLayout eliminationOverlay, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar timerProgressBar, @NonNull TextView tvEliminationMessage,
      @NonNull TextView tvPlayerCount, @NonNull TextView tvQuestion,
      @NonNull TextView tvQuestionNumber, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnOptionA = btnOptionA;
    this.btnOptionB = btnOptionB;
    this.btnOptionC = btnOptionC;
    this.btnOptionD = btnOptionD;
    this.eliminationOverlay = eliminationOverlay;
    this.progressBar = progressBar;
    this.timerProgressBar = timerProgressBar;
    this.tvEliminationMessage = tvEliminationMessage;
    this.tvPlayerCount = tvPlayerCount;
    this.tvQuestion = tvQuestion;
    this.tvQuestionNumber = tvQuestionNumber;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTournamentQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Suited to an activity's content view: with no parent there is nothing to attach to and no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTournamentQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately so that root stays
    // the layout's own view.
    View root = inflater.inflate(R.layout.activity_tournament_quiz, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTournamentQuizBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run from option A to D, then through the remaining ids. If btn_option_c and tv_timer
    // are both missing, the search stops at btn_option_c and only that id appears in the message.
    missingId: {
      id = R.id.btn_option_a;
      // The generic lookup infers MaterialButton from the left side. A view of another class under
      // this id throws ClassCastException rather than being reported as missing.
      MaterialButton btnOptionA = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionA == null) {
        break missingId;
      }

      id = R.id.btn_option_b;
      MaterialButton btnOptionB = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionB == null) {
        break missingId;
      }

      id = R.id.btn_option_c;
      MaterialButton btnOptionC = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionC == null) {
        break missingId;
      }

      id = R.id.btn_option_d;
      MaterialButton btnOptionD = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionD == null) {
        break missingId;
      }

      id = R.id.elimination_overlay;
      FrameLayout eliminationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (eliminationOverlay == null) {
        break missingId;
      }

      // Other layouts in this package also use progress_bar. The search is scoped to this root, so
      // only this screen's view can match.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timer_progress_bar;
      ProgressBar timerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (timerProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_elimination_message;
      TextView tvEliminationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEliminationMessage == null) {
        break missingId;
      }

      id = R.id.tv_player_count;
      TextView tvPlayerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerCount == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_number;
      TextView tvQuestionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a CoordinatorLayout
      // throws ClassCastException only when all twelve views exist.
      return new ActivityTournamentQuizBinding((CoordinatorLayout) rootView, btnOptionA,
          btnOptionB, btnOptionC, btnOptionD, eliminationOverlay, progressBar, timerProgressBar,
          tvEliminationMessage, tvPlayerCount, tvQuestion, tvQuestionNumber, tvTimer);
    }
    // Turns the int saved at the break into its package:id/name form, such as one ending in
    // :id/tv_timer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the only record of which view was missing, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
