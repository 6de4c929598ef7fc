/*
 * Wraps the app's HTTP backend in asynchronous calls that build a request URL or JSON body, queue
 * it on one shared Volley queue, and turn the reply into model objects or plain strings. Every
 * public method returns at once; its result comes later through exactly one ApiCallback call,
 * onSuccess or onError. GET readers parse JSON either field by field with defaults or in bulk with
 * Gson, and the write calls POST a JSON object. Network failures from most methods go through
 * getVolleyErrorDebugInfo, which turns a VolleyError into one descriptive string. The queue and
 * Gson instance are created once per ApiService and reused by every call, so callers should keep
 * one instance rather than build one per request.
 */
package com.ixnoria.learn.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.model.ActivityItem;
import com.ixnoria.learn.model.Category;
import com.ixnoria.learn.model.LeaderboardEntry;
import com.ixnoria.learn.model.Quiz;
import com.ixnoria.learn.model.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods hold no per-call state on the instance, so several requests can be in flight at once and
 * their callbacks may arrive in any order, not the order they were issued.
 */
public class ApiService {
    private static final String TAG = "ApiService";
    private static final String BASE_URL = "https://app-backend.example/api/";
    /**
     * Created in the constructor and shared by every request; requests are only sent once added
     * here, which is why each method ends with requestQueue.add.
     */
    private RequestQueue requestQueue;
    /**
     * One Gson instance is reused for all bulk list parsing, since it keeps no state between
     * fromJson calls.
     */
    private Gson gson;

