/*
 * Lets a signed-in user request a payout of their earnings. The user's email is looked up first,
 * and the balance is fetched from the API. Every change to the amount, method or details fields
 * re-runs one validation routine. That routine both labels and enables the submit button, using
 * the same minimum and balance rules that requestWithdrawal checks again on click. On a successful
 * submission the form is cleared and the balance is reloaded. The loading hooks inherited from
 * BaseActivity are used to lock the button while a request is in flight.
 */
package com.ixnoria.learn.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixnoria.learn.R;
import com.ixnoria.learn.api.ApiService;
import com.ixnoria.learn.models.User;
import com.ixnoria.learn.utils.UIUtils;

import org.json.JSONObject;

public class WithdrawalActivity extends BaseActivity {

    private TextView tvCurrentBalance, tvMinimumAmount, tvWithdrawalFee;
    private TextInputEditText etAmount, etPaymentDetails;
    private AutoCompleteTextView etPaymentMethod;
    private MaterialButton btnRequestWithdrawal;

    /**
     * Replaced with a fresh instance on every loadUserData call. Its balance is set only when the
     * earnings request succeeds.
     */
    private User currentUser;
    /**
     * Filled by loadUserData and reused unchanged as the account key for requestWithdrawal.
     */
    private String resolvedEmail = "";

    private static final double MINIMUM_WITHDRAWAL = 10.0;
    private static final double WITHDRAWAL_FEE = 0.0;
    /**
     * Parallel to PAYMENT_METHOD_LABELS: the label at index i is sent to the server as the value
     * at index i. Both arrays must keep the same order and length, or getPaymentMethodValue maps
     * labels to the wrong method.
     */
    private static final String[] PAYMENT_METHODS = {
            "mobile_money",
            "bank_transfer",
            "paypal",
            "crypto"
    };

    private static final String[] PAYMENT_METHOD_LABELS = {
            "Mobile Money (M-Pesa)",
            "Bank Transfer",
            "PayPal",
            "Crypto"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);

