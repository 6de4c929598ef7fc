/*
 * Binds the deals screen layout, whose root is a DrawerLayout, to typed fields for its ad
 * container, image, two linear layouts, navigation view and two scroll views. Either inflate
 * overload builds R.layout.activity_deals and hands the root to bind, which resolves each ID in
 * order and throws naming the first one absent. drawerLayout is not looked up: it is the root
 * itself, so it and getRoot return the same object.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ixnoria.learn.R;

public final class ActivityDealsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imgSpace;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout llvotes;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ScrollView scrollFB;

  @NonNull
  public final ScrollView svMain;

  /**
   * Private, and bind calls it only after every lookup has succeeded, so no field is null.
   */
  private ActivityDealsBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout adContainer,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView imgSpace,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout llvotes,
      @NonNull NavigationView navView, @NonNull ScrollView scrollFB, @NonNull ScrollView svMain) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.drawerLayout = drawerLayout;
    this.imgSpace = imgSpace;
    this.linearLayout3 = linearLayout3;
    this.llvotes = llvotes;
    this.navView = navView;
    this.scrollFB = scrollFB;
    this.svMain = svMain;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the first missing one.
    int id;
    // Each lookup sets id first, then breaks out on null, so the throw after the block always
    // knows which ID failed.
    missingId: {
      id = R.id.ad_container;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The root doubles as the drawer, so no ID lookup is needed. This cast runs after the
      // ad_container check, so a root that is not a DrawerLayout reaches ClassCastException here
      // only once ad_container was found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imgSpace;
      ImageView imgSpace = ViewBindings.findChildViewById(rootView, id);
      if (imgSpace == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.llvotes;
      LinearLayout llvotes = ViewBindings.findChildViewById(rootView, id);
      if (llvotes == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.scrollFB;
      ScrollView scrollFB = ViewBindings.findChildViewById(rootView, id);
      if (scrollFB == null) {
        break missingId;
      }

      id = R.id.svMain;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      return new ActivityDealsBinding((DrawerLayout) rootView, adContainer, drawerLayout, imgSpace,
          linearLayout3, llvotes, navView, scrollFB, svMain);
    }
    // Reached only through a break. For example, if nav_view is absent, the message names nav_view
    // even when scrollFB and svMain are missing too, because those are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
