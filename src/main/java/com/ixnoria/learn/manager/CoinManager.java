/*
 * Wraps three coin endpoints on one server, each reached by a form-encoded POST sent through a
 * Volley queue owned by this instance. Every method builds its URL from the shared base and
 * supplies its fields through an overridden getParams. It parses the reply as a JSON object whose
 * boolean success field picks between the onSuccess and onError branches of the caller's
 * CoinCallback. No balance is cached locally, so callers must use the value passed to onSuccess.
 * Calls return at once and the result arrives later through the callback.
 */
package com.ixnoria.learn.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager class for handling coin operations via PHP APIs
 */
public class CoinManager {
    private static final String TAG = "CoinManager";
    private static final String BASE_URL = "https://quizhost.example/learn/";

    private Context context;
    /**
     * Created once per CoinManager, so separate instances do not share a queue.
     */
    private RequestQueue requestQueue;

    /**
     * For each request one of these two methods is called: onSuccess with the balance the server
     * reports, or onError with a message.
     */
    public interface CoinCallback {
        void onSuccess(int newBalance);
        void onError(String error);
    }

    public CoinManager(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Get user's coin balance
     */
    public void getCoinBalance(String userId, CoinCallback callback) {
        // The reply must hold a boolean success and, when true, an integer balance; a missing key
        // throws JSONException and ends in the parsing-error branch.
        String url = BASE_URL + "a_get_coin_balance13.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean success = json.getBoolean("success");

                        if (success) {
                            int balance = json.getInt("balance");
                            callback.onSuccess(balance);
                        } else {
                            // Uses the server's message text when the key is present, otherwise a
                            // fixed fallback.
                            callback.onError(json.optString("message", "Failed to get balance"));
                        }
                    } catch (JSONException e) {
                        // Malformed or incomplete JSON is reported through onError instead of
                        // being thrown, with the parser's message appended.
                        callback.onError("Parsing error: " + e.getMessage());
                    }
                },
                error -> callback.onError("Network error: " + error.getMessage())) {
            // Volley sends this map form-encoded in the POST body; userId is captured from the
            // enclosing call.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                return params;
            }
        };

        // Enqueueing starts the request asynchronously; the method returns before any callback
        // fires.
        requestQueue.add(request);
    }

    /**
     * Credit coins to user account
     */
    public void creditCoins(String userId, int amount, String source, CoinCallback callback) {
        String url = BASE_URL + "a_credit_coins13.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean success = json.getBoolean("success");

                        if (success) {
                            // Unlike the balance call, the resulting balance is read from
                            // new_balance.
                            int newBalance = json.getInt("new_balance");
                            callback.onSuccess(newBalance);
                        } else {
                            callback.onError(json.optString("message", "Failed to credit coins"));
                        }
                    } catch (JSONException e) {
                        callback.onError("Parsing error: " + e.getMessage());
                    }
                },
                error -> callback.onError("Network error: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                // The amount travels as its decimal text, so 25 becomes "25"; no range check is
                // made here, so zero or negative values reach the server unchanged.
                params.put("amount", String.valueOf(amount));
                params.put("source", source);
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Debit coins from user account
     */
    public void debitCoins(String userId, int amount, String source, CoinCallback callback) {
        // Same request and parsing shape as creditCoins, differing only in endpoint and fallback
        // message.
        String url = BASE_URL + "a_debit_coins13.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean success = json.getBoolean("success");

                        if (success) {
                            int newBalance = json.getInt("new_balance");
                            callback.onSuccess(newBalance);
                        } else {
                            callback.onError(json.optString("message", "Failed to debit coins"));
                        }
                    } catch (JSONException e) {
                        callback.onError("Parsing error: " + e.getMessage());
                    }
                },
                error -> callback.onError("Network error: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("amount", String.valueOf(amount));
                params.put("source", source);
                return params;
            }
        };

        requestQueue.add(request);
    }
}
