/*
 * Wraps a quiz card item whose root is a MaterialCardView, exposing a category indicator View and
 * eleven TextViews for bookmark, category, creator, description, difficulty, estimated time,
 * title, rating, recommended badge, total plays and trending indicator. bind treats the root
 * itself as the card and looks up the twelve children by id. inflate builds the item layout and
 * passes it to bind; a binding exists only if all twelve are found, so every public field is
 * non-null afterwards.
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

public final class ItemQuizCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root, so styling
   * the card through cardQuiz changes what getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardQuiz;

  /**
   * Typed as plain View, so bind accepts a view of any class under category_indicator; only View
   * methods are available on it without a cast.
   */
  @NonNull
  public final View categoryIndicator;

  @NonNull
  public final TextView tvBookmark;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvEstimatedTime;

  @NonNull
  public final TextView tvQuizTitle;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvRecommendedBadge;

  @NonNull
  public final TextView tvTotalPlays;

  @NonNull
  public final TextView tvTrendingIndicator;

  /**
   * Receives the root twice, once as rootView and once as cardQuiz, followed by the twelve
   * looked-up children in the same order bind finds them.
   */
  private ItemQuizCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardQuiz, @NonNull View categoryIndicator,
      @NonNull TextView tvBookmark, @NonNull TextView tvCategory, @NonNull TextView tvCreatorName,
      @NonNull TextView tvDescription, @NonNull TextView tvDifficulty,
      @NonNull TextView tvEstimatedTime, @NonNull TextView tvQuizTitle, @NonNull TextView tvRating,
      @NonNull TextView tvRecommendedBadge, @NonNull TextView tvTotalPlays,
      @NonNull TextView tvTrendingIndicator) {
    this.rootView = rootView;
    this.cardQuiz = cardQuiz;
    this.categoryIndicator = categoryIndicator;
    this.tvBookmark = tvBookmark;
    this.tvCategory = tvCategory;
    this.tvCreatorName = tvCreatorName;
    this.tvDescription = tvDescription;
    this.tvDifficulty = tvDifficulty;
    this.tvEstimatedTime = tvEstimatedTime;
    this.tvQuizTitle = tvQuizTitle;
    this.tvRating = tvRating;
    this.tvRecommendedBadge = tvRecommendedBadge;
    this.tvTotalPlays = tvTotalPlays;
    this.tvTrendingIndicator = tvTrendingIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quiz_card, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the inflater itself is always told not to attach, so the view is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The card is the root itself, so it is cast rather than searched among the children, and
      // this happens before any lookup; a root that is not a MaterialCardView throws
      // ClassCastException here even when children are missing.
      MaterialCardView cardQuiz = (MaterialCardView) rootView;

      id = R.id.category_indicator;
      View categoryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (categoryIndicator == null) {
        break missingId;
      }

      id = R.id.tv_bookmark;
      // Each result is assigned to its declared type without a check, so a view under this id that
      // is not a TextView throws ClassCastException at the assignment instead of taking the
      // missing-view path.
      TextView tvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmark == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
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

      id = R.id.tv_estimated_time;
      TextView tvEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedTime == null) {
        break missingId;
      }

      id = R.id.tv_quiz_title;
      TextView tvQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTitle == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_recommended_badge;
      TextView tvRecommendedBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedBadge == null) {
        break missingId;
      }

      id = R.id.tv_total_plays;
      TextView tvTotalPlays = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPlays == null) {
        break missingId;
      }

      id = R.id.tv_trending_indicator;
      TextView tvTrendingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendingIndicator == null) {
        break missingId;
      }

      return new ItemQuizCardBinding((MaterialCardView) rootView, cardQuiz, categoryIndicator,
          tvBookmark, tvCategory, tvCreatorName, tvDescription, tvDifficulty, tvEstimatedTime,
          tvQuizTitle, tvRating, tvRecommendedBadge, tvTotalPlays, tvTrendingIndicator);
    }
    // id still holds the last lookup tried; an item missing only tv_rating fails after eight
    // successful lookups, with a message naming tv_rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
