/*
 * Runs a subscription screen on top of Google Play Billing. onCreate builds a BillingClient with
 * this activity as the purchase listener and connects it; once connected, it loads details for
 * four fixed subscription products and checks for subscriptions the user already holds. Loaded
 * products are cached in productDetailsMap, which the choice dialog reads to show prices and
 * purchase reads to launch the Play checkout. Completed purchases, whether found at startup or
 * reported through onPurchasesUpdated, go through handlePurchase, which opens DashboardActivity
 * with the product id and acknowledges the purchase with Play. A cancel button returns to
 * MainActivity, and a separate help path posts a JSON message to a backend over HTTP.
 */
package com.ixnoria.learn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnoria.learn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Billing extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = "AlalaTag";
    private BillingClient billingClient;
    /**
     * Maps product id to ProductDetails and is filled asynchronously by querySubscriptions. Only
     * products with at least one subscription offer are stored, which is the rule setPriceText and
     * purchase rely on before reading offer index 0. The map stays empty until the query returns,
     * so a dialog opened earlier shows every option as unavailable.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    /**
     * Set to "en" in onCreate and sent as the language field of help messages.
     */
    private String deviceLanguage;
    /**
     * Set true in onCreate and not cleared anywhere in this class; SendPost's failure handler
     * shows its error toasts only while it is true.
     */
    private boolean isActivityFound;


    /**
     * Product ids queried from Play. Arrays.asList gives a fixed-size list, so ids can be replaced
     * but not added or removed at runtime. The same ids are written out again in
     * showSubscriptionDialog, so both places have to change together.
     */
    private final List<String> subscriptionIds = Arrays.asList(
            "learnmonthly",
            "learnquarterly",
            "learnweekly",
            "learnannual"
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_layout);

        isActivityFound=true;

        deviceLanguage="en";



        Log.d(TAG, "🏗️ Initializing BillingClient...");
        Log.d(TAG, "🏗️ Package name: " + getPackageName());

        // Registers this activity as the PurchasesUpdatedListener, so results of launchBillingFlow
        // arrive in onPurchasesUpdated. enablePendingPurchases lets Play report purchases still
        // awaiting payment, which handlePurchase leaves alone because it acts only on the
        // PURCHASED state.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // isReady reports false at this point, because startConnection has not been called yet.
        Log.d(TAG, "🏗️ BillingClient created, checking if ready: " + billingClient.isReady());


        // The connection is asynchronous. Product and purchase queries start only from the setup
        // callback, while click listeners are wired immediately, so the subscribe button can be
        // tapped before any prices have loaded.
        startBillingConnection();
        setupClickListeners();


    }

    /**
     * Starts the Play connection. On an OK setup result it launches the product details query and
     * the owned-purchases query together. Any other result is only logged, which leaves
     * productDetailsMap empty and every dialog option disabled.
     */
    private void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "🔄 Billing setup response code: " + billingResult.getResponseCode());
                Log.d(TAG, "🔄 Billing setup debug message: " + billingResult.getDebugMessage());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "✅ Billing setup complete - Google Play connected");
                    querySubscriptions();
                    queryActivePurchases();
                } else {
                    Log.e(TAG, "❌ Billing setup failed: " + billingResult.getDebugMessage());
                    Log.e(TAG, "❌ Response code: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "Billing service disconnected. Reconnecting...");
                // Reconnects by calling this method again with a new listener. A successful
                // reconnect repeats both queries, so cached details are overwritten with fresh
                // ones and owned subscriptions are handled again.
                startBillingConnection();
            }
        });
    }

    /**
     * Builds one SUBS product entry per id in subscriptionIds and asks Play for all their details
     * in a single request. On OK, each returned product with a non-empty offer list goes into
     * productDetailsMap and its price is logged, and ids Play did not return are logged as
     * missing. On failure, the response code is mapped to a short explanation shown in a long
     * toast.
     */
    private void querySubscriptions() {
        Log.d(TAG, "🔍 Querying for these subscription IDs:");

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : subscriptionIds) {
            Log.d(TAG, "   - " + productId);
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
            );
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            Log.d(TAG, "🔍 Product query response code: " + billingResult.getResponseCode());
            Log.d(TAG, "🔍 Product query debug message: " + billingResult.getDebugMessage());
            Log.d(TAG, "🔍 ProductDetailsList is null: " + (productDetailsList == null));

            if (productDetailsList != null) {
                Log.d(TAG, "🔍 ProductDetailsList size: " + productDetailsList.size());
            }

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "✅ Product query successful. Found " + productDetailsList.size() + " products");

                for (ProductDetails productDetails : productDetailsList) {
                    Log.d(TAG, "📦 Processing product: " + productDetails.getProductId());
                    Log.d(TAG, "📦 Product type: " + productDetails.getProductType());
                    Log.d(TAG, "📦 Product title: " + productDetails.getTitle());

                    // Products without offers are not cached, so they behave exactly like ids Play
                    // never returned: the dialog shows them as unavailable and purchase refuses
                    // them.
                    if (productDetails.getSubscriptionOfferDetails() != null &&
                            !productDetails.getSubscriptionOfferDetails().isEmpty()) {

                        productDetailsMap.put(productDetails.getProductId(), productDetails);
                        // Only the first pricing phase of the first offer is read, so an offer
                        // with several phases is represented by its first one.
                        String price = productDetails.getSubscriptionOfferDetails()
                                .get(0)
                                .getPricingPhases()
                                .getPricingPhaseList()
                                .get(0)
                                .getFormattedPrice();
                        Log.d(TAG, "✅ Found valid subscription: " + productDetails.getProductId() + " price: " + price);
                    } else {
                        Log.w(TAG, "❌ No subscription offer details for: " + productDetails.getProductId());
                    }
                }

                Log.d(TAG, "📊 Total products in map: " + productDetailsMap.size());

                // Checks each configured id against the cache so that every id not found is logged
                // on its own line.
                for (String productId : subscriptionIds) {
                    if (productDetailsMap.containsKey(productId)) {
                        Log.d(TAG, "✅ Product found in map: " + productId);
                    } else {
                        Log.e(TAG, "❌ Missing product from Play Console: " + productId);
                    }
                }

            } else {
                Log.e(TAG, "❌ Failed to fetch products from Google Play");
                Log.e(TAG, "❌ Response code: " + billingResult.getResponseCode());
                Log.e(TAG, "❌ Debug message: " + billingResult.getDebugMessage());

                String errorExplanation;
                // Codes not listed here, such as SERVICE_DISCONNECTED, fall through to the default
                // text.
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        errorExplanation = "Google Play service unavailable";
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        errorExplanation = "Billing unavailable on this device";
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        errorExplanation = "Requested products not available for purchase";
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        errorExplanation = "Developer error - check app configuration";
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        errorExplanation = "Requested feature not supported";
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        errorExplanation = "Fatal error during API action";
                        break;
                    default:
                        errorExplanation = "Play Console connection issue";
                }
                Log.e(TAG, "❌ Error explanation: " + errorExplanation);

                // The toast is posted through runOnUiThread so it is shown on the main thread
                // whichever thread delivers this callback; inside the lambda, this still refers to
                // the activity.
                runOnUiThread(() -> {
                    Toast.makeText(this, "Subscription error: " + errorExplanation, Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * Asks Play for subscriptions the user already owns and passes each one to handlePurchase. A
     * purchase in PURCHASED state sends the user straight to DashboardActivity and finishes this
     * screen, so an existing subscriber does not stay here.
     */
    private void queryActivePurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                (billingResult, purchases) -> {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
        );
    }

    // ======================
    // SUBSCRIPTION DIALOG
    // ======================
    public void onSubscribeButtonClicked() {

        showSubscriptionDialog();
    }

    /**
     * Inflates a fresh dialog layout each time, so the suffixes added by setPriceText start from
     * the layout's original label text and never pile up across openings. Each option is wired to
     * buy its product id and then dismiss the dialog. An option disabled for lack of cached
     * details does not deliver clicks, and purchase repeats the availability check in any case.
     */
    private void showSubscriptionDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_subscription_options, null);

        TextView option1m = dialogView.findViewById(R.id.option_monthly);
        TextView option3m = dialogView.findViewById(R.id.option_3month);
        TextView option6m = dialogView.findViewById(R.id.option_6month);
        TextView option1y = dialogView.findViewById(R.id.option_yearly);

        setPriceText(option1m, "learnmonthly");
        setPriceText(option3m, "learnquarterly");
        setPriceText(option6m, "learnweekly");
        setPriceText(option1y, "learnannual");

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Choose a Subscription")
                .setView(dialogView)
                .create();

        dialog.show();

        option1m.setOnClickListener(v -> {
            purchase("learnmonthly");
            dialog.dismiss();
        });

        option3m.setOnClickListener(v -> {
            purchase("learnquarterly");
            dialog.dismiss();
        });

        option6m.setOnClickListener(v -> {
            purchase("learnweekly");
            dialog.dismiss();
        });

        option1y.setOnClickListener(v -> {
            purchase("learnannual");
            dialog.dismiss();
        });
    }

    /**
     * Appends the price or an unavailable marker to the label already in the view. For example, a
     * label "Monthly" becomes "Monthly (price)" when details with an offer are cached. When they
     * are not, it becomes "Monthly (Unavailable)", and the view is disabled and drawn at half
     * opacity.
     */
    private void setPriceText(TextView tv, String productId) {
        ProductDetails details = productDetailsMap.get(productId);

        if (details != null && details.getSubscriptionOfferDetails() != null &&
                !details.getSubscriptionOfferDetails().isEmpty()) {

            String formattedPrice = details.getSubscriptionOfferDetails()
                    .get(0)
                    .getPricingPhases()
                    .getPricingPhaseList()
                    .get(0)
                    .getFormattedPrice();
            tv.setText(tv.getText() + " (" + formattedPrice + ")");
            tv.setEnabled(true);
            tv.setAlpha(1.0f);
            Log.d(TAG, "✅ Real price loaded for: " + productId + " - " + formattedPrice);
        } else {
            tv.setText(tv.getText() + " (Unavailable)");
            tv.setEnabled(false);
            tv.setAlpha(0.5f);
            Log.e(TAG, "❌ Product not available: " + productId);
        }
    }

    // ======================
    // PURCHASE LOGIC
    // ======================
    private void purchase(String productId) {
        // Applies the same availability rule as setPriceText, checked again here because this is
        // the last point before offer index 0 is read. A missing product ends with a short toast
        // and no call to Play.
        ProductDetails details = productDetailsMap.get(productId);

        if (details == null || details.getSubscriptionOfferDetails() == null ||
                details.getSubscriptionOfferDetails().isEmpty()) {
            Log.e(TAG, "❌ Cannot purchase: Product not available - " + productId);
            Toast.makeText(this, "This subscription is not available", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "🛒 Starting purchase flow for: " + productId);

        // The flow buys exactly one product using the first offer's token. Play opens its own
        // checkout UI, and the purchase outcome arrives later in onPurchasesUpdated.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(List.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(details.getSubscriptionOfferDetails()
                                        .get(0)
                                        .getOfferToken())
                                .build()
                ))
                .build();

        billingClient.launchBillingFlow(this, flowParams);
    }

    // ======================
    // PURCHASE CALLBACK
    // ======================
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK with a list handles every purchase, and USER_CANCELED is only logged. Every other
        // case, including OK with a null list, falls to the error log.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User canceled");
        } else {
            Log.e(TAG, "Purchase error: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Acknowledges first and unlocks only once Play reports the acknowledgement OK, or unlocks at
     * once if the purchase was already acknowledged. A failed acknowledgement therefore leaves the
     * content locked.
     */
    private void oldhandlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = purchase.getProducts().get(0);

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgeParams, result -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "Purchase acknowledged");
                        unlockContent(productId);
                    }
                });
            } else {
                unlockContent(productId);
            }
        }
    }


    /**
     * Acts only on PURCHASED entries and ignores PENDING and other states. Unlocking happens
     * before, and independently of, acknowledgement, so the user reaches the dashboard even if the
     * acknowledge call later fails. Acknowledgement is sent only for purchases not yet
     * acknowledged, so purchases found again on reconnect are not acknowledged twice.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only the first product id of the purchase is used.
            String productId = purchase.getProducts().get(0);
            Log.d(TAG, "✅ Purchase successful for: " + productId);


            unlockContent(productId);

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgeParams, result -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "Purchase acknowledged");
                    }
                });
            }
        }
    }

    /**
     * Opens DashboardActivity with the product id in the "mysub" extra and finishes this activity,
     * so back navigation does not return to the billing screen. When one callback carries several
     * PURCHASED entries, each one repeats this.
     */
    private void unlockContent(String productId) {
        Toast.makeText(this, "Subscription active!", Toast.LENGTH_SHORT).show();

        Intent myIntent = new Intent(this, DashboardActivity.class);
        myIntent.putExtra("mysub", productId);
        startActivity(myIntent);
        finish();

    }

    /**
     * Wires the subscribe image to open the choice dialog and the cancel button to cancelPost.
     */
    private void setupClickListeners() {

        ImageView rasbita_subscribe = findViewById(R.id.rasbita_subscribe);
        Button btnCancel= findViewById(R.id.btnCancel);



        rasbita_subscribe.setOnClickListener(view -> onSubscribeButtonClicked());


       Map<Integer, Pair<String, String>> buttonDataMap = new HashMap<>();




        // Looks up the clicked view's id to get a pair of strings. A hit opens MainActivity with
        // the pair's first and second values as the myproduct and mysku extras; a miss shows an
        // invalid button toast.
        View.OnClickListener dynamicClickListener = view -> {

            Pair<String, String> data = buttonDataMap.get(view.getId());

            if (data != null) {
                Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                myIntent.putExtra("myproduct", data.first);
                myIntent.putExtra("mysku", data.second);
                startActivityForResult(myIntent, 0);
            } else {
                Toast.makeText(this, "Invalid button", Toast.LENGTH_SHORT).show();
            }
        };


        btnCancel.setOnClickListener(v -> cancelPost());
    }


    /**
     * Opens MainActivity with came_from_billing set to true. This activity is not finished, so it
     * stays on the back stack.
     */
    public void cancelPost(){

        Intent myIntent= new Intent(this, MainActivity.class);
        myIntent.putExtra("came_from_billing", true);
        startActivity(myIntent);
    }

    /**
     * Sends a fixed help message to the support recipient, taking the sender's email and name from
     * MainActivity's static fields. These arguments are evaluated before SendPost calls
     * checkPrefs, so they carry the values the fields held at this moment, not the ones just
     * reloaded.
     */
    public void getHelp(){

        String message="Help";
        String toemail="support@learn-backend.example";
        String tousername="Customer Care";

        SendPost(message, toemail, MainActivity.Myemail, tousername, MainActivity.Myname);

    }


    /**
     * Posts the message as a single form field, renJSON, holding the JSON from composeJSON.
     * checkPrefs runs before the request and refreshes the shared static profile fields from
     * preferences as a side effect. On success the response is printed, a success toast is shown
     * and MainActivity is started. On failure the toast text depends on the HTTP status: 404 and
     * 500 each have their own string, and every other status gets the generic one.
     */
    public void SendPost(final String message, final String toemail, final String myemail, final String toname, final String fromname){


        AsyncHttpClient client=new AsyncHttpClient();

        RequestParams params= new RequestParams();

        params.put("renJSON", composeJSON(message, toemail, myemail, toname, fromname, deviceLanguage));

        checkPrefs();

        client.post("https://learn-backend.example/amp/sendmessageJune2023.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {

                System.out.println(response);

                Toast.makeText(getApplicationContext(), getString(R.string.SendSuccess),  Toast.LENGTH_LONG).show();

                Intent myIntent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivityForResult(myIntent1, 0);

            }

            @Override
            public void onFailure(int statusCode,  Throwable error, String content) {

                if (isActivityFound) {

                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), getString(R.string.Error1), Toast.LENGTH_LONG).show();
                    } else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), getString(R.string.Error2), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.Error3), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }
    /**
     * Wraps one map of six string fields in a list, so Gson emits a JSON array holding a single
     * object, for example [{"message":"Help","tox":...,"language":"en"}]. The key order follows
     * HashMap iteration and is not fixed.
     */
    public String composeJSON(String message, String toEmail, String fromEmail, String toName, String fromName, String language) {

        ArrayList<Map<String, String>> reglist=new ArrayList<>();
        Map<String, String> entry=new HashMap<>();
        entry.put("message", message);
        entry.put("tox", toEmail);
        entry.put("fromx", fromEmail);
        entry.put("toname", toName);
        entry.put("fromname", fromName);
        entry.put("language", language);
        reglist.add(entry);
        return new GsonBuilder().create().toJson(reglist);
    }


    /**
     * Reloads name, email and country from the default SharedPreferences into static fields of
     * MainActivity and Login. A missing key yields an empty string, never null.
     */
    public void checkPrefs(){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        MainActivity.Myname= sharedPref.getString("Name","");
        MainActivity.Myemail= sharedPref.getString("Email","");

        Login.Mycountry= sharedPref.getString("Country","");

    }

}
