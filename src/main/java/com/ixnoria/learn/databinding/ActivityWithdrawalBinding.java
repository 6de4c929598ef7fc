/*
 * Binds the withdrawal form: an amount field, a payment-method picker, a payment-details field,
 * three text views, a toolbar and a request button, all under a ScrollView root. inflate builds
 * R.layout.activity_withdrawal and passes the root to bind. bind checks the eight IDs in order and
 * either returns the binding or throws NullPointerException naming the first ID that is absent.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixnoria.learn.R;

public final class ActivityWithdrawalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnRequestWithdrawal;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etPaymentDetails;

  /**
   * Unlike etAmount and etPaymentDetails, this field is an AutoCompleteTextView. A
   * TextInputEditText placed under this ID would make its lookup throw ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView etPaymentMethod;

  /**
   * Bound as the androidx.appcompat Toolbar imported here, so the view under R.id.toolbar must be
   * of that class.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvMinimumAmount;

  @NonNull
  public final TextView tvWithdrawalFee;

  private ActivityWithdrawalBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnRequestWithdrawal, @NonNull TextInputEditText etAmount,
      @NonNull TextInputEditText etPaymentDetails,
      @NonNull AutoCompleteTextView etPaymentMethod, @NonNull Toolbar toolbar,
      @NonNull TextView tvCurrentBalance, @NonNull TextView tvMinimumAmount,
      @NonNull TextView tvWithdrawalFee) {
    this.rootView = rootView;
    this.btnRequestWithdrawal = btnRequestWithdrawal;
    this.etAmount = etAmount;
    this.etPaymentDetails = etPaymentDetails;
    this.etPaymentMethod = etPaymentMethod;
    this.toolbar = toolbar;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvMinimumAmount = tvMinimumAmount;
    this.tvWithdrawalFee = tvWithdrawalFee;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the attach branch below is skipped, so no addView call is made.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root stays the ScrollView itself; attaching afterward
    // keeps that true when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before looking it up, so the break carries the failing one out of
    // the block. For example, if et_amount alone is missing, id equals R.id.et_amount at the throw
    // and et_payment_details onward are never searched.
    missingId: {
      id = R.id.btn_request_withdrawal;
      MaterialButton btnRequestWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestWithdrawal == null) {
        break missingId;
      }

      id = R.id.et_amount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_payment_details;
      TextInputEditText etPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentDetails == null) {
        break missingId;
      }

      id = R.id.et_payment_method;
      AutoCompleteTextView etPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (etPaymentMethod == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_current_balance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tv_minimum_amount;
      TextView tvMinimumAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumAmount == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal_fee;
      TextView tvWithdrawalFee = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawalFee == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast requires the root passed to bind to
      // be a ScrollView.
      return new ActivityWithdrawalBinding((ScrollView) rootView, btnRequestWithdrawal, etAmount,
          etPaymentDetails, etPaymentMethod, toolbar, tvCurrentBalance, tvMinimumAmount,
          tvWithdrawalFee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, when the binding is created, with its full resource name in
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
