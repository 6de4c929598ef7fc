/*
 * Wraps the dialog_challenge_quiz layout, exposing its LinearLayout root and sixteen child views
 * (done, true and false buttons, three containers, a progress bar and eight text views) as typed
 * fields. Either inflate overload inflates the layout and calls bind. bind looks up each child in
 * a fixed order and stops at the first missing one, turning its ID into a resource name in a
 * NullPointerException. A successful bind passes every view to the private constructor, so all
 * public fields are non-null from then on.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

public final class DialogChallengeQuizBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the dialog layout must have a LinearLayout as
   * its top element.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each MaterialButton field is found inside the root by its own ID: btn_done, btn_false or
   * btn_true.
   */
  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final MaterialButton btnFalse;

  @NonNull
  public final MaterialButton btnTrue;

  /**
   * Three separate containers, each required; bind fails if any one of these IDs is missing from
   * the layout.
   */
  @NonNull
  public final LinearLayout layoutAnswerButtons;

  @NonNull
  public final LinearLayout layoutCompletion;

  @NonNull
  public final LinearLayout layoutFeedback;

  /**
   * Looked up by progress_challenge, an ID distinct from the progress bars in the other layouts.
   */
  @NonNull
  public final ProgressBar progressChallenge;

  @NonNull
  public final TextView tvCompletionMessage;

  @NonNull
  public final TextView tvCompletionScore;

  @NonNull
  public final TextView tvCompletionTitle;

  @NonNull
  public final TextView tvFeedbackSubtitle;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public final TextView tvOpponentLabel;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionProgress;

  @NonNull
  public final TextView tvQuestionTranslation;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a view.
   */
  private DialogChallengeQuizBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDone,
      @NonNull MaterialButton btnFalse, @NonNull MaterialButton btnTrue,
      @NonNull LinearLayout layoutAnswerButtons, @NonNull LinearLayout layoutCompletion,
      @NonNull LinearLayout layoutFeedback, @NonNull ProgressBar progressChallenge,
      @NonNull TextView tvCompletionMessage, @NonNull TextView tvCompletionScore,
      @NonNull TextView tvCompletionTitle, @NonNull TextView tvFeedbackSubtitle,
      @NonNull TextView tvFeedbackTitle, @NonNull TextView tvOpponentLabel,
      @NonNull TextView tvQuestion, @NonNull TextView tvQuestionProgress,
      @NonNull TextView tvQuestionTranslation) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnFalse = btnFalse;
    this.btnTrue = btnTrue;
    this.layoutAnswerButtons = layoutAnswerButtons;
    this.layoutCompletion = layoutCompletion;
    this.layoutFeedback = layoutFeedback;
    this.progressChallenge = progressChallenge;
    this.tvCompletionMessage = tvCompletionMessage;
    this.tvCompletionScore = tvCompletionScore;
    this.tvCompletionTitle = tvCompletionTitle;
    this.tvFeedbackSubtitle = tvFeedbackSubtitle;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.tvOpponentLabel = tvOpponentLabel;
    this.tvQuestion = tvQuestion;
    this.tvQuestionProgress = tvQuestionProgress;
    this.tvQuestionTranslation = tvQuestionTranslation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChallengeQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, so the returned root has no layout params
    // from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChallengeQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is handled by the check below and bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_challenge_quiz, parent, false);
    // Requires a non-null parent when true, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChallengeQuizBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed view; the first
      // lookup here is btn_done, so a layout without it fails before btn_false is searched.
      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_false;
      MaterialButton btnFalse = ViewBindings.findChildViewById(rootView, id);
      if (btnFalse == null) {
        break missingId;
      }

      id = R.id.btn_true;
      MaterialButton btnTrue = ViewBindings.findChildViewById(rootView, id);
      if (btnTrue == null) {
        break missingId;
      }

      id = R.id.layout_answer_buttons;
      LinearLayout layoutAnswerButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswerButtons == null) {
        break missingId;
      }

      id = R.id.layout_completion;
      LinearLayout layoutCompletion = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompletion == null) {
        break missingId;
      }

      id = R.id.layout_feedback;
      LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.progress_challenge;
      ProgressBar progressChallenge = ViewBindings.findChildViewById(rootView, id);
      if (progressChallenge == null) {
        break missingId;
      }

      id = R.id.tv_completion_message;
      TextView tvCompletionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionMessage == null) {
        break missingId;
      }

      id = R.id.tv_completion_score;
      TextView tvCompletionScore = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionScore == null) {
        break missingId;
      }

      id = R.id.tv_completion_title;
      TextView tvCompletionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionTitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_subtitle;
      TextView tvFeedbackSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.tv_opponent_label;
      TextView tvOpponentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentLabel == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_progress;
      TextView tvQuestionProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionProgress == null) {
        break missingId;
      }

      id = R.id.tv_question_translation;
      TextView tvQuestionTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTranslation == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; rootView is cast to LinearLayout, which
      // throws ClassCastException if the root has another type.
      return new DialogChallengeQuizBinding((LinearLayout) rootView, btnDone, btnFalse, btnTrue,
          layoutAnswerButtons, layoutCompletion, layoutFeedback, progressChallenge,
          tvCompletionMessage, tvCompletionScore, tvCompletionTitle, tvFeedbackSubtitle,
          tvFeedbackTitle, tvOpponentLabel, tvQuestion, tvQuestionProgress,
          tvQuestionTranslation);
    }
    // Only a break reaches this point, with id holding the first missing view; getResourceName
    // gives its package:type/entry name, e.g. ending in id/tv_question when that text view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
