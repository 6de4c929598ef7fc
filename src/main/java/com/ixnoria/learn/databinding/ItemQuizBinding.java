/*
 * Wraps an inflated quiz list item on a MaterialCardView root. It holds the creator picture plus
 * the TextViews for attempts, creator name, question count, description, title and success rate.
 * inflate loads the item layout, optionally adds it to a parent, and passes the root to bind. bind
 * looks up seven children by id, one after another, and returns a binding only when every one is
 * found. Callers then fill the views through the public fields and place the card through getRoot.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemQuizBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * MaterialCardView so callers get card methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CircleImageView ivCreatorPicture;

  @NonNull
  public final TextView tvAttempts;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvQuizDescription;

  @NonNull
  public final TextView tvQuizTitle;

  @NonNull
  public final TextView tvSuccessRate;

  private ItemQuizBinding(@NonNull MaterialCardView rootView,
      @NonNull CircleImageView ivCreatorPicture, @NonNull TextView tvAttempts,
      @NonNull TextView tvCreatorName, @NonNull TextView tvQuestionCount,
      @NonNull TextView tvQuizDescription, @NonNull TextView tvQuizTitle,
      @NonNull TextView tvSuccessRate) {
    this.rootView = rootView;
    this.ivCreatorPicture = ivCreatorPicture;
    this.tvAttempts = tvAttempts;
    this.tvCreatorName = tvCreatorName;
    this.tvQuestionCount = tvQuestionCount;
    this.tvQuizDescription = tvQuizDescription;
    this.tvQuizTitle = tvQuizTitle;
    this.tvSuccessRate = tvSuccessRate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the item is built without layout params from a
    // parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in declaration order; the first null leaves id at that lookup's value
    // and jumps to the throw, so the later views are never searched.
    missingId: {
      id = R.id.iv_creator_picture;
      CircleImageView ivCreatorPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatorPicture == null) {
        break missingId;
      }

      id = R.id.tv_attempts;
      TextView tvAttempts = ViewBindings.findChildViewById(rootView, id);
      if (tvAttempts == null) {
        break missingId;
      }

      id = R.id.tv_creator_name;
      TextView tvCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tv_question_count;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      id = R.id.tv_quiz_description;
      TextView tvQuizDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizDescription == null) {
        break missingId;
      }

      id = R.id.tv_quiz_title;
      TextView tvQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTitle == null) {
        break missingId;
      }

      id = R.id.tv_success_rate;
      TextView tvSuccessRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessRate == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a root of the wrong type with a
      // missing child reports the missing id, while one that has every child fails here with
      // ClassCastException.
      return new ItemQuizBinding((MaterialCardView) rootView, ivCreatorPicture, tvAttempts,
          tvCreatorName, tvQuestionCount, tvQuizDescription, tvQuizTitle, tvSuccessRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
