/*
 * Binds the activity_create_quiz_complete layout: a RelativeLayout root with two buttons and a
 * text view. inflate creates the layout, adds it to a parent only when asked, and hands the root
 * to bind. bind finds the three children by id and throws on the first missing one, so an instance
 * always has all three set.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class ActivityCreateQuizCompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCreateNew;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final TextView logText;

  /**
   * Reached only from bind after all three lookups return views. It stores them unchanged.
   */
  private ActivityCreateQuizCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCreateNew, @NonNull Button btnShare, @NonNull TextView logText) {
    this.rootView = rootView;
    this.btnCreateNew = btnCreateNew;
    this.btnShare = btnShare;
    this.logText = logText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateQuizCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateQuizCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root whether or not attaching is
    // requested, which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_create_quiz_complete, parent, false);
    // With attachToParent set to true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateQuizCompleteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // The lookup order is btnCreateNew, btnShare, then logText. If two of them are absent, only
      // the earlier one is reported.
      id = R.id.btnCreateNew;
      Button btnCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNew == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.logText;
      TextView logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other type throws a ClassCastException here, after
      // the children were found.
      return new ActivityCreateQuizCompleteBinding((RelativeLayout) rootView, btnCreateNew,
          btnShare, logText);
    }
    // getResourceName turns the numeric id that failed into its resource name, so a missing
    // logText is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
