/*
 * Binds the true/false quiz creation layout to typed fields for its three buttons, two statement
 * containers, title and description fields, toolbar and two count labels. Either inflate overload
 * builds R.layout.activity_create_quiz_truefalse and hands the root view to bind. bind looks up
 * the ten child views by ID and returns a binding holding all of them, or throws naming the first
 * ID it could not find. The root is kept privately and exposed through getRoot, and no field
 * changes after construction.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixnoria.learn.R;

public final class ActivityCreateQuizTruefalseBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts whatever view it receives to LinearLayout, so a root
   * of another type fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddFalse;

  @NonNull
  public final MaterialButton btnAddTrue;

  @NonNull
  public final MaterialButton btnCreateQuiz;

  @NonNull
  public final LinearLayout containerFalseStatements;

  @NonNull
  public final LinearLayout containerTrueStatements;

  @NonNull
  public final TextInputEditText etQuizDescription;

  @NonNull
  public final TextInputEditText etQuizTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFalseCount;

  @NonNull
  public final TextView tvTrueCount;

  /**
   * Private, and bind calls it only after every lookup has returned non-null, so each public field
   * on any instance refers to a real view.
   */
  private ActivityCreateQuizTruefalseBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddFalse, @NonNull MaterialButton btnAddTrue,
      @NonNull MaterialButton btnCreateQuiz, @NonNull LinearLayout containerFalseStatements,
      @NonNull LinearLayout containerTrueStatements, @NonNull TextInputEditText etQuizDescription,
      @NonNull TextInputEditText etQuizTitle, @NonNull Toolbar toolbar,
      @NonNull TextView tvFalseCount, @NonNull TextView tvTrueCount) {
    this.rootView = rootView;
    this.btnAddFalse = btnAddFalse;
    this.btnAddTrue = btnAddTrue;
    this.btnCreateQuiz = btnCreateQuiz;
    this.containerFalseStatements = containerFalseStatements;
    this.containerTrueStatements = containerTrueStatements;
    this.etQuizDescription = etQuizDescription;
    this.etQuizTitle = etQuizTitle;
    this.toolbar = toolbar;
    this.tvFalseCount = tvFalseCount;
    this.tvTrueCount = tvTrueCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityCreateQuizTruefalseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateQuizTruefalseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand afterward; the parent is still given so
    // the inflater can build layout params for the root from it. If attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_quiz_truefalse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateQuizTruefalseBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the first missing one.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, and reaching the
    // return means all ten views were found. Lookups run in field order, so if both btn_add_false
    // and toolbar are absent, only btn_add_false is reported.
    missingId: {
      id = R.id.btn_add_false;
      MaterialButton btnAddFalse = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFalse == null) {
        break missingId;
      }

      id = R.id.btn_add_true;
      MaterialButton btnAddTrue = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTrue == null) {
        break missingId;
      }

      id = R.id.btn_create_quiz;
      MaterialButton btnCreateQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateQuiz == null) {
        break missingId;
      }

      id = R.id.container_false_statements;
      LinearLayout containerFalseStatements = ViewBindings.findChildViewById(rootView, id);
      if (containerFalseStatements == null) {
        break missingId;
      }

      id = R.id.container_true_statements;
      LinearLayout containerTrueStatements = ViewBindings.findChildViewById(rootView, id);
      if (containerTrueStatements == null) {
        break missingId;
      }

      id = R.id.et_quiz_description;
      TextInputEditText etQuizDescription = ViewBindings.findChildViewById(rootView, id);
      if (etQuizDescription == null) {
        break missingId;
      }

      id = R.id.et_quiz_title;
      TextInputEditText etQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (etQuizTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_false_count;
      TextView tvFalseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFalseCount == null) {
        break missingId;
      }

      id = R.id.tv_true_count;
      TextView tvTrueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTrueCount == null) {
        break missingId;
      }

      // This cast relies on the layout's root being a LinearLayout.
      return new ActivityCreateQuizTruefalseBinding((LinearLayout) rootView, btnAddFalse, btnAddTrue,
          btnCreateQuiz, containerFalseStatements, containerTrueStatements, etQuizDescription,
          etQuizTitle, toolbar, tvFalseCount, tvTrueCount);
    }
    // getResourceName yields the package:type/entry form, so the message reads like "Missing
    // required view with ID: com.ixnoria.learn:id/btn_add_true".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
