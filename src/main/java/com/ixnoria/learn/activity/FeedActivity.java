/*
 * Shows a paged, pull-to-refresh list of user activities fetched by POST from a server, and lets
 * the user like, share or open them. onCreate wires up the views, the RecyclerView and swipe
 * refresh, reads the user id from "user_prefs", creates a Volley queue and loads page one.
 * loadFeed is the only fetch path. A refresh resets paging and clears the shared feedItems list
 * that the adapter renders, while scrolling near the end goes through loadMoreFeed, which advances
 * currentPage first. The isLoading and hasMoreData flags gate the scroll trigger, and the like
 * callback changes FeedItem objects in place and redraws them by position.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnoria.learn.R;
import com.ixnoria.learn.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity Feed Screen - social feed of user activities
 */
public class FeedActivity extends AppCompatActivity implements FeedAdapter.FeedInteractionListener {

    /**
     * TAG is also the Volley request tag, so cancelAll(TAG) drops only feed requests. Like
     * requests are added without a tag and are not cancelled.
     */
    private static final String TAG = "FeedActivity";
    private static final String BASE_URL = "https://quizapp.example/learn/";
    /**
     * Sent as "limit", and also used to spot the last page: a response with fewer items ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvFeed;
    private ProgressBar progressBar;
    private View emptyState;

    private FeedAdapter feedAdapter;
    private RequestQueue requestQueue;

    private String currentUserId;
    /**
     * A 1-based page number sent to the server. It is advanced before a next-page request and
     * stepped back if that request fails.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean hasMoreData = true;

    /**
     * The adapter receives this same list instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<FeedItem> feedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        initViews();
        setupToolbar();
        setupRecyclerView();
        setupSwipeRefresh();

        // Get current user
        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // An empty string if no user id has been stored.
        currentUserId = prefs.getString("user_id", "");

        requestQueue = Volley.newRequestQueue(this);

        // Load feed
        loadFeed(true);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rvFeed = findViewById(R.id.rv_feed);
        progressBar = findViewById(R.id.progress_bar);
        emptyState = findViewById(R.id.empty_state);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Activity Feed");
        }
    }

    private void setupRecyclerView() {
        feedAdapter = new FeedAdapter(feedItems, currentUserId, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvFeed.setLayoutManager(layoutManager);
        rvFeed.setAdapter(feedAdapter);

        // Setup infinite scroll
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && hasMoreData) {
                    // Loads when the last visible row is within five of the end. For example, with
                    // 20 items, 6 visible and the first at 9, 15 >= 15 triggers a load.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 5) {
                        // findFirstVisibleItemPosition is -1 when there are no rows. Requiring a
                        // full first page avoids paging after a short first response.
                        if (firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                            loadMoreFeed();
                        }
                    }
                }
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
            R.color.primary_color,
            R.color.success_color,
            R.color.error_color
        );

        // A pull always restarts from page one through the refresh path.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadFeed(true);
        });
    }

    /**
     * Load activity feed
     */
    private void loadFeed(boolean refresh) {
        // Clearing before the request means the list shows empty until the new page arrives.
        if (refresh) {
            currentPage = 1;
            hasMoreData = true;
            feedItems.clear();
            feedAdapter.notifyDataSetChanged();
            // A next-page request still running is dropped, so that its page is not taken for page one.
            requestQueue.cancelAll(TAG);
            isLoading = false;
        }

        // Non-refresh calls come only from the scroll listener, which already checked isLoading,
        // so currentPage is not advanced while a request is in flight.
        if (isLoading) return;

        isLoading = true;

        // The spinner is used only for a first load that is not a swipe refresh, since the swipe
        // layout shows its own indicator.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        String url = BASE_URL + "a_get_activity_feed13.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
            response -> {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                Log.d(TAG, "Feed response: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if "success" is missing, and that lands in the catch
                    // below. Both a false flag and a parse error show the empty state and hide the
                    // list, even when earlier pages are loaded.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray activitiesArray = jsonObject.getJSONArray("activities");
                        parseFeedItems(activitiesArray);
                    } else {
                        showEmptyState();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing feed", e);
                    showEmptyState();
                }
            },
            error -> {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // The failed page is asked for again on the next scroll.
                if (currentPage > 1) currentPage--;

                Log.e(TAG, "Network error loading feed", error);

                // After a failed request, items that were already loaded stay visible. The empty
                // state appears only when nothing has been loaded.
                if (feedItems.isEmpty()) {
                    showEmptyState();
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the request body, so it reads currentPage and
                // currentUserId as they are at send time.
                params.put("user_id", currentUserId);
                params.put("page", String.valueOf(currentPage));
                params.put("limit", String.valueOf(PAGE_SIZE));
                return params;
            }
        };

        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    /**
     * Load more feed items (infinite scroll)
     */
    private void loadMoreFeed() {
        currentPage++;
        loadFeed(false);
    }

    /**
     * Parse feed items from JSON
     */
    private void parseFeedItems(JSONArray array) throws JSONException {
        // A page of 20 keeps paging on. A page of 12 sets hasMoreData to false, and the scroll
        // listener stops asking for more.
        if (array.length() < PAGE_SIZE) {
            hasMoreData = false;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            FeedItem item = new FeedItem();
            // optString returns an empty string for missing keys, and the optInt and optBoolean
            // calls fall back to 0 or false, so absent fields never throw.
            item.id = obj.optString("id");
            item.userId = obj.optString("user_id");
            item.userName = obj.optString("user_name");
            item.userAvatar = obj.optString("avatar_url", "");
            item.activityType = obj.optString("activity_type");
            item.activityText = obj.optString("activity_text");
            item.quizName = obj.optString("quiz_name", "");
            item.score = obj.optInt("score", 0);
            item.timestamp = obj.optString("created_at");
            item.likeCount = obj.optInt("like_count", 0);
            item.commentCount = obj.optInt("comment_count", 0);
            item.isLiked = obj.optBoolean("is_liked", false);

            feedItems.add(item);
        }

        // The whole list is redrawn, not just the newly appended range.
        feedAdapter.notifyDataSetChanged();

        if (feedItems.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    /**
     * Show empty state
     */
    private void showEmptyState() {
        // The null check lets a layout without an empty_state view still hide the list.
        if (emptyState != null) {
            emptyState.setVisibility(View.VISIBLE);
        }
        rvFeed.setVisibility(View.GONE);
    }

    /**
     * Hide empty state
     */
    private void hideEmptyState() {
        if (emptyState != null) {
            emptyState.setVisibility(View.GONE);
        }
        rvFeed.setVisibility(View.VISIBLE);
    }

    // ==================== INTERACTION CALLBACKS ====================

    @Override
    public void onLikeClicked(FeedItem item, int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
            BASE_URL + "a_like_activity13.php",
            response -> {
                Log.d(TAG, "Like response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // The local state changes only after the server reports success. A liked
                        // item with 4 likes becomes unliked with 3.
                        item.isLiked = !item.isLiked;
                        item.likeCount += item.isLiked ? 1 : -1;
                        feedAdapter.notifyItemChanged(position);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing like response", e);
                }
            },
            error -> {
                Log.e(TAG, "Error liking post", error);
                Toast.makeText(this, "Failed to like post", Toast.LENGTH_SHORT).show();
            }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("activity_id", item.id);
                // The action is read before the response toggles isLiked, so an item that is
                // currently liked sends "unlike".
                params.put("action", item.isLiked ? "unlike" : "like");
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void onCommentClicked(FeedItem item, int position) {
        Toast.makeText(this, "Comments coming soon!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareClicked(FeedItem item, int position) {
        // Share activity text to external apps
        String shareText = item.userName + " " + item.activityText;
        // The quiz suffix is added only when there is a name, for example "Ann finished a quiz -
        // Algebra".
        if (item.quizName != null && !item.quizName.isEmpty()) {
            shareText += " - " + item.quizName;
        }
        shareText += "\n\nJoin Quiz Money and earn while learning!";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareIntent, "Share Activity"));
    }

    @Override
    public void onPostClicked(FeedItem item, int position) {
        // Quiz activities show the quiz name
        if (item.activityType.contains("quiz")) {
            Toast.makeText(this, "View quiz: " + item.quizName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further requests are processed after the
        // activity is gone.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ==================== DATA CLASS ====================

    public static class FeedItem {
        /**
         * These fields are filled by parseFeedItems, and onLikeClicked later changes isLiked and
         * likeCount in place.
         */
        public String id;
        public String userId;
        public String userName;
        public String userAvatar;
        public String activityType;
        public String activityText;
        public String quizName;
        public int score;
        public String timestamp;
        public int likeCount;
        public int commentCount;
        public boolean isLiked;
    }
}
