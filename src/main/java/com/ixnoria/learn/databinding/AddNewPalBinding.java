/*
 * Binds a small form under a LinearLayout root with two EditText fields, a label and three
 * buttons. The inflate methods build R.layout.add_new_pal and delegate to bind. bind finds the six
 * views by ID in order and throws, naming the first one absent, if any lookup comes back null.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

/**
 * Field names repeat the layout IDs as written, for example btnadd for R.id.btnadd, because each
 * field is filled from the ID of the same spelling.
 */
public final class AddNewPalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnadd;

  @NonNull
  public final Button btnaddshare;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextView textViewOR;

  private AddNewPalBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnadd, @NonNull Button btnaddshare, @NonNull EditText etContent,
      @NonNull EditText etEmail, @NonNull TextView textViewOR) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnadd = btnadd;
    this.btnaddshare = btnaddshare;
    this.etContent = etContent;
    this.etEmail = etEmail;
    this.textViewOR = textViewOR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewPalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewPalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens separately below so that root
    // remains the LinearLayout.
    View root = inflater.inflate(R.layout.add_new_pal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewPalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks the six IDs from btnCancel to textViewOR in that order. If etContent is missing, id
    // holds R.id.etContent when the break runs, and etEmail and textViewOR are not searched.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnadd;
      Button btnadd = ViewBindings.findChildViewById(rootView, id);
      if (btnadd == null) {
        break missingId;
      }

      id = R.id.btnaddshare;
      Button btnaddshare = ViewBindings.findChildViewById(rootView, id);
      if (btnaddshare == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.textViewOR;
      TextView textViewOR = ViewBindings.findChildViewById(rootView, id);
      if (textViewOR == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException after every
      // lookup has already passed.
      return new AddNewPalBinding((LinearLayout) rootView, btnCancel, btnadd, btnaddshare, etContent,
          etEmail, textViewOR);
    }
    // Turns the stored numeric ID into a resource name so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
