/*
 * Wraps an inflated quiz card whose root is a CardView, exposing the creator image, payout amount
 * and quiz title views. bind looks up three children by id and treats the root itself as the card,
 * so cardQuiz and getRoot() return the same object. inflate picks the layout and delegates to
 * bind.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemPlayEarnQuizBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same reference as rootView; it is set from a cast of the root rather than a child
   * lookup, so it can never be the view reported as missing.
   */
  @NonNull
  public final CardView cardQuiz;

  @NonNull
  public final CircleImageView ivCreatorImage;

  @NonNull
  public final TextView tvPayoutAmount;

  @NonNull
  public final TextView tvQuizTitle;

  private ItemPlayEarnQuizBinding(@NonNull CardView rootView, @NonNull CardView cardQuiz,
      @NonNull CircleImageView ivCreatorImage, @NonNull TextView tvPayoutAmount,
      @NonNull TextView tvQuizTitle) {
    this.rootView = rootView;
    this.cardQuiz = cardQuiz;
    this.ivCreatorImage = ivCreatorImage;
    this.tvPayoutAmount = tvPayoutAmount;
    this.tvQuizTitle = tvQuizTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayEarnQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayEarnQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_play_earn_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayEarnQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The card is the root itself, so it is cast rather than searched among the children; a root
      // that is not a CardView fails here with ClassCastException before any id check.
      CardView cardQuiz = (CardView) rootView;

      id = R.id.iv_creator_image;
      // The lookup result is assigned to the declared type without a check, so a view with this id
      // that is not a CircleImageView raises ClassCastException here instead of the missing-view
      // error.
      CircleImageView ivCreatorImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatorImage == null) {
        break missingId;
      }

      id = R.id.tv_payout_amount;
      TextView tvPayoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayoutAmount == null) {
        break missingId;
      }

      id = R.id.tv_quiz_title;
      TextView tvQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTitle == null) {
        break missingId;
      }

      return new ItemPlayEarnQuizBinding((CardView) rootView, cardQuiz, ivCreatorImage,
          tvPayoutAmount, tvQuizTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
