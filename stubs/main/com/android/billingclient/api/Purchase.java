// Stand-in for Google Play Billing's purchase (store service): one product bought by the signed-in account.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productType;
    private final List<String> products;
    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged;

    Purchase(String productId, String productType) {
        this.productType = productType;
        products = Collections.singletonList(productId);
    }

    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public List<String> getProducts() { return products; }

    public boolean isAcknowledged() { return acknowledged; }

    public String getPurchaseToken() { return purchaseToken; }
}
