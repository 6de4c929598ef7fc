// Stand-in for Google Play Billing (store service): answers unpaid unless a test's own call has set a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2, SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1,
                SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5,
                ERROR = 6, ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp", SUBS = "subs";
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult result);
    }

    // The store's catalogue (as set up in the Play Console): product id, type, name, price.
    private static final String[][] CATALOGUE = {
            {"learnweekly", ProductType.SUBS, "Weekly", "$1.99"},
            {"learnmonthly", ProductType.SUBS, "Monthly", "$4.99"},
            {"learnquarterly", ProductType.SUBS, "Quarterly", "$12.99"},
            {"learnannual", ProductType.SUBS, "Annual", "$39.99"},
            {"99qmcreatequiz", ProductType.INAPP, "Create Quiz credit", "$0.99"}};
    private static final List<Purchase> owned = new ArrayList<>(); // the signed-in account's purchases
    private static String testPurchase;
    private static int testSetupFailure = BillingResponseCode.OK;

    /** For tests only: the next launchBillingFlow for this product completes as PURCHASED. Null forgets it and
     *  every purchase owned. */
    public static synchronized void setTestPurchase(String productId) {
        testPurchase = productId;
        if (productId == null) owned.clear();
    }

    /** For tests only: the next startConnection fails with this response code (e.g. BILLING_UNAVAILABLE). */
    public static synchronized void setTestSetupFailure(int responseCode) {
        testSetupFailure = responseCode;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is not used here, unlike Play Billing, which connects to the store through it.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() { return this; }

        /**
         * Nothing is checked here, while Play Billing's build throws when no purchases-updated
         * listener was set.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener stateListener) {
        int code;
        synchronized (BillingClient.class) {
            code = testSetupFailure;
            testSetupFailure = BillingResponseCode.OK;
        }
        main.post(() -> {
            ready = code == BillingResponseCode.OK;
            stateListener.onBillingSetupFinished(new BillingResult(code, ready ? "" : "Billing setup failed"));
        });
    }

    public void endConnection() { ready = false; }

    /**
     * Answers come from the fixed CATALOGUE rather than the Play Store, so only the ids listed
     * there, with the type given there, are ever found.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) {
            for (String[] item : CATALOGUE) {
                if (ready && item[0].equals(p.productId) && item[1].equals(p.productType)) {
                    found.add(new ProductDetails(item[0], item[1], item[2], item[3]));
                }
            }
        }
        BillingResult result = result();
        main.post(() -> l.onProductDetailsResponse(result, found));
    }

    /**
     * Purchases come only from the static owned list, which every client shares and only
     * setTestPurchase(null) empties, not from the signed-in Play account.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned) if (ready && p.productType.equals(params.productType)) found.add(p);
        }
        BillingResult result = result();
        main.post(() -> l.onQueryPurchasesResponse(result, found));
    }

    /**
     * No purchase screen is shown and the activity is ignored: unless setTestPurchase named this
     * product, the listener always gets USER_CANCELED with a null list, where Play Billing would
     * let the user decide.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result();
        BillingFlowParams.ProductDetailsParams p = params.productDetailsParamsList.get(0);
        ProductDetails details = p.productDetails;
        if (details.getSubscriptionOfferDetails() != null
                && !details.getSubscriptionOfferDetails().get(0).getOfferToken().equals(p.offerToken)) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Invalid offer token");
        }
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            if (details.getProductId().equals(testPurchase)) {
                testPurchase = null;
                Purchase purchase = new Purchase(details.getProductId(), details.getProductType());
                owned.add(purchase);
                bought = Collections.singletonList(purchase);
            }
        }
        BillingResult outcome = bought != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
        List<Purchase> purchases = bought;
        main.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase purchase = owned(params.purchaseToken, false);
        if (purchase != null) purchase.acknowledged = true;
        BillingResult result = purchase != null || !ready ? result()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase purchase = owned(params.purchaseToken, true);
        BillingResult result = purchase != null || !ready ? result()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> l.onConsumeResponse(result, params.purchaseToken));
    }

    // The owned purchase with this token (removed when consumed), or null; nothing while not connected.
    private Purchase owned(String token, boolean consume) {
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                if (ready && p.getPurchaseToken().equals(token)) {
                    if (consume) owned.remove(p);
                    return p;
                }
            }
        }
        return null;
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }
}
