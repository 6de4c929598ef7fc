/*
 * Wraps the register layout, a LinearLayout holding two text views, a MaterialButton and two check
 * boxes, in an object whose final fields point at those views. The one-argument inflate delegates
 * to the three-argument one, which inflates the layout, optionally adds it to a parent and passes
 * the root to bind. bind checks the five ids in field order and either returns a complete binding
 * or throws, so code holding an instance never needs null checks on its fields.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

public final class RegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextView btnViewTC;

  @NonNull
  public final CheckBox checkboxTc;

  @NonNull
  public final CheckBox checkboxTcugc;

  private RegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPrivacy,
      @NonNull MaterialButton btnRegister, @NonNull TextView btnViewTC,
      @NonNull CheckBox checkboxTc, @NonNull CheckBox checkboxTcugc) {
    this.rootView = rootView;
    this.btnPrivacy = btnPrivacy;
    this.btnRegister = btnRegister;
    this.btnViewTC = btnViewTC;
    this.checkboxTc = checkboxTc;
    this.checkboxTcugc = checkboxTcugc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block gives the five lookups one shared exit: the first null result breaks out
    // with id set to the id that failed, and the code after the block reports it. When all five
    // are found, the return inside the block skips that report.
    missingId: {
      id = R.id.btnPrivacy;
      TextView btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnViewTC;
      TextView btnViewTC = ViewBindings.findChildViewById(rootView, id);
      if (btnViewTC == null) {
        break missingId;
      }

      id = R.id.checkbox_tc;
      CheckBox checkboxTc = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTc == null) {
        break missingId;
      }

      id = R.id.checkbox_tcugc;
      CheckBox checkboxTcugc = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTcugc == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, since the view passed in is cast without a check.
      return new RegisterBinding((LinearLayout) rootView, btnPrivacy, btnRegister, btnViewTC,
          checkboxTc, checkboxTcugc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
