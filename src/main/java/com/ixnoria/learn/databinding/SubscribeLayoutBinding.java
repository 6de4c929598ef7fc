/*
 * Gives typed access to the six views of subscribe_layout, including a nested RelativeLayout,
 * through final fields set once in the private constructor. inflate builds the layout, adds it to
 * parent only when attachToParent is true, and hands it to bind, which resolves the ids. The same
 * bind serves a tree inflated by other code, as long as that tree contains every id.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class SubscribeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView app;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView delaroy;

  @NonNull
  public final ImageView rasbitaSubscribe;

  @NonNull
  public final RelativeLayout screenMain;

  @NonNull
  public final TextView subDesc;

  private SubscribeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView app,
      @NonNull Button btnCancel, @NonNull TextView delaroy, @NonNull ImageView rasbitaSubscribe,
      @NonNull RelativeLayout screenMain, @NonNull TextView subDesc) {
    this.rootView = rootView;
    this.app = app;
    this.btnCancel = btnCancel;
    this.delaroy = delaroy;
    this.rasbitaSubscribe = rasbitaSubscribe;
    this.screenMain = screenMain;
    this.subDesc = subDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because addView is called on it in the
    // other case.
    View root = inflater.inflate(R.layout.subscribe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order app, btnCancel, delaroy, rasbita_subscribe, screen_main, subDesc. A
    // break at any step leaves id on that step's id, so only the first missing view is reported
    // even when several are absent.
    missingId: {
      id = R.id.app;
      ImageView app = ViewBindings.findChildViewById(rootView, id);
      if (app == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.delaroy;
      TextView delaroy = ViewBindings.findChildViewById(rootView, id);
      if (delaroy == null) {
        break missingId;
      }

      id = R.id.rasbita_subscribe;
      ImageView rasbitaSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (rasbitaSubscribe == null) {
        break missingId;
      }

      id = R.id.screen_main;
      RelativeLayout screenMain = ViewBindings.findChildViewById(rootView, id);
      if (screenMain == null) {
        break missingId;
      }

      id = R.id.subDesc;
      TextView subDesc = ViewBindings.findChildViewById(rootView, id);
      if (subDesc == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root is cast to RelativeLayout, so a
      // root of another type throws ClassCastException.
      return new SubscribeLayoutBinding((RelativeLayout) rootView, app, btnCancel, delaroy,
          rasbitaSubscribe, screenMain, subDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name; for example, a
    // tree without subDesc yields a message ending in the package-qualified name id/subDesc.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