    /**
     * Volley.newRequestQueue starts the queue's worker threads right away, so each ApiService
     * built starts its own queue.
     */
    public ApiService(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);
        this.gson = new Gson();
    }

    /**
     * Volley delivers responses on the main thread by default, so both methods run there and can
     * touch views directly. onError always receives a readable message, never an exception.
     */
    public interface ApiCallback<T> {
        void onSuccess(T result);
        void onError(String error);
    }

    /**
     * Looks the profile up by email instead of user id; the parsing matches getUserProfile, but a
     * parse failure here reports a fixed message without the exception text.
     */
    public void getUserProfileByEmail(String userEmail, ApiCallback<HomeScreenActivity.UserProfile> callback) {
        // Uri.encode escapes characters such as '@' and '+' in the email so they reach the server
        // intact. The changing cache value gives each call a unique URL, so Volley's URL-keyed
        // cache never serves an old profile.
        String url = BASE_URL + "a_get_user_profile.php?email=" + Uri.encode(userEmail) +
                "&cache=" + System.currentTimeMillis();
        Log.d(TAG, "👤 Fetching user profile by email from: " + url);

        // A null body with GET means no request payload; the reply must be a JSON object,
        // otherwise Volley routes it to the error lambda as a ParseError.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, "✅ Profile response: " + response.toString());
                    try {
                        HomeScreenActivity.UserProfile userProfile = new HomeScreenActivity.UserProfile();
                        // optInt and optString never throw, so a missing or mistyped field falls
                        // back to the default shown (level 1, streak 0, empty avatar) instead of
                        // failing the whole profile.
                        userProfile.setLevel(response.optInt("level", 1));
                        userProfile.setRank(response.optString("rank", "Bronze League"));
                        userProfile.setStreak(response.optInt("streak", 0));
                        userProfile.setAvatarUrl(response.optString("avatar_url", ""));
                        userProfile.setUserName(response.optString("user_name", "User"));
                        userProfile.setPaypalAddress(response.optString("paypal_address", ""));
                        Log.d(TAG, "✅ Profile parsed successfully: " + userProfile.getUserName());
                        Log.d(TAG, "✅ Avatar URL: " + userProfile.getAvatarUrl());
                        Log.d(TAG, "✅ PayPal Address: " + userProfile.getPaypalAddress());
                        callback.onSuccess(userProfile);
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Error parsing user profile", e);
                        callback.onError("Error parsing profile data");
                    }
                },
                error -> {
                    Log.e(TAG, "❌ Profile fetch error", error);
                    callback.onError("Profile Error: " + getVolleyErrorDebugInfo(error));
                });
        requestQueue.add(request);
    }

    /**
     * Same parsing as getUserProfileByEmail but keyed by user_id; both hit the same endpoint with
     * a different query parameter.
     */
    public void getUserProfile(String userId, ApiCallback<HomeScreenActivity.UserProfile> callback) {
        String url = BASE_URL + "a_get_user_profile.php?user_id=" + Uri.encode(userId) +
                "&cache=" + System.currentTimeMillis();
        Log.d(TAG, "👤 Fetching user profile from: " + url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, "✅ Profile response: " + response.toString());
                    try {
                        HomeScreenActivity.UserProfile userProfile = new HomeScreenActivity.UserProfile();
                        userProfile.setLevel(response.optInt("level", 1));
                        userProfile.setRank(response.optString("rank", "Bronze League"));
                        userProfile.setStreak(response.optInt("streak", 0));
                        userProfile.setAvatarUrl(response.optString("avatar_url", ""));
                        userProfile.setUserName(response.optString("user_name", "User"));
                        userProfile.setPaypalAddress(response.optString("paypal_address", ""));
                        Log.d(TAG, "✅ Profile parsed successfully: " + userProfile.getUserName());
                        Log.d(TAG, "✅ Avatar URL: " + userProfile.getAvatarUrl());
                        Log.d(TAG, "✅ PayPal Address: " + userProfile.getPaypalAddress());
                        callback.onSuccess(userProfile);
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Error parsing user profile", e);
                        // Unlike the email variant, the exception message is passed on, so callers
                        // see the cause of the parse failure.
                        callback.onError("Parse Error: " + e.getMessage());
                    }
                },
                error -> {
                    String errorDetails = getVolleyErrorDebugInfo(error);
                    Log.e(TAG, "❌ Profile fetch error: " + errorDetails);
                    callback.onError("Profile Error: " + errorDetails);
                });
        requestQueue.add(request);
    }

    /**
     * There is no cache-busting parameter here, so Volley may answer from its cache if the
     * server's headers allow it.
     */
    public void getUserEarnings(String userEmail, ApiCallback<HomeScreenActivity.UserEarnings> callback) {
        String url = BASE_URL + "a_get_user_earnings.php?email=" + Uri.encode(userEmail);

        Log.d("AlalaTag", "💰 EARNINGS: Fetching from URL: " + url);
        Log.d(TAG, "💰 Fetching user earnings from: " + url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d("AlalaTag", "💰 EARNINGS: Raw response: " + response.toString());
                    Log.d(TAG, "✅ Earnings response: " + response.toString());
                    try {
                        HomeScreenActivity.UserEarnings userEarnings = new HomeScreenActivity.UserEarnings();

                        // Response fields: todayEarnings, lifetimeEarnings, currentBalance
                        double todayEarnings = response.optDouble("todayEarnings", 0.0);
                        // optDouble falls back to 0.0 when a key is missing or not numeric, so a
                        // partial reply still yields an earnings object with zeros rather than an
                        // error.
                        double lifetimeEarnings = response.optDouble("lifetimeEarnings", 0.0);
                        double currentBalance = response.optDouble("currentBalance", 0.0);

                        Log.d("AlalaTag", "💰 EARNINGS: Parsed values - Today=" + todayEarnings +
                                ", Lifetime=" + lifetimeEarnings + ", Balance=" + currentBalance);

                        userEarnings.setTodayEarnings(todayEarnings);
                        userEarnings.setLifetimeEarnings(lifetimeEarnings);
                        userEarnings.setCurrentBalance(currentBalance);

                        // These values are the doubles parsed above, logged before the callback so
                        // the output can be compared with the raw response.
                        Log.d("AlalaTag", "💰 EARNINGS: Final object - Today=$" + userEarnings.getTodayEarnings() +
                                ", Balance=$" + userEarnings.getCurrentBalance());

                        Log.d(TAG, "✅ Earnings parsed: Today=$" + userEarnings.getTodayEarnings() +
                                ", Balance=$" + userEarnings.getCurrentBalance());
                        callback.onSuccess(userEarnings);
                    } catch (Exception e) {
                        Log.e("AlalaTag", "💰 EARNINGS: Parse error: " + e.getMessage(), e);
                        Log.e(TAG, "❌ Error parsing user earnings", e);
                        callback.onError("Parse Error: " + e.getMessage());
                    }
                },
                error -> {
                    String errorDetails = getVolleyErrorDebugInfo(error);
                    Log.e("AlalaTag", "💰 EARNINGS: Network error: " + errorDetails);
                    Log.e(TAG, "❌ Earnings fetch error: " + errorDetails);
                    callback.onError("Earnings Error: " + errorDetails);
                });
        requestQueue.add(request);
    }

    /**
     * Only two counters are read; any other fields in the reply are ignored, and a missing counter
     * becomes 0.
     */
    public void getUserStats(String userId, ApiCallback<HomeScreenActivity.UserStats> callback) {
        String url = BASE_URL + "a_get_user_stats.php?user_id=" + Uri.encode(userId);
        Log.d(TAG, "📊 Fetching user stats from: " + url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, "✅ Stats response: " + response.toString());
                    try {
                        HomeScreenActivity.UserStats userStats = new HomeScreenActivity.UserStats();
                        userStats.setQuizzesCompleted(response.optInt("quizzes_completed", 0));
                        userStats.setQuizzesCreated(response.optInt("quizzes_created", 0));
                        Log.d(TAG, "✅ Stats parsed: Completed=" + userStats.getQuizzesCompleted() +
                                ", Created=" + userStats.getQuizzesCreated());
                        callback.onSuccess(userStats);
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Error parsing user stats", e);
                        callback.onError("Parse Error: " + e.getMessage());
                    }
                },
                error -> {
                    String errorDetails = getVolleyErrorDebugInfo(error);
                    Log.e(TAG, "❌ Stats fetch error: " + errorDetails);
                    callback.onError("Stats Error: " + errorDetails);
                });
        requestQueue.add(request);
    }

    /**
     * The reply must be a top-level JSON array; Gson maps each element onto Category by field
     * name, and an empty array yields an empty list.
     */
    public void getCategories(ApiCallback<List<Category>> callback) {
        String url = BASE_URL + "a_get_categories.php";
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // The anonymous TypeToken subclass keeps the generic List<Category> type
                        // at runtime, which Gson needs to build Category objects instead of
                        // untyped maps.
                        Type listType = new TypeToken<List<Category>>(){}.getType();
                        List<Category> categories = gson.fromJson(response.toString(), listType);
                        callback.onSuccess(categories);
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing categories", e);
                        callback.onError("Error parsing categories");
                    }
                },
                error -> {
                    Log.e(TAG, "Error fetching categories", error);
                    // This path reports only error.getMessage(), which can be null, so the caller
                    // may receive "Network error: null".
                    callback.onError("Network error: " + error.getMessage());
                });
        requestQueue.add(request);
    }

    /**
     * Returns the whole parsed list; the first-item logging below is diagnostic and does not
     * change what the caller gets.
     */
    public void getTrendingQuizzes(ApiCallback<List<Quiz>> callback) {
        // The timestamp query makes every URL distinct, so trending data is always fetched fresh
        // instead of coming from Volley's cache.
        String url = BASE_URL + "a_get_trending_quizzes.php" + "?cache=" + System.currentTimeMillis();
        Log.d(TAG, "🌐 Attempting to fetch trending quizzes from: " + url);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, "✅ Raw response received: " + response.toString());
                    try {
                        Type listType = new TypeToken<List<Quiz>>(){}.getType();
                        List<Quiz> quizzes = gson.fromJson(response.toString(), listType);

                        // Add logging to check what data we received
                        Log.d("AlalaTag", "=== API RESPONSE PARSED ===");
                        // Counts parsed Quiz objects; the log text calls them creators, but they
                        // are the same list passed to onSuccess.
                        Log.d("AlalaTag", "✅ Successfully parsed " + quizzes.size() + " creators");

                        // Guard so an empty array does not cause quizzes.get(0) to throw before
                        // the callback runs.
                        if (quizzes.size() > 0) {
                            Quiz firstQuiz = quizzes.get(0);
                            Log.d("AlalaTag", "First Quiz - Name: " + firstQuiz.getCreatorName());
                            Log.d("AlalaTag", "First Quiz - Image URL: " + firstQuiz.getCreatorImage());
                            Log.d("AlalaTag", "First Quiz - Fallback: " + firstQuiz.getCreatorImageFallback());
                            Log.d("AlalaTag", "First Quiz - Payout: " + firstQuiz.getEarningsPotential());
                        }
                        Log.d("AlalaTag", "=== API RESPONSE END ===");

                        callback.onSuccess(quizzes);
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Error parsing trending quizzes response", e);
                        callback.onError("ParseError - Error parsing server response - Message: " + e.getMessage());
                    }
                },
                error -> {
                    String errorDetails = getVolleyErrorDebugInfo(error);
                    Log.e(TAG, "❌ Network error fetching trending quizzes: " + errorDetails);
                    callback.onError("Connection failed: " + errorDetails);
                });
        requestQueue.add(request);
    }

    /**
     * Parsed in bulk into LeaderboardEntry objects, so the server's rank and point fields are used
     * as sent; nothing is sorted or trimmed on the client.
     */
    public void getMiniLeaderboard(ApiCallback<List<LeaderboardEntry>> callback) {
        String url = BASE_URL + "a_get_mini_leaderboard.php";
        Log.d("AlalaLeader", "🌐 API: Fetching leaderboard from: " + url);
        Log.d(TAG, "🏆 Fetching leaderboard from: " + url);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d("AlalaLeader", "📡 API: Leaderboard response received, length: " + response.length());
                    Log.d("AlalaLeader", "📄 API: Raw response: " + response.toString());
                    Log.d(TAG, "✅ Leaderboard response: " + response.toString());
                    try {
                        Type listType = new TypeToken<List<LeaderboardEntry>>(){}.getType();
                        List<LeaderboardEntry> leaderboard = gson.fromJson(response.toString(), listType);
                        Log.d("AlalaLeader", "✅ API: Leaderboard parsed successfully: " + leaderboard.size() + " entries");
                        Log.d(TAG, "✅ Leaderboard parsed: " + leaderboard.size() + " entries");
                        callback.onSuccess(leaderboard);
                    } catch (Exception e) {
                        Log.e("AlalaLeader", "❌ API: Error parsing leaderboard: " + e.getMessage(), e);
                        Log.e(TAG, "❌ Error parsing leaderboard", e);
                        callback.onError("Parse Error: " + e.getMessage());
                    }
                },
                error -> {
                    String errorDetails = getVolleyErrorDebugInfo(error);
                    Log.e("AlalaLeader", "❌ API: Leaderboard fetch error: " + errorDetails);
                    Log.e(TAG, "❌ Leaderboard fetch error: " + errorDetails);
                    callback.onError("Leaderboard Error: " + errorDetails);
                });
        requestQueue.add(request);
    }

    /**
     * Builds a leaderboard on the client: it fetches every user from the search endpoint, sorts
     * them by total earned, and converts the top five into LeaderboardEntry objects.
     */
    public void getTopEarners(ApiCallback<List<LeaderboardEntry>> callback) {
        // An empty query parameter asks the search endpoint for users without a filter, and the
        // timestamp keeps the result from being cached.
        String url = BASE_URL + "search_users.php?query=&cache=" + System.currentTimeMillis();
        Log.d("AlalaLeader", "🌐 API: Fetching top earners from: " + url);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d("AlalaLeader", "📡 API: Top earners response received, length: " + response.length());
                    try {
                        Type listType = new TypeToken<List<User>>(){}.getType();
                        List<User> users = gson.fromJson(response.toString(), listType);

                        // Convert User objects to LeaderboardEntry objects
                        List<LeaderboardEntry> leaderboard = new ArrayList<>();

                        // Sort users by total earned, descending
                        users.sort((o1, o2) -> Double.compare(o2.getTotalEarned(), o1.getTotalEarned()));

                        // Take top 5 earners
                        for (int i = 0; i < Math.min(5, users.size()); i++) {
                            // users has already been sorted in descending order of getTotalEarned,
                            // so index 0 is the highest earner and i + 1 is the displayed rank.
                            User user = users.get(i);
                            LeaderboardEntry entry = new LeaderboardEntry();
                            // Integer.parseInt throws NumberFormatException for a non-numeric id;
                            // the catch below then sends onError for the whole list, not just that
                            // one entry.
                            entry.setUserId(Integer.parseInt(user.getId()));
                            entry.setUserName(user.getName());
                            entry.setRank(i + 1);
                            // Earnings are scaled to whole points by truncation, e.g. 12.345 × 100
                            // = 1234.5 → 1234, and 0.009 → 0.
                            entry.setTotalPoints((int)(user.getTotalEarned() * 100)); // Use earnings as points
                            entry.setWeeklyPoints((int)(user.getCurrentBalance() * 100)); // Use balance as weekly points
                            entry.setLevel(user.getLevel());
                            entry.setCurrentStreak(0);
                            // Thresholds are strict: 10.5 gives Gold, exactly 10.0 gives Silver,
                            // 1.5 gives Silver, and exactly 1.0 or less gives Bronze.
                            entry.setLeague(user.getTotalEarned() > 10 ? "Gold" : user.getTotalEarned() > 1 ? "Silver" : "Bronze");
                            entry.setCurrentUser(false);
                            entry.setAvatarUrl("");

                            leaderboard.add(entry);
                            // String.format uses the device's default locale, so the decimal
                            // separator in this log line may be a comma.
                            Log.d("AlalaLeader", "💰 Top earner #" + (i+1) + ": " + user.getName() + " - $" + String.format("%.3f", user.getTotalEarned()));
                        }

                        Log.d("AlalaLeader", "✅ API: Top earners converted to " + leaderboard.size() + " leaderboard entries");
                        callback.onSuccess(leaderboard);
                    } catch (Exception e) {
                        Log.e("AlalaLeader", "❌ API: Error parsing top earners: " + e.getMessage(), e);
                        callback.onError("Parse Error: " + e.getMessage());
                    }
                },
                error -> {
                    String errorDetails = getVolleyErrorDebugInfo(error);
                    Log.e("AlalaLeader", "❌ API: Top earners fetch error: " + errorDetails);
                    callback.onError("Top Earners Error: " + errorDetails);
                });
        requestQueue.add(request);
    }

    /**
     * Returns Gson's mapping unchanged; a network failure reports only error.getMessage(), not the
     * detailed Volley breakdown.
     */
    public void getRecommendedQuizzes(String userId, ApiCallback<List<Quiz>> callback) {
        String url = BASE_URL + "a_get_recommended_quizzes.php?user_id=" + Uri.encode(userId);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        Type listType = new TypeToken<List<Quiz>>(){}.getType();
                        List<Quiz> quizzes = gson.fromJson(response.toString(), listType);
                        callback.onSuccess(quizzes);
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing recommended quizzes", e);
                        callback.onError("Error parsing recommendations");
                    }
                },
                error -> {
                    Log.e(TAG, "Error fetching recommended quizzes", error);
                    callback.onError("Network error: " + error.getMessage());
                });
        requestQueue.add(request);
    }

    /**
     * Takes no user parameter, so every caller receives the same feed from the server.
     */
    public void getActivityFeed(ApiCallback<List<ActivityItem>> callback) {
        String url = BASE_URL + "a_get_activity_feed.php";
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        Type listType = new TypeToken<List<ActivityItem>>(){}.getType();
                        List<ActivityItem> activities = gson.fromJson(response.toString(), listType);
                        callback.onSuccess(activities);
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing activity feed", e);
                        callback.onError("Error parsing activity feed");
                    }
                },
                error -> {
                    Log.e(TAG, "Error fetching activity feed", error);
                    callback.onError("Network error: " + error.getMessage());
                });
        requestQueue.add(request);
    }

    // User registration
    public void registerUser(String userName, String email, String phone, String country, ApiCallback<JSONObject> callback) {
        // JSONObject.put throws the checked JSONException, so building the body sits inside try;
        // on failure onError fires and no request is queued.
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_name", userName);
            jsonBody.put("email", email);
            jsonBody.put("phone", phone);
            jsonBody.put("country", country);

            String url = BASE_URL + "a_register_user.php";

            // Passing a JSONObject body makes Volley send it as the POST payload with a JSON
            // content type; the raw reply object goes to onSuccess without checking any success
            // field.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    response -> {
                        Log.d(TAG, "User registration successful: " + response.toString());
                        callback.onSuccess(response);
                    },
                    error -> {
                        Log.e(TAG, "User registration error", error);
                        callback.onError("Registration failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating registration JSON", e);
            callback.onError("Error creating registration data");
        }
    }

    // Volley error debugging
    private String getVolleyErrorDebugInfo(VolleyError error) {
        // These defaults stay in place for any VolleyError subclass not listed below, producing
        // "Unknown - " followed by the message.
        String errorType = "Unknown";
        String details = "";

        // Order matters: NoConnectionError is a subclass of NetworkError in Volley, so checking it
        // first keeps the more specific label.
        if (error instanceof NoConnectionError) {
            errorType = "NoConnectionError";
            details = "No network connection available";
        } else if (error instanceof NetworkError) {
            errorType = "NetworkError";
            details = "No internet connection or server unreachable";
        } else if (error instanceof TimeoutError) {
            errorType = "TimeoutError";
            details = "Server response timeout";
        } else if (error instanceof AuthFailureError) {
            errorType = "AuthFailureError";
            details = "Authentication failure";
        } else if (error instanceof ParseError) {
            errorType = "ParseError";
            details = "Error parsing server response";
        } else if (error instanceof ServerError) {
            errorType = "ServerError";
            details = "Server returned error code: " +
                    (error.networkResponse != null ? error.networkResponse.statusCode : "unknown");
        }

        // Always includes the message, writing the word "null" when it is absent, so the result is
        // never empty.
        String fullDetails = errorType + " - " + details +
                " - Message: " + (error.getMessage() != null ? error.getMessage() : "null");

        // When the server answered, the raw body bytes are decoded with the platform default
        // charset and appended, e.g. "[Status: 500, Data: ...]"; with no reply at all the bracket
        // says so instead.
        if (error.networkResponse != null) {
            fullDetails += " [Status: " + error.networkResponse.statusCode +
                    ", Data: " + new String(error.networkResponse.data) + "]";
        } else {
            fullDetails += " [No network response]";
        }

        return fullDetails;
    }

    // ===== FCM NOTIFICATION & CHALLENGE METHODS =====

    public void registerFcmToken(String userEmail, String fcmToken, String deviceId, ApiCallback<String> callback) {
        Log.d(TAG, "🔐 Registering FCM token for user: " + userEmail);
        // Registers this device's push token with the backend, keyed by email and device id, with
        // a fixed platform value.
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_email", userEmail);
            requestBody.put("fcm_token", fcmToken);
            requestBody.put("device_id", deviceId);
            // The platform is hard-coded, so the server can tell Android tokens apart from those
            // of other clients.
            requestBody.put("platform", "android");

            String url = BASE_URL + "register_fcm_token.php";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestBody,
                    response -> {
                        Log.d(TAG, "✅ FCM token registration successful: " + response.toString());
                        // Passes on the server's message, or a default text when the reply has no
                        // "message" key.
                        callback.onSuccess(response.optString("message", "Token registered successfully"));
                    },
                    error -> {
                        Log.e(TAG, "❌ FCM token registration error", error);
                        callback.onError("Token registration failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating FCM token JSON", e);
            callback.onError("Error creating token data");
        }
    }

    /**
     * Posts all six values as one JSON object for the server to deliver the challenge; the
     * callback receives only the server's message text.
     */
    public void sendChallengeNotification(String challengerEmail, String challengerName,
                                          String challengedEmail, String challengedName,
                                          String quizCategory, String challengeId,
                                          ApiCallback<String> callback) {
        Log.d(TAG, "🎯 Sending challenge notification from: " + challengerEmail + " to: " + challengedEmail);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("challenger_email", challengerEmail);
            requestBody.put("challenger_name", challengerName);
            requestBody.put("challenged_email", challengedEmail);
            requestBody.put("challenged_name", challengedName);
            requestBody.put("quiz_category", quizCategory);
            requestBody.put("challenge_id", challengeId);
            String url = BASE_URL + "send_challenge_notification.php";
            // Any 2xx JSON reply counts as success here; the body's content is not checked beyond
            // reading "message".
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestBody,
                    response -> {
                        Log.d(TAG, "✅ Challenge notification sent successfully: " + response.toString());
                        callback.onSuccess(response.optString("message", "Challenge sent successfully"));
                    },
                    error -> {
                        Log.e(TAG, "❌ Challenge notification error", error);
                        callback.onError("Challenge notification failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating challenge notification JSON", e);
            callback.onError("Error creating challenge data");
        }
    }
    /**
     * Unlike the other POST calls, success depends on the reply's "success" flag, and on success
     * the callback gets the new challenge id rather than a message.
     */
    public void createChallenge(String senderId, String recipientId, String category, String difficulty, int questionCount, ApiCallback<String> callback) {
        Log.d(TAG, "🎯 Creating challenge: sender=" + senderId + ", recipient=" + recipientId + ", category=" + category);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("sender_id", senderId);
            requestBody.put("recipient_id", recipientId);
            requestBody.put("category", category);
            requestBody.put("difficulty", difficulty);
            requestBody.put("question_count", questionCount);

            String url = BASE_URL + "create_challenge.php";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestBody,
                    response -> {
                        try {
                            // getBoolean throws if "success" is missing or not a boolean, which
                            // goes to the catch below instead of being treated as false.
                            boolean success = response.getBoolean("success");
                            String message = response.optString("message", "Challenge created");
                            Log.d(TAG, "✅ Create challenge response: " + response.toString());
                            if (success) {
                                // An empty string is delivered when the server reports success but
                                // sends no challenge_id, so callers should check for it before
                                // using the id.
                                callback.onSuccess(response.optString("challenge_id", ""));
                            } else {
                                callback.onError(message);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "❌ Error parsing create challenge response", e);
                            callback.onError("Failed to parse server response");
                        }
                    },
                    error -> {
                        Log.e(TAG, "❌ Create challenge error", error);
                        callback.onError("Challenge creation failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating challenge JSON", e);
            callback.onError("Error creating challenge data");
        }
    }

    /**
     * Sent as POST with a JSON body, even though it only reads data; the reply is passed back as
     * raw JSON text for the caller to parse.
     */
    public void getChallengeQuestions(String challengeId, ApiCallback<String> callback) {
        Log.d(TAG, "🎯 Getting challenge questions for ID: " + challengeId);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("challenge_id", challengeId);
            String url = BASE_URL + "get_challenge_questions.php";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestBody,
                    response -> {
                        Log.d(TAG, "✅ Challenge questions response: " + response.toString());
                        // Delivers the whole reply serialised as a string, without looking at any
                        // success field, so the caller must check the content itself.
                        callback.onSuccess(response.toString());
                    },
                    error -> {
                        Log.e(TAG, "❌ Challenge questions error", error);
                        callback.onError("Question loading failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating challenge questions JSON", e);
            callback.onError("Error creating question request");
        }
    }

    /**
     * Sends the per-question results along with the score and time; the server's reply is returned
     * as a raw JSON string.
     */
    public void submitChallengeAttempt(String challengeId, String userId, boolean[] answers, int score, int timeTaken, ApiCallback<String> callback) {
        Log.d(TAG, "🎯 Submitting challenge attempt: challengeId=" + challengeId + ", userId=" + userId + ", score=" + score);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("challenge_id", challengeId);
            requestBody.put("user_id", userId);
            requestBody.put("score", score);
            requestBody.put("time_taken", timeTaken);

            // Order is preserved, so answers[i] becomes element i of the JSON array; an empty
            // array is sent as [].
            JSONArray answersArray = new JSONArray();
            for (boolean answer : answers) {
                answersArray.put(answer);
            }
            requestBody.put("answers", answersArray);

            String url = BASE_URL + "submit_challenge_attempt.php";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestBody,
                    response -> {
                        Log.d(TAG, "✅ Challenge attempt submitted: " + response.toString());
                        callback.onSuccess(response.toString());
                    },
                    error -> {
                        Log.e(TAG, "❌ Challenge attempt submission error", error);
                        callback.onError("Challenge submission failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating challenge attempt JSON", e);
            callback.onError("Error creating challenge attempt data");
        }
    }

    // ===== USER SEARCH & FRIENDS METHODS =====

    public void searchUsers(String query, ApiCallback<List<User>> callback) {
        // Uri.encode escapes spaces and symbols in the query; the timestamp keeps repeated
        // searches from being answered from Volley's cache.
        String url = BASE_URL + "search_users.php?query=" + Uri.encode(query) + "&cache=" + System.currentTimeMillis();
        Log.d(TAG, "🔍 Searching users with query: '" + query + "' from: " + url);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, "✅ User search response: " + response.toString());
                    try {
                        Type listType = new TypeToken<List<User>>(){}.getType();
                        // Each array element becomes a User by field name; an empty result array
                        // gives an empty list, and onSuccess is still called.
                        List<User> users = gson.fromJson(response.toString(), listType);
                        Log.d(TAG, "✅ Parsed " + users.size() + " users from search");
                        callback.onSuccess(users);
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Error parsing user search results", e);
                        callback.onError("Error parsing user search data");
                    }
                },
                error -> {
                    Log.e(TAG, "❌ User search error", error);
                    callback.onError("Search failed: " + getVolleyErrorDebugInfo(error));
                });
        requestQueue.add(request);
    }

    /**
     * The type value is encoded and sent to the server as is; the reply is mapped onto User
     * objects, so each request arrives as a User.
     */
    public void getFriendRequests(String userId, String type, ApiCallback<List<User>> callback) {
        // Both parameters are encoded, and the changing cache value makes sure a list that was
        // just updated is fetched again.
        String url = BASE_URL + "get_friend_requests.php?user_id=" + Uri.encode(userId) + "&type=" + Uri.encode(type) +
                "&cache=" + System.currentTimeMillis();
        Log.d(TAG, "👥 Getting friend requests type: " + type + " from: " + url);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                response -> {
                    Log.d(TAG, "✅ Friend requests response: " + response.toString());
                    try {
                        Type listType = new TypeToken<List<User>>(){}.getType();
                        List<User> requests = gson.fromJson(response.toString(), listType);
                        Log.d(TAG, "✅ Parsed " + requests.size() + " friend requests");
                        callback.onSuccess(requests);
                    } catch (Exception e) {
                        Log.e(TAG, "❌ Error parsing friend requests", e);
                        callback.onError("Error parsing friend requests data");
                    }
                },
                error -> {
                    Log.e(TAG, "❌ Friend requests error", error);
                    callback.onError("Friend requests failed: " + getVolleyErrorDebugInfo(error));
                });
        requestQueue.add(request);
    }

    public void respondToFriendRequest(String userId, String requestId, String action, ApiCallback<String> callback) {
        Log.d(TAG, "✅ Responding to friend request: " + action + " for request: " + requestId);
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("user_id", userId);
            requestBody.put("request_id", requestId);
            requestBody.put("action", action);

            String url = BASE_URL + "respond_friend_request.php";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestBody,
                    response -> {
                        Log.d(TAG, "✅ Friend request response: " + response.toString());
                        try {
                            // optString does not throw, so this try only guards against errors
                            // raised inside the callback itself.
                            String message = response.optString("message", "Request processed");
                            callback.onSuccess(message);
                        } catch (Exception e) {
                            Log.e(TAG, "❌ Error parsing friend request response", e);
                            callback.onError("Error processing friend request");
                        }
                    },
                    error -> {
                        Log.e(TAG, "❌ Friend request response error", error);
                        callback.onError("Friend request failed: " + getVolleyErrorDebugInfo(error));
                    });
            requestQueue.add(request);
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating friend request JSON", e);
            callback.onError("Error creating friend request data");
        }
    }
}
