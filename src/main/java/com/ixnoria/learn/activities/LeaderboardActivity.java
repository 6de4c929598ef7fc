package com.ixnoria.learn.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixnoria.learn.R;
import com.ixnoria.learn.adapters.LeaderboardAdapter;
import com.ixnoria.learn.api.ApiService;
import com.ixnoria.learn.models.LeaderboardEntry;
import com.ixnoria.learn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the top 50 earners or creators. Tabs switch between them, and each switch reloads from the
 * API.
 */
public class LeaderboardActivity extends BaseActivity {

    private TabLayout tabLayout;
    private RecyclerView rvLeaderboard;
    private ProgressBar progressBar;
    private TextView tvEmptyState;

    private LeaderboardAdapter leaderboardAdapter;
    private List<LeaderboardEntry> leaderboardList;

    /**
     * Must be "earners" or "creators". Parsing and empty-state text treat any value other than
     * "earners" as creators.
     */
    private String currentType = "earners"; // earners or creators

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        initViews();
        setupToolbar();
        setupTabs();
        setupRecyclerView();
        loadLeaderboard();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        rvLeaderboard = findViewById(R.id.rv_leaderboard);
        progressBar = findViewById(R.id.progress_bar);
        tvEmptyState = findViewById(R.id.tv_empty_state);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Top Earners"));
        tabLayout.addTab(tabLayout.newTab().setText("Top Creators"));

        // The listener is attached after the tabs are added, so the initial load comes from
        // onCreate, not from a selection callback.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    currentType = "earners";
                } else {
                    currentType = "creators";
                }
                loadLeaderboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            // Tapping the active tab again does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void setupRecyclerView() {
        leaderboardList = new ArrayList<>();
        leaderboardAdapter = new LeaderboardAdapter(this, leaderboardList);
        rvLeaderboard.setLayoutManager(new LinearLayoutManager(this));
        rvLeaderboard.setAdapter(leaderboardAdapter);
    }

    private void loadLeaderboard() {
        showLoading();

        // A reply for a tab that is no longer selected is dropped.
        final String type = currentType;
        apiService.getLeaderboard(currentType, 50, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!type.equals(currentType)) return;
                // This only hides the progress bar. Every branch below must call showEmptyState or
                // hideEmptyState, or the list stays hidden.
                hideLoading();
                try {
                    if (response.getString("status").equals("success")) {
                        JSONArray data = response.getJSONArray("data");
                        // Parsing finishes before the list is cleared, so a parse failure leaves
                        // the previous entries in place behind the empty state.
                        List<LeaderboardEntry> entries = parseLeaderboard(data);

                        // The adapter holds this same list instance, so it is mutated in place
                        // rather than reassigned.
                        leaderboardList.clear();
                        leaderboardList.addAll(entries);
                        leaderboardAdapter.notifyDataSetChanged();

                        if (leaderboardList.isEmpty()) {
                            showEmptyState();
                        } else {
                            hideEmptyState();
                        }
                    } else {
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content), response.getString("message"));
                        showEmptyState();
                    }
                } catch (Exception e) {
                    UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Failed to load leaderboard");
                    showEmptyState();
                }
            }

            @Override
            public void onError(String error) {
                if (!type.equals(currentType)) return;
                hideLoading();
                UIUtils.showErrorSnackbar(findViewById(android.R.id.content), error);
                showEmptyState();
            }
        });
    }

    private List<LeaderboardEntry> parseLeaderboard(JSONArray data) throws Exception {
        List<LeaderboardEntry> entries = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);

            LeaderboardEntry entry = new LeaderboardEntry();
            // Rank is the array position, so the server's ordering defines the ranking. The third
            // item gets rank 3.
            entry.setRank(i + 1);
            entry.setUserId(item.getInt("user_id"));
            entry.setUserName(item.getString("user_name"));
            // optString gives "" when the key is absent, so a missing picture does not fail the
            // parse. The other keys are required.
            entry.setProfilePicture(item.optString("profile_picture"));

            // Reads currentType when the response arrives; loadLeaderboard drops a reply made for another type.
            if (currentType.equals("earners")) {
                entry.setValue(item.getDouble("total_earned"));
                entry.setValueText(UIUtils.formatMoney(entry.getValue()));
                entry.setSubText("Total earned");
            } else {
                // Stored as a double and cast back for display. A count of 12 shows as "12", not
                // "12.0".
                entry.setValue(item.getInt("quizzes_created"));
                entry.setValueText(String.valueOf((int) entry.getValue()));
                entry.setSubText("Quizzes created");
            }

            entries.add(entry);
        }

        return entries;
    }

    private void showEmptyState() {
        rvLeaderboard.setVisibility(View.GONE);
        tvEmptyState.setVisibility(View.VISIBLE);

        if (currentType.equals("earners")) {
            tvEmptyState.setText("No top earners yet.\nStart playing quizzes to appear here!");
        } else {
            tvEmptyState.setText("No quiz creators yet.\nCreate your first quiz to appear here!");
        }
    }

    private void hideEmptyState() {
        rvLeaderboard.setVisibility(View.VISIBLE);
        tvEmptyState.setVisibility(View.GONE);
    }

    @Override
    protected void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        rvLeaderboard.setVisibility(View.GONE);
        tvEmptyState.setVisibility(View.GONE);
    }

    @Override
    protected void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
