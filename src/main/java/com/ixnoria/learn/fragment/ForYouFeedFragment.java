/*
 * Shows a vertically swiped feed of quiz cards and fetches them a page at a time from a server
 * endpoint with Volley POST requests. onCreate reads the user id from preferences and creates the
 * request queue. onCreateView builds the views, wires a ViewPager2 to a ForYouAdapter over the
 * shared quizCards list and starts the first load. Selecting a page near the end of the list
 * triggers the next page, guarded by isLoading and hasMoreData, and each response appends cards
 * and tells the adapter which range was inserted. Tapping a card starts QuizPlayerActivity or
 * shows a toast.
 */
package com.ixnoria.learn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.adapter.ForYouAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ForYouFeedFragment - vertical scrolling quiz feed
 * Features:
 * - Vertical swipe navigation
 * - Lazy loading of quizzes (loads 10 at a time)
 */
public class ForYouFeedFragment extends Fragment implements ForYouAdapter.QuizCardClickListener {

    private static final String TAG = "ForYouFeedFragment";
    private static final String BASE_URL = "https://quizapp.example/learn/";

    private ViewPager2 viewPager;
    private ProgressBar progressBar;
    private View emptyState;
    private RequestQueue requestQueue;
    private ForYouAdapter forYouAdapter;

    /**
     * The same list instance is handed to the adapter, so it is changed only in place, and each
     * change is followed by an adapter notify call.
     */
    private List<QuizCard> quizCards = new ArrayList<>();
    /**
     * Empty when the stored preference is missing; it is sent as is in every request.
     */
    private String currentUserId;
    /**
     * One-based. Incremented before each follow-up request, taken back when that request fails,
     * and reset to 1 on an initial load.
     */
    private int currentPage = 1;
    private static final int PAGE_SIZE = 10;
    private static final int PRELOAD_COUNT = 3; // Load more when 3 items from end
    /**
     * True from the moment a request is queued until its success or error callback runs; it stops
     * a second request from starting while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Cleared once a page returns fewer than PAGE_SIZE cards, and set again only by an initial
     * load.
     */
    private boolean hasMoreData = true;

    public static ForYouFeedFragment newInstance() {
        return new ForYouFeedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            requestQueue = Volley.newRequestQueue(getContext());
            SharedPreferences prefs = getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
            currentUserId = prefs.getString("user_id", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_you_feed, container, false);

        initViews(view);
        setupViewPager();
        loadQuizzes(true); // Initial load

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyState = view.findViewById(R.id.empty_state);
    }

