// Stand-in for Google Play Billing's product details (store service): one subscription offer, or a one-time price.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ProductDetails {
    private final String productId, productType, name;
    private final List<SubscriptionOfferDetails> offers;
    private final OneTimePurchaseOfferDetails oneTime;

    ProductDetails(String productId, String productType, String name, String price) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        boolean subs = BillingClient.ProductType.SUBS.equals(productType);
        offers = subs ? Collections.singletonList(new SubscriptionOfferDetails(price)) : null;
        oneTime = subs ? null : new OneTimePurchaseOfferDetails(price);
    }

    public String getProductId() { return productId; }

    public String getProductType() { return productType; }

    public String getName() { return name; }

    public String getTitle() { return name; }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTime; }

    public static final class SubscriptionOfferDetails {
        private final String offerToken = UUID.randomUUID().toString();
        private final PricingPhases phases;

        SubscriptionOfferDetails(String price) { phases = new PricingPhases(price); }

        public String getOfferToken() { return offerToken; }

        public PricingPhases getPricingPhases() { return phases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(String price) { list = Collections.singletonList(new PricingPhase(price)); }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) { this.formattedPrice = formattedPrice; }

        public String getFormattedPrice() { return formattedPrice; }
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) { this.formattedPrice = formattedPrice; }

        public String getFormattedPrice() { return formattedPrice; }
    }
}
