// Stand-in for Google Play Billing's acknowledge parameters (store service).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static AcknowledgePurchaseParams newBuilder() { return new AcknowledgePurchaseParams(); }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /**
     * build gives back this same object and accepts a purchase token that was never set, whereas
     * in Play Billing newBuilder returns a separate Builder whose build throws when the token is
     * missing.
     */
    public AcknowledgePurchaseParams build() { return this; }
}
