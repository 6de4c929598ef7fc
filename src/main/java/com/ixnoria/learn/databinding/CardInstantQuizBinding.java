/*
 * Wraps the card_instant_quiz layout, whose root is a MaterialCardView, so callers get its
 * true/false, next, retry and sign-in buttons, five container layouts, two progress bars and
 * thirteen text views as typed fields. Both inflate overloads inflate the layout and pass the root
 * to bind. bind looks up each required child in turn and stops at the first one that is absent,
 * throwing with that view's resource name. Instances only hold the view references captured when
 * bind succeeds.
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
import com.google.android.material.card.MaterialCardView;
import com.ixnoria.learn.R;

public final class CardInstantQuizBinding implements ViewBinding {
  /**
   * Holds the same object as cardInstantQuiz, because bind passes the root view for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each button field is a child found by bind, never the root, and is non-null once an instance
   * exists.
   */
  @NonNull
  public final MaterialButton btnFalse;

  @NonNull
  public final MaterialButton btnNextQuiz;

  @NonNull
  public final MaterialButton btnRetryQuiz;

  @NonNull
  public final MaterialButton btnSignInToEarn;

  @NonNull
  public final MaterialButton btnTrue;

  /**
   * Not looked up: bind takes it directly from the root view, so the card must carry this ID on
   * its top element.
   */
  @NonNull
  public final MaterialCardView cardInstantQuiz;

  /**
   * The five LinearLayout fields are separate containers inside the card, and bind requires every
   * one of them to be present.
   */
  @NonNull
  public final LinearLayout layoutAnswerButtons;

  @NonNull
  public final LinearLayout layoutCompletion;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutQuizError;

  @NonNull
  public final LinearLayout layoutQuizInfo;

  /**
   * Two distinct progress bars, looked up by progress_loading and progress_quiz, so code that
   * shows one does not affect the other.
   */
  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ProgressBar progressQuiz;

  @NonNull
  public final TextView tvCompletionEarnings;

  @NonNull
  public final TextView tvCompletionScore;

  @NonNull
  public final TextView tvCompletionTitle;

  @NonNull
  public final TextView tvFeedbackSubtitle;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public final TextView tvInstantQuizTitle;

  @NonNull
  public final TextView tvQuestionOriginal;

  @NonNull
  public final TextView tvQuestionProgress;

  @NonNull
  public final TextView tvQuestionTranslation;

  @NonNull
  public final TextView tvQuizCategory;

  @NonNull
  public final TextView tvQuizErrorMessage;

  @NonNull
  public final TextView tvQuizPayout;

  /**
   * Private, so instances come only from bind, after all twenty-four child lookups have returned
   * non-null views.
   */
  private CardInstantQuizBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnFalse, @NonNull MaterialButton btnNextQuiz,
      @NonNull MaterialButton btnRetryQuiz, @NonNull MaterialButton btnSignInToEarn,
      @NonNull MaterialButton btnTrue, @NonNull MaterialCardView cardInstantQuiz,
      @NonNull LinearLayout layoutAnswerButtons, @NonNull LinearLayout layoutCompletion,
      @NonNull LinearLayout layoutFeedback, @NonNull LinearLayout layoutQuizError,
      @NonNull LinearLayout layoutQuizInfo, @NonNull ProgressBar progressLoading,
      @NonNull ProgressBar progressQuiz, @NonNull TextView tvCompletionEarnings,
      @NonNull TextView tvCompletionScore, @NonNull TextView tvCompletionTitle,
      @NonNull TextView tvFeedbackSubtitle, @NonNull TextView tvFeedbackTitle,
      @NonNull TextView tvInstantQuizTitle, @NonNull TextView tvQuestionOriginal,
      @NonNull TextView tvQuestionProgress, @NonNull TextView tvQuestionTranslation,
      @NonNull TextView tvQuizCategory, @NonNull TextView tvQuizErrorMessage,
      @NonNull TextView tvQuizPayout) {
    this.rootView = rootView;
    this.btnFalse = btnFalse;
    this.btnNextQuiz = btnNextQuiz;
    this.btnRetryQuiz = btnRetryQuiz;
    this.btnSignInToEarn = btnSignInToEarn;
    this.btnTrue = btnTrue;
    this.cardInstantQuiz = cardInstantQuiz;
    this.layoutAnswerButtons = layoutAnswerButtons;
    this.layoutCompletion = layoutCompletion;
    this.layoutFeedback = layoutFeedback;
    this.layoutQuizError = layoutQuizError;
    this.layoutQuizInfo = layoutQuizInfo;
    this.progressLoading = progressLoading;
    this.progressQuiz = progressQuiz;
    this.tvCompletionEarnings = tvCompletionEarnings;
    this.tvCompletionScore = tvCompletionScore;
    this.tvCompletionTitle = tvCompletionTitle;
    this.tvFeedbackSubtitle = tvFeedbackSubtitle;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.tvInstantQuizTitle = tvInstantQuizTitle;
    this.tvQuestionOriginal = tvQuestionOriginal;
    this.tvQuestionProgress = tvQuestionProgress;
    this.tvQuestionTranslation = tvQuestionTranslation;
    this.tvQuizCategory = tvQuizCategory;
    this.tvQuizErrorMessage = tvQuizErrorMessage;
    this.tvQuizPayout = tvQuizPayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInstantQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached card that the caller must add to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInstantQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params from
    // the parent without adding the card yet.
    View root = inflater.inflate(R.layout.card_instant_quiz, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInstantQuizBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the same order as the constructor parameters, and the first null result
    // leaves this block. For example, if the layout has btn_false and btn_next_quiz but no
    // btn_retry_quiz, id is R.id.btn_retry_quiz when the break happens and no later view is
    // searched.
    missingId: {
      id = R.id.btn_false;
      MaterialButton btnFalse = ViewBindings.findChildViewById(rootView, id);
      if (btnFalse == null) {
        break missingId;
      }

      id = R.id.btn_next_quiz;
      MaterialButton btnNextQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnNextQuiz == null) {
        break missingId;
      }

      id = R.id.btn_retry_quiz;
      MaterialButton btnRetryQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryQuiz == null) {
        break missingId;
      }

      id = R.id.btn_sign_in_to_earn;
      MaterialButton btnSignInToEarn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInToEarn == null) {
        break missingId;
      }

      id = R.id.btn_true;
      MaterialButton btnTrue = ViewBindings.findChildViewById(rootView, id);
      if (btnTrue == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children, not the root itself, so the
      // card view is taken by casting rootView; a root of any other type fails this cast with
      // ClassCastException before the remaining lookups.
      MaterialCardView cardInstantQuiz = (MaterialCardView) rootView;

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

      id = R.id.layout_quiz_error;
      LinearLayout layoutQuizError = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizError == null) {
        break missingId;
      }

      id = R.id.layout_quiz_info;
      LinearLayout layoutQuizInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizInfo == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.progress_quiz;
      ProgressBar progressQuiz = ViewBindings.findChildViewById(rootView, id);
      if (progressQuiz == null) {
        break missingId;
      }

      id = R.id.tv_completion_earnings;
      TextView tvCompletionEarnings = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletionEarnings == null) {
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

      id = R.id.tv_instant_quiz_title;
      TextView tvInstantQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInstantQuizTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_original;
      TextView tvQuestionOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionOriginal == null) {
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

      id = R.id.tv_quiz_category;
      TextView tvQuizCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizCategory == null) {
        break missingId;
      }

      id = R.id.tv_quiz_error_message;
      TextView tvQuizErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_quiz_payout;
      TextView tvQuizPayout = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizPayout == null) {
        break missingId;
      }

      // The cast is repeated for the rootView argument, so the same card object fills both
      // rootView and cardInstantQuiz.
      return new CardInstantQuizBinding((MaterialCardView) rootView, btnFalse, btnNextQuiz,
          btnRetryQuiz, btnSignInToEarn, btnTrue, cardInstantQuiz, layoutAnswerButtons,
          layoutCompletion, layoutFeedback, layoutQuizError, layoutQuizInfo, progressLoading,
          progressQuiz, tvCompletionEarnings, tvCompletionScore, tvCompletionTitle,
          tvFeedbackSubtitle, tvFeedbackTitle, tvInstantQuizTitle, tvQuestionOriginal,
          tvQuestionProgress, tvQuestionTranslation, tvQuizCategory, tvQuizErrorMessage,
          tvQuizPayout);
    }
    // Reached only through a break, with id naming the first missing view; getResourceName
    // converts it to a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
