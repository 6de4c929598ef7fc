/*
 * Binds the tc_main layout, a LinearLayout root with a Button and a TextView, to an object that
 * exposes both as final fields. inflate creates the tree and passes it to bind. bind finds
 * btnCancel and then mylargeText, and either constructs the binding or throws an exception naming
 * the first id it could not find.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class TcMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView mylargeText;

  private TcMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull TextView mylargeText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.mylargeText = mylargeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TcMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TcMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand after inflation, because the inflater itself never
    // attaches; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tc_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TcMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.mylargeText;
      TextView mylargeText = ViewBindings.findChildViewById(rootView, id);
      if (mylargeText == null) {
        break missingId;
      }

      return new TcMainBinding((LinearLayout) rootView, btnCancel, mylargeText);
    }
    // With two lookups, id is R.id.btnCancel if the first one failed and R.id.mylargeText if only
    // the second did; either way, the exception carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