    private void setupViewPager() {
        forYouAdapter = new ForYouAdapter(quizCards, this);
        viewPager.setAdapter(forYouAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL); // Vertical scroll
        // Keeps up to three pages on each side built ahead of time, matching the preload distance
        // used in the callback.
        viewPager.setOffscreenPageLimit(PRELOAD_COUNT);

        // Add page change callback for lazy loading
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Check if we need to load more items
                if (!isLoading && hasMoreData && position >= (quizCards.size() - PRELOAD_COUNT)) {
                    // With 10 cards loaded, the threshold is 10 - 3 = 7, so reaching the eighth
                    // card (position 7) asks for page 2. On a list of three or fewer cards, the
                    // threshold is zero or negative and any selection qualifies.
                    loadMoreQuizzes();
                }
            }
        });
    }

    private void loadQuizzes(boolean isInitial) {
        if (isInitial) {
            // An initial load resets paging and empties the list, so the adapter is notified
            // before the request goes out.
            currentPage = 1;
            hasMoreData = true;
            quizCards.clear();
            forYouAdapter.notifyDataSetChanged();
        }

        if (isLoading) return;
        isLoading = true;

        // The spinner appears only for the first page; later pages load behind the cards already
        // shown.
        if (currentPage == 1) {
            progressBar.setVisibility(View.VISIBLE);
        }

        StringRequest request = new StringRequest(
                Request.Method.POST,
                BASE_URL + "a_get_for_you_quizzes13.php",
                response -> {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);

                    Log.d(TAG, "For You response: " + response);

                    try {
                        JSONObject json = new JSONObject(response);
                        // getBoolean throws when success is missing or not boolean-like, which
                        // lands in the JSONException branch.
                        boolean success = json.getBoolean("success");

                        if (success) {
                            JSONArray quizzes = json.getJSONArray("quizzes");
                            parseQuizCards(quizzes);
                        } else {
                            if (currentPage > 1) currentPage--;
                            if (quizCards.isEmpty()) showEmptyState();
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing quizzes", e);
                        if (currentPage > 1) currentPage--;
                        if (quizCards.isEmpty()) showEmptyState();
                    }
                },
                error -> {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "Network error loading quizzes", error);

                    // A failed later page is asked again on the next swipe. The empty state shows
                    // only when nothing is shown yet; a failed later page keeps the loaded cards
                    // visible.
                    if (currentPage > 1) currentPage--;
                    if (quizCards.isEmpty()) {
                        showEmptyState();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the user id, the one-based page number and the page size as form fields;
                // for the third page with no stored id, that is an empty user_id, page 3 and limit
                // 10.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("page", String.valueOf(currentPage));
                params.put("limit", String.valueOf(PAGE_SIZE));
                return params;
            }
        };

        requestQueue.add(request);
    }

    private void loadMoreQuizzes() {
        // Called only after the page callback has checked isLoading, so increments cannot pile up
        // while a request is out.
        currentPage++;
        loadQuizzes(false);
    }

    /**
     * Appends one page of cards. A non-object element throws JSONException, which the response
     * handler turns into the empty state when no card is loaded yet.
     */
    private void parseQuizCards(JSONArray quizzes) throws JSONException {
        // For example, seven cards means the server has run out. Exactly ten leaves hasMoreData
        // set, and an empty page after that clears it.
        if (quizzes.length() < PAGE_SIZE) {
            hasMoreData = false; // No more pages
        }

        int startPosition = quizCards.size();

        for (int i = 0; i < quizzes.length(); i++) {
            JSONObject quizJson = quizzes.getJSONObject(i);

            QuizCard card = new QuizCard();
            // quiz_id falls back to id and then to an empty string; title falls back to quiz_name
            // and then to an empty string.
            card.quizId = quizJson.optString("quiz_id", quizJson.optString("id"));
            card.title = quizJson.optString("title", quizJson.optString("quiz_name", ""));
            card.description = quizJson.optString("description", "");
            card.category = quizJson.optString("category", "General");
            card.difficulty = quizJson.optString("difficulty", "Medium");
            // Absent or non-numeric counts fall back to the defaults given here, so a sparse
            // server object still renders as a full card.
            card.questionCount = quizJson.optInt("question_count", 10);
            card.playCount = quizJson.optInt("play_count", 0);
            card.avgScore = quizJson.optDouble("avg_score", 0.0);
            card.creatorName = quizJson.optString("creator_name", "Quiz Money");
            card.creatorAvatar = quizJson.optString("creator_avatar", "");
            card.imageUrl = quizJson.optString("image_url", "");
            card.coins = quizJson.optInt("coins", 10); // Default 10 coins

            quizCards.add(card);
        }

        // Notify adapter of inserted items
        forYouAdapter.notifyItemRangeInserted(startPosition, quizzes.length());

        // The list is empty here only when the first page came back with zero cards.
        if (quizCards.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    private void showEmptyState() {
        if (emptyState != null) emptyState.setVisibility(View.VISIBLE);
        // The pager is hidden together with the empty view shown, so the two never appear at once;
        // emptyState is null-checked, but viewPager is used without a check.
        viewPager.setVisibility(View.GONE);
    }

    private void hideEmptyState() {
        if (emptyState != null) emptyState.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayClicked(QuizCard quiz, int position) {
        // Launch the quiz player
        Intent intent = new Intent(getActivity(), QuizPlayerActivity.class);
        // quizId is a string but the extra is an int, so it must parse as a decimal integer.
        intent.putExtra("quiz_id", Integer.parseInt(quiz.quizId));
        intent.putExtra("quiz_name", quiz.title);
        intent.putExtra("category", quiz.category);
        startActivity(intent);
    }

    @Override
    public void onCreatorClicked(QuizCard quiz, int position) {
        Toast.makeText(getContext(), "View quizzes by " + quiz.creatorName,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * QuizCard data model for feed cards
     */
    public static class QuizCard {
        /**
         * A plain mutable holder filled field by field in parseQuizCards; its string fields hold
         * empty strings or defaults rather than null when the JSON lacks a key.
         */
        public String quizId;
        public String title;
        public String description;
        public String category;
        public String difficulty;
        public int questionCount;
        public int playCount;
        public double avgScore;
        public String creatorName;
        public String creatorAvatar;
        public String imageUrl;
        public int coins;
    }
}
