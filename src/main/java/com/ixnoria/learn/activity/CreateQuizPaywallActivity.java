/*
 * Sells single-use quiz credits through Google Play Billing and keeps the unspent count in
 * SharedPreferences. onCreate wires the views and then calls setupBilling, which connects the
 * client. On success, setupBilling queries the one-time product and any owned purchases;
 * handleSuccessfulProductQuery stores the chosen product in productDetails, which enables the
 * purchase button. A tap launches the billing flow, and the result arrives in onPurchasesUpdated,
 * which increments the stored credit, opens the true/false quiz screen, finishes this activity and
 * then consumes the purchase. The static helpers let other screens read and spend the same
 * counter, and in debug builds several paths grant a credit without any payment.
 */
package com.ixnoria.learn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixnoria.learn.BuildConfig;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activities.CreateQuizTrueFalseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Passed to the client builder as its purchases listener, so results of every billing flow
 * launched here come back to this instance through onPurchasesUpdated.
 */
public class CreateQuizPaywallActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    
    private static final String TAG = "AlalaProd";
    /**
     * Queried as an INAPP product and matched against purchase product lists. Consuming each
     * purchase of it is what lets the same product be bought again for the next credit.
     */
    private static final String PRODUCT_ID = "99qmcreatequiz";
    /**
     * The same file and key are used by the static helpers below. The stored int is the number of
     * unspent credits, and an absent key reads as 0.
     */
    private static final String PREFS_NAME = "quiz_credits";
    private static final String KEY_CREDITS = "available_credits";
    
    /**
     * Rebuilt by every setupBilling call. Queries, the billing flow and consumption all use
     * whichever instance the field holds at the moment they run.
     */
    private BillingClient billingClient;
    /**
     * Null until a product query succeeds. startPurchase refuses to run while it is null, and
     * showProgress keeps the purchase button disabled while it is null.
     */
    private ProductDetails productDetails;
    
    // UI Components
    private TextView titleText;
    private TextView descriptionText;
    private TextView priceText;
    private Button purchaseButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView statusText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before setupBilling, because setupBilling writes to statusText and
        // showProgress touches progressBar and purchaseButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_paywall);
        
        initViews();
        
        Log.d(TAG, "\ud83d\ude80 CreateQuizPaywallActivity started");
        Log.d(TAG, "\ud83d\uded2 Product ID: " + PRODUCT_ID);
        Log.d(TAG, "\ud83d\udc1b Debug build: " + BuildConfig.DEBUG);
        
        setupBilling();
    }
    
    private void initViews() {
        titleText = findViewById(R.id.tv_paywall_title);
        descriptionText = findViewById(R.id.tv_paywall_description);
        priceText = findViewById(R.id.tv_price);
        purchaseButton = findViewById(R.id.btn_purchase);
        cancelButton = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.tv_status);
        
        titleText.setText("Create Quiz");
        descriptionText.setText("Purchase a credit to create ONE quiz. Each quiz requires a separate credit purchase.");
        priceText.setText("Loading price...");
        
        // This listener is replaced in debug builds by showWorkingFallback and
        // showDevelopmentFallback, so that taps grant a credit directly. Cancel only finishes and
        // leaves the stored credit count untouched.
        purchaseButton.setOnClickListener(v -> startPurchase());
        cancelButton.setOnClickListener(v -> finish());
        
        // Initially disable purchase button
        purchaseButton.setEnabled(false);
        
        // Debug mode gestures
        if (BuildConfig.DEBUG) {
            // A long press on the price grants a free credit, and a tap on the status text
            // reconnects billing. showError may later replace this status click listener with its
            // retry handler.
            priceText.setOnLongClickListener(this::debugBypass);
            statusText.setOnClickListener(this::refreshPricing);
        }
    }
    
    // Debug-only bypass that grants a credit without payment
    private boolean debugBypass(View v) {
        // The credit is stored before openCreateQuiz finishes this activity. Returning true marks
        // the long press as handled.
        Log.d(TAG, "\ud83d\udc1b Debug bypass activated");
        Toast.makeText(this, "Debug: Bypassing payment", Toast.LENGTH_SHORT).show();
        addCredit();
        openCreateQuiz();
        return true;
    }
    
    private void refreshPricing(View v) {
        Log.d(TAG, "\ud83d\udd04 Debug: Force refreshing product pricing...");
        Toast.makeText(this, "Refreshing pricing...", Toast.LENGTH_SHORT).show();
        
        // Disconnect and reconnect to get fresh pricing
        if (billingClient != null) {
            // Ending the current client first means setupBilling starts from a new instance, whose
            // product query refreshes the displayed price.
            billingClient.endConnection();
        }
        setupBilling();
    }
    
    private void setupBilling() {
        // Shows the spinner and disables purchasing. The timeout below treats a visible spinner as
        // the sign that connection or loading is still in progress.
        showProgress(true);
        statusText.setText("Connecting to Google Play...");
        
        Log.d(TAG, "\ud83d\udd27 Starting billing setup...");
        
        try {
            // The listener routes purchase results to onPurchasesUpdated. enablePendingPurchases
            // lets purchases still awaiting payment arrive there in the pending state, where they
            // are reported but not credited.
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
            Log.d(TAG, "\u2705 Billing client created successfully");
        } catch (Exception e) {
            // On failure the field keeps its previous value, and neither the connection nor the
            // timeout is started.
            Log.e(TAG, "\u274c Failed to create billing client: " + e.getMessage());
            e.printStackTrace();
            showError("Billing setup failed: " + e.getMessage());
            return;
        }
        
        // Add timeout for billing setup
        Handler timeoutHandler = new Handler();
        // onBillingSetupFinished cancels this callback. Otherwise it reports an error only if the
        // spinner is still visible, since both showError and a loaded product hide it.
        Runnable timeoutRunnable = () -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                showError("Connection timeout. Please check your internet connection and Google Play services.");
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, 15000); // 15 second timeout
        
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Cancelled first so that the timeout cannot later overwrite whatever status this
                // result shows.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                
                Log.d(TAG, "\ud83d\udd17 Billing setup finished with response code: " + billingResult.getResponseCode());
                Log.d(TAG, "\ud83d\udd17 Debug message: " + billingResult.getDebugMessage());
                
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "\u2705 Billing setup successful, checking if billing client is ready");
                    
                    // Additional check to ensure client is truly ready
                    if (billingClient.isReady()) {
                        Log.d(TAG, "\u2705 Billing client is ready, querying product details");
                        // Both queries run concurrently. The product query fills the price and
                        // enables purchasing, while the purchase query consumes an owned credit
                        // purchase that was left unconsumed.
                        queryProductDetails();
                        queryExistingPurchases();
                    } else {
                        Log.e(TAG, "\u274c Billing client not ready after successful setup");
                        showError("Google Play service not ready");
                    }
                } else {
                    String errorMsg = "Code: " + billingResult.getResponseCode() + ", Debug: " + billingResult.getDebugMessage();
                    Log.e(TAG, "\u274c Billing setup failed: " + errorMsg);
                    
                    // More specific error messages based on response code
                    switch (billingResult.getResponseCode()) {
                        // Every message here except the cancellation one contains "Google Play",
                        // which makes showError attach its tap-to-retry handler.
                        case -1: // SERVICE_DISCONNECTED
                            showError("Connection to Google Play was lost");
                            break;
                        case 1: // USER_CANCELED
                            showError("Setup was cancelled");
                            break;
                        case 2: // SERVICE_UNAVAILABLE
                            showError("Google Play services are temporarily unavailable");
                            break;
                        case 3: // BILLING_UNAVAILABLE
                            showError("Google Play Billing is not available on this device");
                            break;
                        // Any other code shows the raw code and debug message. That text also
                        // contains "Google Play", so retry is offered.
                        default:
                            showError("Google Play error: " + errorMsg);
                            break;
                    }
                }
            }
            
            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "\u26a0\ufe0f Billing service disconnected");
                // Retries after 2 seconds unless the activity is finishing. Each retry builds a
                // new client through setupBilling, so repeated disconnections keep reconnecting at
                // 2-second gaps.
                statusText.setText("Reconnecting to Google Play...");
                
                // Retry connection after a short delay
                new Handler().postDelayed(() -> {
                    if (!isFinishing()) {
                        Log.d(TAG, "\ud83d\udd04 Retrying billing setup after disconnection");
                        setupBilling();
                    }
                }, 2000);
            }
        });
    }
    
    private void queryProductDetails() {
        Log.d(TAG, "\ud83d\udd0d queryProductDetails called - COPYING MONEY FRIEND'S EXACT METHOD");
        Log.d(TAG, "\ud83d\udd0d BillingClient ready state: " + billingClient.isReady());
        
        // When the client is not ready, this restarts setup and rechecks after 2 seconds. By then
        // the field holds the client that setupBilling has just created.
        if (!billingClient.isReady()) {
            Log.w(TAG, "\u26a0\ufe0f BillingClient not ready, starting connection and retrying...");
            setupBilling();
            
            // Try again after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (billingClient.isReady()) {
                    queryProductDetails();
                } else {
                    Log.e(TAG, "\u274c BillingClient still not ready after retry");
                    showError("Billing service not available. Please try again.");
                }
            }, 2000);
            return;
        }
        
        // Builds a list with one INAPP entry per ID in productsToQuery. Adding IDs to that list is
        // enough to query more products.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        
        // Query the exact product ID as a one-time product
        String targetProductId = PRODUCT_ID;
        
        List<String> productsToQuery = Arrays.asList(targetProductId);
        
        for (String productId : productsToQuery) {
            Log.d(TAG, "\ud83d\udccb Adding product to query: " + productId);
            
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        
        Log.d(TAG, "\ud83d\ude80 Starting async query for " + productList.size() + " products");
        // View changes are posted with runOnUiThread rather than made directly in this callback.
        // The logging loop shows whether each product has one-time pricing, which
        // handleSuccessfulProductQuery requires.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            Log.d(TAG, "\ud83d\udce5 Query response code: " + billingResult.getResponseCode());
            Log.d(TAG, "\ud83d\udce5 Query debug message: " + billingResult.getDebugMessage());
            
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "\u2705 Successfully queried " + productDetailsList.size() + " products");
                
                for (ProductDetails product : productDetailsList) {
                    Log.d(TAG, "\ud83d\udce6 Product: " + product.getProductId() + " - " + product.getName());
                    if (product.getOneTimePurchaseOfferDetails() != null) {
                        Log.d(TAG, "\ud83d\udcb0 Price: " + product.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    } else {
                        Log.w(TAG, "\u26a0\ufe0f No one-time purchase details for: " + product.getProductId());
                    }
                }
                
                // Process on main thread
                runOnUiThread(() -> handleSuccessfulProductQuery(productDetailsList));
            } else {
                String errorMessage = "Failed to query product details: " + billingResult.getDebugMessage() + 
                                    " (Code: " + billingResult.getResponseCode() + ")";
                Log.e(TAG, "\u274c " + errorMessage);
                
                runOnUiThread(() -> showError(errorMessage));
            }
        });
    }
    
    
    /**
     * Picks a product in two passes: first the exact PRODUCT_ID with one-time pricing, then any
     * entry with one-time pricing. For example, a list holding only a subscription gives null in
     * both passes and falls to showWorkingFallback. A list where PRODUCT_ID lacks one-time details
     * but another INAPP item has them picks that other item.
     */
    private void handleSuccessfulProductQuery(List<ProductDetails> productDetailsList) {
        Log.d(TAG, "\ud83c\udfaf Processing successful product query like Money Friend...");
        
        // Look for the target product first
        ProductDetails targetProduct = null;
        String formattedPrice = null;
        
        for (ProductDetails product : productDetailsList) {
            if (PRODUCT_ID.equals(product.getProductId()) && product.getOneTimePurchaseOfferDetails() != null) {
                targetProduct = product;
                formattedPrice = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                Log.d(TAG, "\ud83c\udfaf Found target product: " + product.getProductId() + " - " + formattedPrice);
                break;
            }
        }
        
        // If target not found, use first product with one-time pricing
        if (targetProduct == null) {
            for (ProductDetails product : productDetailsList) {
                if (product.getOneTimePurchaseOfferDetails() != null) {
                    targetProduct = product;
                    formattedPrice = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    Log.d(TAG, "\ud83c\udfaf Using Money Friend product: " + product.getProductId() + " - " + formattedPrice);
                    break;
                }
            }
        }
        
        // formattedPrice is assigned together with targetProduct, so both are set or both are
        // null. Storing productDetails before showProgress(false) is what lets that call enable
        // the button.
        if (targetProduct != null && formattedPrice != null) {
            productDetails = targetProduct;
            showProgress(false);
            
            // Only an exact match gets the normal labels. Any other product is marked as a test in
            // the price, button, status and description.
            if (targetProduct.getProductId().equals(PRODUCT_ID)) {
                // SUCCESS: Target product found with pricing
                priceText.setText(formattedPrice);
                purchaseButton.setText("Purchase Credit for 1 Quiz");
                statusText.setText("\u2705 Ready to purchase");
                statusText.setTextColor(getColor(android.R.color.holo_green_dark));
            } else {
                // FALLBACK: Using alternate product for testing
                priceText.setText(formattedPrice + " (Test: " + targetProduct.getProductId() + ")");
                purchaseButton.setText("Test Purchase (Money Friend Product)");
                statusText.setText("Using working product: " + targetProduct.getProductId());
                statusText.setTextColor(getColor(android.R.color.holo_orange_dark));
                descriptionText.setText("Test Mode: Using confirmed working product from Money Friend project");
            }
            
            purchaseButton.setEnabled(true);
            Log.d(TAG, "\u2705 Paywall ready with product: " + targetProduct.getProductId() + " - " + formattedPrice);
            
            // Show success toast
            Toast.makeText(this, "\u2705 Product pricing loaded successfully!", Toast.LENGTH_SHORT).show();
        } else {
            // No products with pricing found
            Log.e(TAG, "\u274c No valid products found with pricing");
            showWorkingFallback();
        }
    }
    
    private void showWorkingFallback() {
        // Release builds stop at an error. Because the message contains "Product not available",
        // showError also attaches the tap-to-retry handler.
        if (!BuildConfig.DEBUG) {
            showError("Product not available. Please try again later.");
            return;
        }
        
        Log.d(TAG, "\u2705 Showing working paywall fallback");
        
        // Show a paywall that grants credit without billing
        showProgress(false);
        priceText.setText("$0.99 (Test Mode)");
        priceText.setTextColor(getColor(android.R.color.holo_green_dark));
        descriptionText.setText("Development Mode: Create quiz functionality enabled for testing");
        purchaseButton.setText("Continue (Test Mode)");
        // Enabled directly because showProgress(false) above leaves the button off while
        // productDetails is null. The listener below replaces the startPurchase one, so taps grant
        // a credit and open the quiz without billing.
        purchaseButton.setEnabled(true);
        
        // Set up a working button that grants credit
        purchaseButton.setOnClickListener(v -> {
            Log.d(TAG, "\ud83e\uddea Test mode purchase - granting credit");
            Toast.makeText(this, "Test Mode: Credit granted!", Toast.LENGTH_SHORT).show();
            addCredit();
            openCreateQuiz();
        });
        
        statusText.setText("Test mode active - Google Play Console configuration needed for production");
        statusText.setTextColor(getColor(android.R.color.holo_orange_dark));
    }
    
    private void tryBackgroundQuery() {
        Log.d(TAG, "\ud83d\udd04 Attempting background product query for logging purposes...");
        
        try {
            // Try querying a few different product types to see what's available
            List<QueryProductDetailsParams.Product> backgroundProductList = new ArrayList<>();
            
            String[] testProducts = {"android.test.purchased", "learnmonthly"};
            
            for (String productId : testProducts) {
                backgroundProductList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productId.startsWith("learn") ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                        .build());
            }
            
            QueryProductDetailsParams backgroundQueryParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(backgroundProductList)
                    .build();
            
            billingClient.queryProductDetailsAsync(backgroundQueryParams, (billingResult, productDetailsList) -> {
                Log.d(TAG, "\ud83d\udd04 Background query response: " + billingResult.getResponseCode());
                
                if (productDetailsList != null) {
                    Log.d(TAG, "\ud83d\udd04 Background query found " + productDetailsList.size() + " products");
                    for (ProductDetails product : productDetailsList) {
                        Log.d(TAG, "\ud83d\udd04 Available: " + product.getProductId() + " (" + product.getProductType() + ")");
                    }
                } else {
                    Log.d(TAG, "\ud83d\udd04 Background query returned null product list");
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "\ud83d\udd04 Background query failed: " + e.getMessage());
        }
    }
    
    private void queryExistingPurchases() {
        // Consumes at most one owned PRODUCT_ID purchase in the PURCHASED state, without adding a
        // credit. Pending purchases are skipped, and a non-OK result does nothing.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Consume a previously purchased, still unconsumed credit
                        for (Purchase purchase : purchases) {
                            if (purchase.getProducts().contains(PRODUCT_ID) && 
                                purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Log.d(TAG, "\ud83d\udd04 Found existing purchase, consuming...");
                                consumePurchase(purchase);
                                break;
                            }
                        }
                    }
                }
        );
    }
    
    private void startPurchase() {
        // Uses whichever product handleSuccessfulProductQuery stored. Null means no product query
        // has succeeded yet.
        if (productDetails == null) {
            Toast.makeText(this, "Product not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.d(TAG, "\ud83d\uded2 Starting purchase flow for: " + PRODUCT_ID);
        
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                List.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );
        
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        
        // An OK result only means the purchase screen was launched. The outcome arrives later in
        // onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "\u274c Failed to launch billing flow: " + billingResult.getDebugMessage());
            Toast.makeText(this, "Purchase failed to start", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Handles the first purchase whose products include PRODUCT_ID and then returns. Purchases of
     * any other product, including a fallback chosen by handleSuccessfulProductQuery, are only
     * logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "\ud83d\udd04 onPurchasesUpdated called - Response Code: " + billingResult.getResponseCode());
        Log.d(TAG, "\ud83d\udd04 Purchases list: " + (purchases != null ? purchases.size() + " items" : "null"));
        
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "\u2705 Purchase response OK, processing " + purchases.size() + " purchases");
            
            for (Purchase purchase : purchases) {
                Log.d(TAG, "\ud83d\udd0d Checking purchase: " + purchase.getProducts());
                Log.d(TAG, "\ud83c\udfaf Looking for product: " + PRODUCT_ID);
                
                if (purchase.getProducts().contains(PRODUCT_ID)) {
                    Log.d(TAG, "\ud83d\udcb0 Found matching purchase! Token: " + purchase.getPurchaseToken());
                    Log.d(TAG, "\ud83d\udcb0 Purchase State: " + purchase.getPurchaseState());
                    
                    // A pending purchase returns here, so later entries in the list are not
                    // examined and no credit is added.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        Log.d(TAG, "\u23f3 Purchase not completed yet, waiting for payment");
                        statusText.setText("Purchase pending. Your credit will be added once payment completes.");
                        return;
                    }
                    
                    // Grant credit and navigate immediately
                    // Don't wait for consumption - give user their benefits first
                    Log.d(TAG, "\u2705 Granting benefits immediately (like Money Friend)...");
                    // The credit is stored before navigation, so the next screen can read it
                    // through hasCredits or getCreditCount. consumePurchase is started only after
                    // openCreateQuiz has called finish.
                    addCredit();
                    
                    Log.d(TAG, "\ud83d\ude80 Opening CreateQuiz immediately...");
                    openCreateQuiz();
                    
                    // Consume purchase in background (won't block user benefits)
                    Log.d(TAG, "\ud83d\udd04 Now consuming purchase in background...");
                    consumePurchase(purchase);
                    return;
                } else {
                    Log.w(TAG, "\u26a0\ufe0f Purchase product " + purchase.getProducts() + " doesn't match " + PRODUCT_ID);
                }
            }
            // Reached when no purchase in the list includes PRODUCT_ID. Nothing on screen changes.
            Log.w(TAG, "\u26a0\ufe0f No matching purchases found for product: " + PRODUCT_ID);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "\ud83d\udeab Purchase cancelled by user");
            statusText.setText("Purchase cancelled");
        } else {
            // Any other code ends here, and so does an OK result with a null list. showError hides
            // the spinner and may offer retry depending on the message text.
            Log.e(TAG, "\u274c Purchase failed: " + billingResult.getDebugMessage());
            showError("Purchase failed: " + billingResult.getDebugMessage());
        }
    }
    
    /**
     * Consumption makes the product purchasable again for another credit. The callback only logs,
     * so a failure changes neither the stored count nor the UI.
     */
    private void consumePurchase(Purchase purchase) {
        Log.d(TAG, "\ud83d\udd04 consumePurchase called for token: " + purchase.getPurchaseToken());
        
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        
        Log.d(TAG, "\ud83d\udd04 Calling billingClient.consumeAsync...");
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d(TAG, "\ud83d\udd04 onConsumeResponse called - Response Code: " + billingResult.getResponseCode());
                Log.d(TAG, "\ud83d\udd04 Purchase Token: " + purchaseToken);
                
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "\u2705 Purchase consumed successfully in background");
                } else {
                    Log.e(TAG, "\u274c Failed to consume purchase: " + billingResult.getDebugMessage());
                    // Don't show error to user - they already got their benefits
                    Log.w(TAG, "\u26a0\ufe0f Purchase consumption failed but user already got benefits");
                }
            }
        });
    }
    
    
    /**
     * Reads, increments and writes the shared counter. For example, a stored 2 becomes 3 and the
     * toast reports 3, while an absent key starts from 0 and saves 1. apply() persists in the
     * background, but later reads see the new value at once.
     */
    private void addCredit() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int credits = prefs.getInt(KEY_CREDITS, 0);
        credits++;
        prefs.edit().putInt(KEY_CREDITS, credits).apply();
        
        Log.d(TAG, "\ud83d\udcb3 Credit added! Total credits: " + credits);
        Toast.makeText(this, "\u2705 Purchase successful! You can now create " + credits + " quiz(s)", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Passes from_purchase=true to CreateQuizTrueFalseActivity and finishes this screen, so back
     * navigation does not return to the paywall. If starting fails, the paywall stays open and
     * shows a toast.
     */
    private void openCreateQuiz() {
        Log.d(TAG, "\ud83d\ude80 openCreateQuiz called - Creating Intent to CreateQuiz.class");
        
        try {
            Intent intent = new Intent(this, CreateQuizTrueFalseActivity.class);
            intent.putExtra("from_purchase", true);
            Log.d(TAG, "\ud83d\ude80 Intent created, calling startActivity...");
            
            startActivity(intent);
            Log.d(TAG, "\ud83d\ude80 startActivity called, calling finish()...");
            
            finish();
            Log.d(TAG, "\ud83d\ude80 finish() called - should navigate to CreateQuiz now");
        } catch (Exception e) {
            Log.e(TAG, "\u274c Error opening CreateQuiz: " + e.getMessage(), e);
            Toast.makeText(this, "Error opening quiz creation: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * The button is enabled only when not loading and a product is stored. For example, after a
     * connection error productDetails is still null, so showProgress(false) leaves the button off.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        purchaseButton.setEnabled(!show && productDetails != null);
    }
    
    /**
     * Always hides the spinner, which also stops a pending setup timeout from showing its message.
     * Messages containing "Product not available", "Connection timeout" or "Google Play" get a
     * one-shot retry.
     */
    private void showError(String message) {
        showProgress(false);
        statusText.setText(message);
        statusText.setTextColor(getColor(android.R.color.holo_red_dark));
        
        // Add retry option for certain errors
        if (message.contains("Product not available") || 
            message.contains("Connection timeout") || 
            message.contains("Google Play")) {
            
            statusText.setText(message + "\n\nTap here to retry");
            statusText.setOnClickListener(v -> {
                // The handler removes itself before reconnecting, so extra taps during a retry do
                // nothing until a later error attaches a new one.
                statusText.setOnClickListener(null);
                statusText.setText("Retrying...");
                statusText.setTextColor(getColor(android.R.color.darker_gray));
                setupBilling();
            });
        }
        
        // For development/testing, show fallback options
        if (BuildConfig.DEBUG && (message.contains("not found in Google Play Console") || 
            message.contains("not available for purchase"))) {
            
            // Reached only in debug builds when the message, which may embed a Play debug message,
            // contains one of these phrases. It runs after the retry setup, so the status text is
            // replaced but any retry listener stays attached.
            showDevelopmentFallback();
        }
    }
    
    /**
     * Like showWorkingFallback, this swaps the button listener to grant a free credit. It enables
     * the button directly because productDetails may be null.
     */
    private void showDevelopmentFallback() {
        Log.w(TAG, "\ud83e\uddea Showing development fallback options");
        
        purchaseButton.setText("Continue (Test Mode)");
        purchaseButton.setEnabled(true);
        purchaseButton.setOnClickListener(v -> {
            Log.d(TAG, "\ud83e\uddea Test mode: Granting free credit");
            Toast.makeText(this, "Test Mode: Free credit granted!", Toast.LENGTH_SHORT).show();
            addCredit();
            openCreateQuiz();
        });
        
        priceText.setText("Test Mode");
        priceText.setTextColor(getColor(android.R.color.holo_orange_dark));
        statusText.setText("Development mode: Product not configured in Play Console");
        statusText.setTextColor(getColor(android.R.color.holo_orange_dark));
    }
    
    @Override
    protected void onDestroy() {
        // Ends the connection of the client the field holds at this point, before the activity is
        // torn down.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }
    
    // Static method to check if user has credits
    public static boolean hasCredits(Context context) {
        // True for any stored count above 0. A missing key reads as 0, so a fresh install returns
        // false.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int credits = prefs.getInt(KEY_CREDITS, 0);
        Log.d(TAG, "\ud83c\udfe6 Checking credits: " + credits + " available");
        return credits > 0;
    }
    
    // Static method to consume a credit
    public static void consumeCredit(Context context) {
        // Decrements only when the count is positive, so it never goes below 0. A stored 1 becomes
        // 0, and a stored 0 is left unchanged with nothing logged.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int credits = prefs.getInt(KEY_CREDITS, 0);
        
        if (credits > 0) {
            prefs.edit().putInt(KEY_CREDITS, credits - 1).apply();
            Log.d(TAG, "\ud83d\udcb3 Credit consumed. Remaining: " + (credits - 1));
        }
    }
    
    // Static method to get current credit count
    public static int getCreditCount(Context context) {
        // Returns the raw stored count, or 0 when nothing was ever saved.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getInt(KEY_CREDITS, 0);
    }
}
