/*
 * Holds the uploadphoto layout's ImageView and Button as final fields, set in a private
 * constructor that is reached only through inflate or bind. Both inflate overloads end in bind,
 * which resolves the two ids in order and returns a binding only when both views exist; otherwise
 * it throws a NullPointerException naming the missing one.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class UploadphotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView IdProf;

  @NonNull
  public final Button UploadBtn;

  private UploadphotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView IdProf,
      @NonNull Button UploadBtn) {
    this.rootView = rootView;
    this.IdProf = IdProf;
    this.UploadBtn = UploadBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadphotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadphotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uploadphoto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout missing IdProf or UploadBtn fails at once,
    // before any caller touches the fields.
    return bind(root);
  }

  @NonNull
  public static UploadphotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.IdProf;
      ImageView IdProf = ViewBindings.findChildViewById(rootView, id);
      if (IdProf == null) {
        break missingId;
      }

      id = R.id.UploadBtn;
      Button UploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (UploadBtn == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so bind needs a tree whose root has that type as
      // well as both ids.
      return new UploadphotoBinding((LinearLayout) rootView, IdProf, UploadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
