/*
 * Holds direct references to the views of the activity_referrals layout, whose root is a
 * DrawerLayout, so callers can reach them without repeated id lookups. Either inflate overload
 * builds the view tree and passes it to bind. bind finds each required child by id and throws with
 * the name of the first one missing; it can also be called on its own for a tree inflated
 * elsewhere. The constructor is private, so instances come only from these static methods, and
 * every field is fixed once construction returns.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.navigation.NavigationView;
import com.ixnoria.learn.R;

/**
 * Each public field maps to one id in the layout. The fields are final, so a binding never
 * switches to another view; a re-inflated tree needs a new binding.
 */
public final class ActivityReferralsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the DrawerLayout type rather than
   * plain View.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final MaxAdView applovinAdView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRate;

  @NonNull
  public final Button btnTweet;

  @NonNull
  public final Button btnadd;

  /**
   * Same object as the root: bind casts the root instead of searching for it, so drawerLayout and
   * getRoot() are one view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imgSpace;

  @NonNull
  public final ImageView imgSpacetop;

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

  @NonNull
  public final TextView textAds;

  @NonNull
  public final TextView txtBenefits;

  /**
   * Receives only views bind has already found to be non-null.
   */
  private ActivityReferralsBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout adContainer, @NonNull MaxAdView applovinAdView,
      @NonNull Button btnCancel, @NonNull Button btnRate, @NonNull Button btnTweet,
      @NonNull Button btnadd, @NonNull DrawerLayout drawerLayout, @NonNull ImageView imgSpace,
      @NonNull ImageView imgSpacetop, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout llvotes, @NonNull NavigationView navView,
      @NonNull ScrollView scrollFB, @NonNull ScrollView svMain, @NonNull TextView textAds,
      @NonNull TextView txtBenefits) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.applovinAdView = applovinAdView;
    this.btnCancel = btnCancel;
    this.btnRate = btnRate;
    this.btnTweet = btnTweet;
    this.btnadd = btnadd;
    this.drawerLayout = drawerLayout;
    this.imgSpace = imgSpace;
    this.imgSpacetop = imgSpacetop;
    this.linearLayout3 = linearLayout3;
    this.llvotes = llvotes;
    this.navView = navView;
    this.scrollFB = scrollFB;
    this.svMain = svMain;
    this.textAds = textAds;
    this.txtBenefits = txtBenefits;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater take layout params from
    // the parent without adding the view. The inflater therefore returns the layout's own root,
    // and the choice to attach is left to the next step.
    View root = inflater.inflate(R.layout.activity_referrals, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the root is already in the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityReferralsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in field order. If several views are missing, only the first in this sequence is
    // reported, so a layout lacking both ad_container and txtBenefits names ad_container.
    missingId: {
      id = R.id.ad_container;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.applovin_ad_view;
      // The generic lookup returns the type on the left. If the view with this id is not a
      // MaxAdView, the implicit cast throws ClassCastException instead of reporting a missing id.
      MaxAdView applovinAdView = ViewBindings.findChildViewById(rootView, id);
      if (applovinAdView == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRate;
      Button btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnTweet;
      Button btnTweet = ViewBindings.findChildViewById(rootView, id);
      if (btnTweet == null) {
        break missingId;
      }

      id = R.id.btnadd;
      Button btnadd = ViewBindings.findChildViewById(rootView, id);
      if (btnadd == null) {
        break missingId;
      }

      // The root itself is cast here, midway through the checks. A root that is not a DrawerLayout
      // therefore throws ClassCastException only if the six views above were all found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imgSpace;
      ImageView imgSpace = ViewBindings.findChildViewById(rootView, id);
      if (imgSpace == null) {
        break missingId;
      }

      id = R.id.imgSpacetop;
      ImageView imgSpacetop = ViewBindings.findChildViewById(rootView, id);
      if (imgSpacetop == null) {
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

      id = R.id.textAds;
      TextView textAds = ViewBindings.findChildViewById(rootView, id);
      if (textAds == null) {
        break missingId;
      }

      id = R.id.txtBenefits;
      TextView txtBenefits = ViewBindings.findChildViewById(rootView, id);
      if (txtBenefits == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, since the same cast already succeeded when
      // drawerLayout was assigned.
      return new ActivityReferralsBinding((DrawerLayout) rootView, adContainer, applovinAdView,
          btnCancel, btnRate, btnTweet, btnadd, drawerLayout, imgSpace, imgSpacetop, linearLayout3,
          llvotes, navView, scrollFB, svMain, textAds, txtBenefits);
    }
    // getResourceName turns the saved int back into its package:id/name form, so a missing btnRate
    // gives a message ending in :id/btnRate.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure, so a caller never holds one with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
