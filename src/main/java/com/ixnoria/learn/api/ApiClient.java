/*
 * Keeps one process-wide Volley request queue behind a lazily built singleton, together with the
 * server endpoint URLs, each formed by appending a script name to BASE_URL. getInstance builds the
 * instance on its first call and ignores the Context passed on later calls. Requests go in through
 * addToRequestQueue, which creates the queue if it doesn't exist yet. cancelPendingRequests drops
 * queued requests that share a tag.
 */
package com.ixnoria.learn.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApiClient {
    /**
     * Every endpoint constant below is built from this prefix, so changing it moves all of them at
     * once.
     */
    public static final String BASE_URL = "https://quizhub.example/app/";

    public static final String AUTH_ENDPOINT = BASE_URL + "a_auth.php";
    public static final String CREATE_QUIZ_ENDPOINT = BASE_URL + "a_create_quiz.php";
    public static final String GET_USER_PROFILE_ENDPOINT = BASE_URL + "a_get_user_profile.php";
    public static final String SUBMIT_QUIZ_ATTEMPT_ENDPOINT = BASE_URL + "a_submit_quiz_attempt.php";
    public static final String REQUEST_WITHDRAWAL_ENDPOINT = BASE_URL + "a_request_withdrawal.php";
    public static final String GET_QUIZ_DETAILS_ENDPOINT = BASE_URL + "a_get_quiz_details.php";
    public static final String GET_QUIZZES_ENDPOINT = BASE_URL + "a_get_quizzes.php";
    public static final String GET_LEADERBOARD_ENDPOINT = BASE_URL + "a_get_leaderboard.php";


    private static ApiClient instance;
    private RequestQueue requestQueue;
    /**
     * Static and set only by the constructor, so it holds the Context from whichever getInstance
     * call came first.
     */
    private static Context context;

    private ApiClient(Context ctx) {
        context = ctx;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that two threads making the first call can't each build an instance; the
     * context argument matters only while instance is null.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue outlives any single Activity that
            // happened to create the client.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no queue exists yet there is nothing to cancel, so this does nothing rather than
        // creating one.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
