/*
 * Holds typed references to six views of the item_quiz_result layout: an ImageView and five
 * TextViews under a MaterialCardView root. Both inflate methods build the view tree and pass its
 * root to bind, which is also the entry point for a view inflated elsewhere. bind finds each view
 * by ID and hands them all to the private constructor, so the final fields are set once and are
 * never null. A layout lacking any of the six IDs makes bind throw instead of returning a partial
 * object.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixnoria.learn.R;

public final class ItemQuizResultBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final TextView tvCorrectAnswer;

  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvStatement;

  @NonNull
  public final TextView tvYourAnswer;

  private ItemQuizResultBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivResultIcon,
      @NonNull TextView tvCorrectAnswer, @NonNull TextView tvQuestionNumber,
      @NonNull TextView tvResult, @NonNull TextView tvStatement, @NonNull TextView tvYourAnswer) {
    this.rootView = rootView;
    this.ivResultIcon = ivResultIcon;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvQuestionNumber = tvQuestionNumber;
    this.tvResult = tvResult;
    this.tvStatement = tvStatement;
    this.tvYourAnswer = tvYourAnswer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build layout params from, so the root's layout_
    // attributes are not applied until the card is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so inflate returns the card root rather than the parent, because
    // bind needs that root; attaching, when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.item_quiz_result, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view. If the icon and
      // tv_correct_answer are found but tv_question_number is not, id is left at
      // R.id.tv_question_number and that is the name reported.
      id = R.id.iv_result_icon;
      ImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer;
      TextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tv_question_number;
      TextView tvQuestionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tv_your_answer;
      TextView tvYourAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvYourAnswer == null) {
        break missingId;
      }

      return new ItemQuizResultBinding((MaterialCardView) rootView, ivResultIcon, tvCorrectAnswer,
          tvQuestionNumber, tvResult, tvStatement, tvYourAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
