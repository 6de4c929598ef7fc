/*
 * Gives typed access to the views of the item_trending_quiz layout: the CardView root, a plain
 * View and six TextViews. Both inflate methods build the tree and pass its root to bind, which
 * resolves the child views by ID and hands them to the private constructor. Unlike the other
 * fields, cardTrendingQuiz is not looked up; bind takes it from the root itself, so it and getRoot
 * return the same CardView. If any looked-up ID is absent, bind throws a NullPointerException
 * naming the first missing one rather than returning a binding with gaps.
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

public final class ItemTrendingQuizBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind casts the root into this field instead of searching for it.
   */
  @NonNull
  public final CardView cardTrendingQuiz;

  /**
   * Declared as a plain View, so any view class at this ID passes; callers who need more than View
   * methods must cast.
   */
  @NonNull
  public final View categoryIndicator;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvQuizTitle;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvTotalPlays;

  @NonNull
  public final TextView tvTrendingIndicator;

  private ItemTrendingQuizBinding(@NonNull CardView rootView, @NonNull CardView cardTrendingQuiz,
      @NonNull View categoryIndicator, @NonNull TextView tvCategory,
      @NonNull TextView tvCreatorName, @NonNull TextView tvDifficulty,
      @NonNull TextView tvQuizTitle, @NonNull TextView tvRating, @NonNull TextView tvTotalPlays,
      @NonNull TextView tvTrendingIndicator) {
    this.rootView = rootView;
    this.cardTrendingQuiz = cardTrendingQuiz;
    this.categoryIndicator = categoryIndicator;
    this.tvCategory = tvCategory;
    this.tvCreatorName = tvCreatorName;
    this.tvDifficulty = tvDifficulty;
    this.tvQuizTitle = tvQuizTitle;
    this.tvRating = tvRating;
    this.tvTotalPlays = tvTotalPlays;
    this.tvTrendingIndicator = tvTrendingIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have nothing to build layout params
    // against and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendingQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the card root rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.item_trending_quiz, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so this root-level field is taken by a
      // cast. A root that is not a CardView throws ClassCastException here, before any lookup.
      CardView cardTrendingQuiz = (CardView) rootView;

      // Eight lookups follow, with id reset before each one. A miss on tv_rating after five
      // successes leaves id at R.id.tv_rating for the message below.
      id = R.id.category_indicator;
      View categoryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (categoryIndicator == null) {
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

      id = R.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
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

      // The root is cast again and passed alongside cardTrendingQuiz, so the two fields hold the
      // same object.
      return new ItemTrendingQuizBinding((CardView) rootView, cardTrendingQuiz, categoryIndicator,
          tvCategory, tvCreatorName, tvDifficulty, tvQuizTitle, tvRating, tvTotalPlays,
          tvTrendingIndicator);
    }
    // getResourceName turns the int ID back into its package-qualified resource name, which is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
