/*
 * Binds the my_messages layout, rooted in a RelativeLayout, to sixteen final fields. These include
 * a MaxAdView and an Appodeal BannerView, two RelativeLayout containers, a BottomNavigationView, a
 * ScrollView and a HorizontalScrollView, three TextViews, an EditText and a Button. Callers reach
 * bind either directly or through the inflate methods, and bind resolves every ID in a fixed order
 * before calling the private constructor. All sixteen lookups are required, so each ID must exist
 * under the root; the first absent one stops the process with a NullPointerException naming it.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.ads.MaxAdView;
import com.appodeal.ads.BannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnoria.learn.R;

public final class MyMessagesBinding implements ViewBinding {
  /**
   * This is the view bind received, returned by getRoot; it is not one of the sixteen looked-up
   * children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaxAdView applovinAdView;

  @NonNull
  public final BannerView appodealBannerView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView imgSpace;

  @NonNull
  public final ImageView imgSpacetop;

  @NonNull
  public final RelativeLayout inmobiBannerContainer;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView message;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final HorizontalScrollView svAds;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView textAds;

  @NonNull
  public final TextView textViewAdd;

  @NonNull
  public final RelativeLayout unityBannerContainer;

  private MyMessagesBinding(@NonNull RelativeLayout rootView, @NonNull MaxAdView applovinAdView,
      @NonNull BannerView appodealBannerView, @NonNull Button btnShare,
      @NonNull FrameLayout content, @NonNull ImageView imgSpace, @NonNull ImageView imgSpacetop,
      @NonNull RelativeLayout inmobiBannerContainer, @NonNull LinearLayout linearLayout3,
      @NonNull TextView message, @NonNull EditText messageEditText,
      @NonNull BottomNavigationView navigation, @NonNull HorizontalScrollView svAds,
      @NonNull ScrollView svMain, @NonNull TextView textAds, @NonNull TextView textViewAdd,
      @NonNull RelativeLayout unityBannerContainer) {
    this.rootView = rootView;
    this.applovinAdView = applovinAdView;
    this.appodealBannerView = appodealBannerView;
    this.btnShare = btnShare;
    this.content = content;
    this.imgSpace = imgSpace;
    this.imgSpacetop = imgSpacetop;
    this.inmobiBannerContainer = inmobiBannerContainer;
    this.linearLayout3 = linearLayout3;
    this.message = message;
    this.messageEditText = messageEditText;
    this.navigation = navigation;
    this.svAds = svAds;
    this.svMain = svMain;
    this.textAds = textAds;
    this.textViewAdd = textViewAdd;
    this.unityBannerContainer = unityBannerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have nothing to build layout params from;
    // pass the real parent through the other overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the RelativeLayout root. With true it would return the
    // parent, and bind would then search and cast the parent instead.
    View root = inflater.inflate(R.layout.my_messages, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMessagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Sixteen lookups follow in this order and stop at the first miss; the binding is built only
      // when all of them are found.
      id = R.id.applovin_ad_view;
      // findChildViewById is generic, so if this ID holds a view of another class, the assignment
      // throws ClassCastException instead of reaching the null check.
      MaxAdView applovinAdView = ViewBindings.findChildViewById(rootView, id);
      if (applovinAdView == null) {
        break missingId;
      }

      id = R.id.appodealBannerView;
      BannerView appodealBannerView = ViewBindings.findChildViewById(rootView, id);
      if (appodealBannerView == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      // Like the rest, the navigation view is required; a layout without it makes bind throw here
      // even after the first ten views were found.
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

      id = R.id.textViewAdd;
      TextView textViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdd == null) {
        break missingId;
      }

      id = R.id.unity_banner_container;
      RelativeLayout unityBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (unityBannerContainer == null) {
        break missingId;
      }

      // The constructor receives the root cast to RelativeLayout plus all sixteen children in
      // declaration order. Reordering arguments of the same type, such as the three TextViews,
      // would still compile but would swap the fields.
      return new MyMessagesBinding((RelativeLayout) rootView, applovinAdView, appodealBannerView,
          btnShare, content, imgSpace, imgSpacetop, inmobiBannerContainer, linearLayout3, message,
          messageEditText, navigation, svAds, svMain, textAds, textViewAdd, unityBannerContainer);
    }
    // id holds the last ID tried, which is the one that failed. With svAds missing, eleven lookups
    // succeed and the message ends with the qualified name of svAds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
