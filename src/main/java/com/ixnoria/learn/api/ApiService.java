/*
 * Turns each server call into a Volley JsonObjectRequest and hands it to the shared ApiClient
 * queue. Results come back through ApiCallback after the method has returned: onSuccess gets the
 * server's JSON object, and onError gets the text produced by parseVolleyError. GET calls carry
 * their parameters in the query string, while POST calls send a JSON body. An exception thrown
 * while a body is being built is reported through onError instead of propagating to the caller.
 */
package com.ixnoria.learn.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiService {
    private ApiClient apiClient;
    private Context context;

    public ApiService(Context context) {
        this.context = context;
        this.apiClient = ApiClient.getInstance(context);
    }

    /**
     * One of these two methods runs for each call: onSuccess for a parsed response, onError for a
     * transport, HTTP or build failure.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);
        void onError(String error);
    }

    // Authentication
    public void authenticateUser(String googleId, String idToken, String email, String name, String profilePicture, ApiCallback callback) {
        // The try covers only building the body and enqueuing it; a failure there turns into an
        // onError message and nothing is sent.
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("google_id", googleId);
            requestBody.put("id_token", idToken); // the server verifies the account with it
            requestBody.put("email", email);
            requestBody.put("name", name);
            // A null picture leaves the profile_picture key out entirely rather than sending it as
            // null.
            if (profilePicture != null) {
                requestBody.put("profile_picture", profilePicture);
            }

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiClient.AUTH_ENDPOINT,
                    requestBody,
                    response -> callback.onSuccess(response),
                    error -> callback.onError(parseVolleyError(error))
            );

            apiClient.addToRequestQueue(request);

        } catch (Exception e) {
            callback.onError("Failed to create request: " + e.getMessage());
        }
    }

    // Get Quizzes
    public void getQuizzes(int userId, int page, int limit, String language, ApiCallback callback) {
        // Values are appended as given. For example, userId 7, page 1, limit 20 and language "en"
        // give GET_QUIZZES_ENDPOINT followed by ?user_id=7&page=1&limit=20&language=en.
        String url = ApiClient.GET_QUIZZES_ENDPOINT + "?user_id=" + userId + "&page=" + page + "&limit=" + limit + "&language=" + language;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> callback.onSuccess(response),
                error -> callback.onError(parseVolleyError(error))
        );

        apiClient.addToRequestQueue(request);
    }

    // Get Quiz Details
    public void getQuizDetails(int quizId, int userId, ApiCallback callback) {
        // The URL is built from BASE_URL and its own script name rather than from
        // GET_QUIZ_DETAILS_ENDPOINT, so editing that constant doesn't change this call.
        String url = ApiClient.BASE_URL + "a_get_quiz_details_truefalse.php?quiz_id=" + quizId + "&user_id=" + userId;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> callback.onSuccess(response),
                error -> callback.onError(parseVolleyError(error))
        );

        apiClient.addToRequestQueue(request);
    }

    // Submit Quiz Attempt
    public void submitQuizAttempt(int userId, int quizId, boolean[] answers, int timeTaken, ApiCallback callback) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userId);
            requestBody.put("quiz_id", quizId);
            requestBody.put("time_taken", timeTaken);

            // Create answers array
            JSONArray answersArray = new JSONArray();
            // A null array sends an empty answers list instead of failing; otherwise the JSON
            // array keeps the same order as the boolean array.
            if (answers != null) {
                for (boolean answer : answers) {
                    answersArray.put(answer);
                }
            }
            requestBody.put("answers", answersArray);

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiClient.BASE_URL + "a_submit_quiz_attempt_truefalse.php",
                    requestBody,
                    response -> callback.onSuccess(response),
                    error -> callback.onError(parseVolleyError(error))
            );

            apiClient.addToRequestQueue(request);

        } catch (Exception e) {
            callback.onError("Failed to create request: " + e.getMessage());
        }
    }

    // Create True/False Quiz
    public void createQuizTrueFalse(int userId, String title, String description, String language,
                                    List<String> trueStatements, List<String> falseStatements, ApiCallback callback) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userId);
            requestBody.put("title", title);
            requestBody.put("description", description);
            requestBody.put("language", language);

            // Create true statements array
            JSONArray trueArray = new JSONArray();
            // Neither list is null-checked here; a null list throws inside the try, and the catch
            // below reports it through onError.
            for (String statement : trueStatements) {
                trueArray.put(statement);
            }

            // Create false statements array
            JSONArray falseArray = new JSONArray();
            for (String statement : falseStatements) {
                falseArray.put(statement);
            }

            requestBody.put("true_statements", trueArray);
            requestBody.put("false_statements", falseArray);

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiClient.BASE_URL + "a_create_quiz_truefalse.php",
                    requestBody,
                    response -> callback.onSuccess(response),
                    error -> callback.onError(parseVolleyError(error))
            );

            apiClient.addToRequestQueue(request);

        } catch (Exception e) {
            callback.onError("Failed to create request: " + e.getMessage());
        }
    }

    // Get User Earnings
    public void getUserEarnings(String email, ApiCallback callback) {
        String url = ApiClient.BASE_URL + "a_get_user_earnings.php?email=" + Uri.encode(email);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> callback.onSuccess(response),
                error -> callback.onError(parseVolleyError(error))
        );

        apiClient.addToRequestQueue(request);
    }

    // Get User Profile
    public void getUserProfile(int userId, ApiCallback callback) {
        String url = ApiClient.GET_USER_PROFILE_ENDPOINT + "?user_id=" + userId;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> callback.onSuccess(response),
                error -> callback.onError(parseVolleyError(error))
        );

        apiClient.addToRequestQueue(request);
    }

    // Request Withdrawal
    public void requestWithdrawal(String email, double amount, String paymentMethod, 
                                String paymentDetails, ApiCallback callback) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("email", email);
            // JSONObject rejects NaN and infinite doubles with a JSONException, so such an amount
            // ends in onError and no request is made.
            requestBody.put("amount", amount);
            requestBody.put("payment_method", paymentMethod);
            requestBody.put("payment_details", paymentDetails);

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    ApiClient.REQUEST_WITHDRAWAL_ENDPOINT,
                    requestBody,
                    response -> callback.onSuccess(response),
                    error -> callback.onError(parseVolleyError(error))
            );

            apiClient.addToRequestQueue(request);

        } catch (Exception e) {
            callback.onError("Failed to create request: " + e.getMessage());
        }
    }

    // Get Leaderboard
    public void getLeaderboard(String type, int limit, ApiCallback callback) {
        // Type and limit go into the query string unchanged, so for example type "weekly" and
        // limit 10 give ?type=weekly&limit=10.
        String url = ApiClient.GET_LEADERBOARD_ENDPOINT + "?type=" + type + "&limit=" + limit;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> callback.onSuccess(response),
                error -> callback.onError(parseVolleyError(error))
        );

        apiClient.addToRequestQueue(request);
    }

    // Helper method to parse Volley errors
    private String parseVolleyError(VolleyError error) {
        // When the server sent a body, it is expected to be JSON carrying a message field; a JSON
        // body without that field yields "Unknown error occurred".
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String responseBody = new String(error.networkResponse.data);
                JSONObject errorJson = new JSONObject(responseBody);
                return errorJson.optString("message", "Unknown error occurred");
            } catch (Exception e) {
                // A body that isn't JSON, such as an HTML error page, lands here and falls back to
                // Volley's own exception message.
                return "Network error: " + error.getMessage();
            }
        } else {
            // With no response at all, as after a timeout or with no connection, getMessage can be
            // null, so a fixed text stands in for it.
            return "Network error: " + (error.getMessage() != null ? error.getMessage() : "Unknown error");
        }
    }

}
