/*
 * Binds the four views of the nav_header_main layout, two images and two texts, to final fields,
 * so callers reach them without their own lookups. Either inflate overload builds the view tree
 * and hands it to bind. bind looks up each required id and builds the instance, and it can also be
 * called directly on a tree inflated elsewhere. An instance exists only when every lookup
 * succeeded, which is why all four fields can be marked non-null.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgHeaderBg;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView website;

  private NavHeaderMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgHeaderBg,
      @NonNull ImageView imgProfile, @NonNull TextView name, @NonNull TextView website) {
    this.rootView = rootView;
    this.imgHeaderBg = imgHeaderBg;
    this.imgProfile = imgProfile;
    this.name = name;
    this.website = website;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout parameters for the root; the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.img_header_bg;
      ImageView imgHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderBg == null) {
        break missingId;
      }

      id = R.id.img_profile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new NavHeaderMainBinding((RelativeLayout) rootView, imgHeaderBg, imgProfile, name,
          website);
    }
    // Reached only through a break; id still holds the id whose lookup failed, and getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