        // Views must be bound before listeners are attached. loadUserData runs last because its
        // callback reads those views through updateWithdrawalButton.
        initViews();
        setupToolbar();
        setupListeners();
        loadUserData();
    }

    private void initViews() {
        tvCurrentBalance = findViewById(R.id.tv_current_balance);
        tvMinimumAmount = findViewById(R.id.tv_minimum_amount);
        tvWithdrawalFee = findViewById(R.id.tv_withdrawal_fee);
        etAmount = findViewById(R.id.et_amount);
        etPaymentMethod = findViewById(R.id.et_payment_method);
        etPaymentDetails = findViewById(R.id.et_payment_details);
        btnRequestWithdrawal = findViewById(R.id.btn_request_withdrawal);

        tvMinimumAmount.setText("Minimum withdrawal: " + UIUtils.formatMoney(MINIMUM_WITHDRAWAL));
        tvWithdrawalFee.setText("Withdrawal fee: " + UIUtils.formatMoney(WITHDRAWAL_FEE));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                PAYMENT_METHOD_LABELS
        );
        etPaymentMethod.setAdapter(adapter);
        // The method field has no TextWatcher, so choosing a dropdown entry is what triggers
        // revalidation for it.
        etPaymentMethod.setOnItemClickListener((parent, view, position, id) -> updateWithdrawalButton());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setupListeners() {
        // One watcher is shared by both text fields, since either edit needs the same full
        // revalidation.
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateWithdrawalButton();
            }
        };

        etAmount.addTextChangedListener(textWatcher);
        etPaymentDetails.addTextChangedListener(textWatcher);

        btnRequestWithdrawal.setOnClickListener(v -> requestWithdrawal());
    }

    // Looks up the signed-in email: app prefs first, then legacy prefs, then Firebase
    private String resolveEmail() {
        String email = getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_email", "");
        if (!email.isEmpty()) return email;

        // Reads the same default-preferences "Email" key that AddPal.checkPrefs reads.
        email = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("Email", "");
        if (!email.isEmpty()) return email;

        FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();
        if (fbUser != null && fbUser.getEmail() != null) return fbUser.getEmail();

        return "";
    }

    private void loadUserData() {
        currentUser = new User();

        tvCurrentBalance.setText("Available balance: Loading...");

        resolvedEmail = resolveEmail();
        // With no email there is no request, so the balance text stays at the not-signed-in
        // message.
        if (resolvedEmail.isEmpty()) {
            tvCurrentBalance.setText("Available balance: (not signed in)");
            return;
        }

        apiService.getUserEarnings(resolvedEmail, new ApiService.ApiCallback() {

            @Override
            public void onSuccess(JSONObject response) {

                // If the response has no "currentBalance" key, the balance becomes 0.0. Every
                // amount then fails the balance check.
                double realBalance = response.optDouble("currentBalance", 0.0);
                currentUser.setCurrentBalance(realBalance);
                // The label and button update is posted to the main thread so the views are only
                // touched from the UI thread.
                runOnUiThread(() -> {
                    tvCurrentBalance.setText("Available balance: " + currentUser.getFormattedBalance());
                    updateWithdrawalButton();
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    tvCurrentBalance.setText("Available balance: (failed to load)");
                });
            }
        });
    }

    /**
     * Derives the button's text and enabled state from the three fields. Minimum is checked before
     * balance. With a balance of 20: "5" gives too low, "25" gives insufficient, "abc" gives
     * invalid, and "12.5" enables a button showing the formatted 12.5.
     */
    private void updateWithdrawalButton() {
        String amountStr = etAmount.getText().toString().trim();
        String paymentMethod = etPaymentMethod.getText().toString().trim();
        String paymentDetails = etPaymentDetails.getText().toString().trim();

        // All three fields must be non-empty after trimming, so input made only of spaces counts
        // as empty.
        boolean isValid = !amountStr.isEmpty() && !paymentMethod.isEmpty() && !paymentDetails.isEmpty();
        String status;

        if (isValid) {
            try {
                double amount = Double.parseDouble(amountStr);

                if (amount < MINIMUM_WITHDRAWAL) {
                    isValid = false;
                    status = "Amount too low (min $10.0)";
                } else if (amount > currentUser.getCurrentBalance()) {
                    isValid = false;
                    status = "Insufficient balance";
                } else {
                    status = "Request Withdrawal (" + UIUtils.formatMoney(amount) + ")";
                }
            } catch (NumberFormatException e) {
                isValid = false;
                status = "Invalid amount";
            }
        } else {
            status = "Fill all fields to continue";
        }

        btnRequestWithdrawal.setText(status);
        btnRequestWithdrawal.setEnabled(isValid);
    }

    /**
     * Maps the shown label back to its server value, e.g. "Bank Transfer" to "bank_transfer". Text
     * that matches no label is lowercased with spaces turned into underscores, e.g. "Gift Card" to
     * "gift_card".
     */
    private String getPaymentMethodValue() {
        String label = etPaymentMethod.getText().toString().trim();
        for (int i = 0; i < PAYMENT_METHOD_LABELS.length; i++) {
            if (PAYMENT_METHOD_LABELS[i].equals(label)) {
                return PAYMENT_METHODS[i];
            }
        }
        return label.toLowerCase().replace(" ", "_");
    }

    /**
     * Repeats the button's checks independently and reports failures in a snackbar, stopping at
     * the first failed rule.
     */
    private void requestWithdrawal() {
        String amountStr = etAmount.getText().toString().trim();
        String paymentMethod = etPaymentMethod.getText().toString().trim();
        String paymentDetails = etPaymentDetails.getText().toString().trim();

        if (amountStr.isEmpty() || paymentMethod.isEmpty() || paymentDetails.isEmpty()) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Please fill all fields");
            return;
        }

        double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Invalid amount");
            return;
        }

        if (amount < MINIMUM_WITHDRAWAL) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                    "Minimum withdrawal is " + UIUtils.formatMoney(MINIMUM_WITHDRAWAL));
            return;
        }

        if (amount > currentUser.getCurrentBalance()) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Insufficient balance");
            return;
        }

        // Locks the button before the call so a second tap cannot start another submission while
        // this one is pending.
        showLoading();

        // Sends the mapped method value, not the displayed label.
        apiService.requestWithdrawal(resolvedEmail, amount, getPaymentMethodValue(), paymentDetails, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Restoring the button means recomputing its state from the current fields, not
                // bringing back a saved label.
                hideLoading();
                try {
                    // getString throws if "status" is missing, which lands in the generic failure
                    // message below.
                    String status = response.getString("status");
                    if (status.equals("success")) {
                        UIUtils.showSuccessSnackbar(findViewById(android.R.id.content),
                                "Withdrawal request submitted! Processing within 2-3 business days.");
                        // Clearing the fields fires the watcher, so the button returns to "Fill
                        // all fields to continue".
                        etAmount.setText("");
                        etPaymentMethod.setText("");
                        etPaymentDetails.setText("");
                        // Fetches the balance again so the shown figure reflects the accepted
                        // request.
                        loadUserData();
                    } else {
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content),
                                response.optString("message", "Request failed"));
                    }
                } catch (Exception e) {
                    UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Failed to process withdrawal request");
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Failed to submit request: " + error);
            }
        });
    }

    @Override
    protected void showLoading() {
        btnRequestWithdrawal.setEnabled(false);
        btnRequestWithdrawal.setText("Processing...");
    }

    /**
     * Restoring the button is left to validation, which sets both its text and enabled state from
     * the fields.
     */
    @Override
    protected void hideLoading() {
        updateWithdrawalButton();
    }
}
