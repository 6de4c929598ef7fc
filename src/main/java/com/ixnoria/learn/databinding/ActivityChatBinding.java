/*
 * Holds typed references to the views of the activity_chat layout, whose root is a DrawerLayout. A
 * caller gets an instance either from inflate, which builds the layout and hands its root to bind,
 * or from bind directly with a root inflated elsewhere. bind looks up each required id below the
 * root in a fixed order and throws on the first one absent. As a result, a constructed instance
 * has all seventeen view fields set, and the fields never change after the private constructor
 * stores them.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.ads.MaxAdView;
import com.appodeal.ads.BannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ixnoria.learn.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to DrawerLayout, and the same object
   * as the public drawerLayout field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MaxAdView applovinAdView;

  @NonNull
  public final BannerView appodealBannerView;

  /**
   * Not found by id: bind reuses the cast root for this field, so drawerLayout and getRoot() refer
   * to one view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout inmobiBannerContainer;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final HorizontalScrollView svAds;

  @NonNull
  public final HorizontalScrollView svButtons;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView textAds;

  @NonNull
  public final TextView textBalance;

  @NonNull
  public final TextView textChoose;

  @NonNull
  public final TextView textGuide;

  @NonNull
  public final Button textGuideb;

  @NonNull
  public final RelativeLayout unityBannerContainer;

  @NonNull
  public final WebView webView;

  /**
   * Reached only from bind after every lookup has returned a view, so no argument is null here. It
   * only stores them.
   */
  private ActivityChatBinding(@NonNull DrawerLayout rootView, @NonNull MaxAdView applovinAdView,
      @NonNull BannerView appodealBannerView, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout inmobiBannerContainer, @NonNull LinearLayout linearLayout3,
      @NonNull NavigationView navView, @NonNull BottomNavigationView navigation,
      @NonNull HorizontalScrollView svAds, @NonNull HorizontalScrollView svButtons,
      @NonNull ScrollView svMain, @NonNull TextView textAds, @NonNull TextView textBalance,
      @NonNull TextView textChoose, @NonNull TextView textGuide, @NonNull Button textGuideb,
      @NonNull RelativeLayout unityBannerContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.applovinAdView = applovinAdView;
    this.appodealBannerView = appodealBannerView;
    this.drawerLayout = drawerLayout;
    this.inmobiBannerContainer = inmobiBannerContainer;
    this.linearLayout3 = linearLayout3;
    this.navView = navView;
    this.navigation = navigation;
    this.svAds = svAds;
    this.svButtons = svButtons;
    this.svMain = svMain;
    this.textAds = textAds;
    this.textBalance = textBalance;
    this.textChoose = textChoose;
    this.textGuide = textGuide;
    this.textGuideb = textGuideb;
    this.unityBannerContainer = unityBannerContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. With a null parent, the inflater creates no layout params for
    // the root, so they stay unset until a caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the returned view is the layout's own
    // root and not the parent, while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // The view is attached by hand so that bind always gets the layout root. If attachToParent is
    // true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast. The first id not found ends the lookups, so later ids are never checked and the
   * error names only that one view, even when several are absent.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root itself. A view that has the id but a different type fails this assignment with a
      // ClassCastException.
      id = R.id.applovin_ad_view;
      MaxAdView applovinAdView = ViewBindings.findChildViewById(rootView, id);
      if (applovinAdView == null) {
        break missingId;
      }

      id = R.id.appodealBannerView;
      BannerView appodealBannerView = ViewBindings.findChildViewById(rootView, id);
      if (appodealBannerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the helper skips the root. A root that is
      // not a DrawerLayout throws a ClassCastException here, after the two ad views have already
      // been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.inmobi_banner_container;
      RelativeLayout inmobiBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (inmobiBannerContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.svAds;
      HorizontalScrollView svAds = ViewBindings.findChildViewById(rootView, id);
      if (svAds == null) {
        break missingId;
      }

      id = R.id.svButtons;
      HorizontalScrollView svButtons = ViewBindings.findChildViewById(rootView, id);
      if (svButtons == null) {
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

      id = R.id.textBalance;
      TextView textBalance = ViewBindings.findChildViewById(rootView, id);
      if (textBalance == null) {
        break missingId;
      }

      id = R.id.textChoose;
      TextView textChoose = ViewBindings.findChildViewById(rootView, id);
      if (textChoose == null) {
        break missingId;
      }

      id = R.id.textGuide;
      TextView textGuide = ViewBindings.findChildViewById(rootView, id);
      if (textGuide == null) {
        break missingId;
      }

      id = R.id.textGuideb;
      Button textGuideb = ViewBindings.findChildViewById(rootView, id);
      if (textGuideb == null) {
        break missingId;
      }

      id = R.id.unity_banner_container;
      RelativeLayout unityBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (unityBannerContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field. Both casts give the same
      // DrawerLayout that was assigned to drawerLayout.
      return new ActivityChatBinding((DrawerLayout) rootView, applovinAdView, appodealBannerView,
          drawerLayout, inmobiBannerContainer, linearLayout3, navView, navigation, svAds, svButtons,
          svMain, textAds, textBalance, textChoose, textGuide, textGuideb, unityBannerContainer,
          webView);
    }
    // id still holds the lookup that failed. For example, if only svAds is absent, the six ids
    // before it succeed, the break happens at svAds, and the message carries the svAds resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this unchecked NullPointerException with the id's name, never as
    // a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
