/*
 * Wraps a full-screen quiz card on a FrameLayout root. It exposes a play button, a creator
 * container, creator-avatar and quiz-image ImageViews, and nine TextViews for average score,
 * category, coins, creator name, description, difficulty, play count, question count and title.
 * inflate loads the layout and defers to bind. bind makes thirteen lookups in a fixed order and
 * builds the binding only when all succeed; otherwise it throws, naming the first missing id.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

public final class ItemQuizCardFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final LinearLayout creatorContainer;

  @NonNull
  public final ImageView ivCreatorAvatar;

  @NonNull
  public final ImageView ivQuizImage;

  @NonNull
  public final TextView tvAvgScore;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvTitle;

  private ItemQuizCardFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnPlay, @NonNull LinearLayout creatorContainer,
      @NonNull ImageView ivCreatorAvatar, @NonNull ImageView ivQuizImage,
      @NonNull TextView tvAvgScore, @NonNull TextView tvCategory, @NonNull TextView tvCoins,
      @NonNull TextView tvCreatorName, @NonNull TextView tvDescription,
      @NonNull TextView tvDifficulty, @NonNull TextView tvPlayCount,
      @NonNull TextView tvQuestionCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.creatorContainer = creatorContainer;
    this.ivCreatorAvatar = ivCreatorAvatar;
    this.ivQuizImage = ivQuizImage;
    this.tvAvgScore = tvAvgScore;
    this.tvCategory = tvCategory;
    this.tvCoins = tvCoins;
    this.tvCreatorName = tvCreatorName;
    this.tvDescription = tvDescription;
    this.tvDifficulty = tvDifficulty;
    this.tvPlayCount = tvPlayCount;
    this.tvQuestionCount = tvQuestionCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returning the narrower FrameLayout type is allowed because ViewBinding declares getRoot as
    // returning View.
    return rootView;
  }

  @NonNull
  public static ItemQuizCardFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params from any container and
    // is left detached; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizCardFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false so that the call returns the layout's
    // own root, which bind needs; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.item_quiz_card_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizCardFullscreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order, and id is reassigned before each one so the throw below knows
    // which failed; if btn_play and tv_title are both absent, only btn_play, checked first, is
    // reported.
    missingId: {
      id = R.id.btn_play;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.creator_container;
      // findChildViewById hands back its result as the declared type without checking it, so a
      // view under creator_container that is not a LinearLayout throws ClassCastException here
      // rather than the missing-view exception.
      LinearLayout creatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (creatorContainer == null) {
        break missingId;
      }

      id = R.id.iv_creator_avatar;
      ImageView ivCreatorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_quiz_image;
      ImageView ivQuizImage = ViewBindings.findChildViewById(rootView, id);
      if (ivQuizImage == null) {
        break missingId;
      }

      id = R.id.tv_avg_score;
      TextView tvAvgScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgScore == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_creator_name;
      TextView tvCreatorName = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_play_count;
      TextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      id = R.id.tv_question_count;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a root of another type that has every
      // child fails here with ClassCastException.
      return new ItemQuizCardFullscreenBinding((FrameLayout) rootView, btnPlay, creatorContainer,
          ivCreatorAvatar, ivQuizImage, tvAvgScore, tvCategory, tvCoins, tvCreatorName,
          tvDescription, tvDifficulty, tvPlayCount, tvQuestionCount, tvTitle);
    }
    // The NullPointerException carries the full resource name of the first missing view, built
    // with concat; no partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
