/*
 * Binds the activity_coin_store layout, whose ScrollView root holds three CardViews, three Buttons
 * and a balance TextView. inflate creates the layout and hands its root to bind, and bind can also
 * take a root inflated elsewhere. bind looks up the seven child views one at a time and throws on
 * the first one absent, naming its id, so every field of a built instance is set.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class ActivityCoinStoreBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set by casting the view passed to bind to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBuy100;

  @NonNull
  public final Button btnBuy1000;

  @NonNull
  public final Button btnBuy500;

  @NonNull
  public final CardView cardPack100;

  @NonNull
  public final CardView cardPack1000;

  @NonNull
  public final CardView cardPack500;

  @NonNull
  public final TextView tvCurrentBalance;

  /**
   * Only bind calls this, after all seven lookups succeed. It just stores the references.
   */
  private ActivityCoinStoreBinding(@NonNull ScrollView rootView, @NonNull Button btnBuy100,
      @NonNull Button btnBuy1000, @NonNull Button btnBuy500, @NonNull CardView cardPack100,
      @NonNull CardView cardPack1000, @NonNull CardView cardPack500,
      @NonNull TextView tvCurrentBalance) {
    this.rootView = rootView;
    this.btnBuy100 = btnBuy100;
    this.btnBuy1000 = btnBuy1000;
    this.btnBuy500 = btnBuy500;
    this.cardPack100 = cardPack100;
    this.cardPack1000 = cardPack1000;
    this.cardPack500 = cardPack500;
    this.tvCurrentBalance = tvCurrentBalance;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root has no layout params from a container until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root, which bind needs
    // in order to search its children.
    View root = inflater.inflate(R.layout.activity_coin_store, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinStoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // The lookups run as buttons 100, 1000 and 500, then the cards in that same order, then the
      // balance text. The first id missing ends the chain.
      id = R.id.btn_buy_100;
      Button btnBuy100 = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy100 == null) {
        break missingId;
      }

      id = R.id.btn_buy_1000;
      Button btnBuy1000 = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy1000 == null) {
        break missingId;
      }

      id = R.id.btn_buy_500;
      Button btnBuy500 = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy500 == null) {
        break missingId;
      }

      id = R.id.card_pack_100;
      CardView cardPack100 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack100 == null) {
        break missingId;
      }

      id = R.id.card_pack_1000;
      CardView cardPack1000 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack1000 == null) {
        break missingId;
      }

      id = R.id.card_pack_500;
      CardView cardPack500 = ViewBindings.findChildViewById(rootView, id);
      if (cardPack500 == null) {
        break missingId;
      }

      id = R.id.tv_current_balance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      // A root of another type throws a ClassCastException here, after every child has been found.
      return new ActivityCoinStoreBinding((ScrollView) rootView, btnBuy100, btnBuy1000, btnBuy500,
          cardPack100, cardPack1000, cardPack500, tvCurrentBalance);
    }
    // For example, if card_pack_500 is the only missing view, the five lookups before it succeed,
    // id ends on card_pack_500, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
