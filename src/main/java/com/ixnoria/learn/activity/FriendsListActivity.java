/*
 * Runs a four-tab social screen: a Users tab filled from user search, and Friends, Requests and
 * Sent tabs loaded for the signed-in user through ApiService; with the open_for_chat extra the
 * first two tabs become direct-message and group-chat lists. Search results live in searchResults,
 * which the users adapter wraps and the group member picker copies, while lastSearchQuery
 * suppresses repeated searches for the same text. The tabs share two RecyclerViews and one
 * empty-state card, so each loader shows its own list and picks list or empty state when its
 * callback arrives. Picking a user opens a challenge, or a private chat in chat mode; group chats
 * are listed and created with Volley POST requests on requestQueue. The signed-in id is read from
 * SharedPreferences on each use, so every network path checks it for null first.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.adapter.GroupAdapter;
import com.ixnoria.learn.adapter.UserSearchAdapter;
import com.ixnoria.learn.model.User;
import com.ixnoria.learn.network.ApiService;

import java.util.ArrayList;
import java.util.List;

public class FriendsListActivity extends AppCompatActivity {

    /**
     * Prefix for the two group-chat endpoints sent through requestQueue; user search and friend
     * requests go through ApiService.
     */
    private static final String BASE_URL = "https://quiz-server.example/api/";

    private Button btnBack, btnInviteDownload, btnSearchUsers;
    private Button btnTabUsers, btnTabFriends, btnTabRequests, btnTabSent;
    private EditText etUserSearch;
    private FrameLayout contentFrame;
    private RecyclerView rvUsers, rvFriends;
    private CardView emptyState;

    // Search functionality
    private ApiService apiService;
    /**
     * One list object for the whole screen: searches refill it in place, userSearchAdapter is
     * built around it, and the group member picker takes a copy of it.
     */
    private List<User> searchResults = new ArrayList<>();
    private UserSearchAdapter userSearchAdapter;

    /**
     * In chat mode, tab 0 is the Direct list and tab 1 is Groups. Loaders and their callbacks read
     * this value, so a tab handler must set it before it loads.
     */
    private int currentTab = 0; // 0=users, 1=friends, 2=requests, 3=sent
    /**
     * Set to null after a failed search; null never equals a query, so the next search always
     * runs.
     */
    private String lastSearchQuery = ""; // Track the last search to prevent duplicates

    // Chat mode fields
    private boolean openForChat = false;
    /**
     * Built on the first successful group load and reused afterwards.
     */
    private GroupAdapter groupAdapter;
    private List<GroupAdapter.GroupItem> groupList = new ArrayList<>();
    /**
     * Used only for the group endpoints; created in onCreate and stopped in onDestroy.
     */
    private com.android.volley.RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);

        // Defaults to false, so a plain launch gets the friends and challenge behaviour. The flag
        // is read once and steers several branches later.
        openForChat = getIntent().getBooleanExtra("open_for_chat", false);

        // Both network clients must exist before loadRecentUsers or any tab handler can issue a
        // request.
        apiService = new ApiService(this);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        // initViews must run before setupChatMode, the listeners and updateTabSelection, because
        // all of them use the view fields. findViewById depends on the layout set just above.
        initViews();
        if (openForChat) {
            setupChatMode();
        }
        setupClickListeners();
        // currentTab is still 0, so Users is highlighted before the asynchronous load returns.
        updateTabSelection();
        loadRecentUsers();
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        btnInviteDownload = findViewById(R.id.btn_invite_download);
        etUserSearch = findViewById(R.id.et_user_search);
        btnSearchUsers = findViewById(R.id.btn_search_users);

        btnTabUsers = findViewById(R.id.btn_tab_users);
        btnTabFriends = findViewById(R.id.btn_tab_friends);
        btnTabRequests = findViewById(R.id.btn_tab_requests);
        btnTabSent = findViewById(R.id.btn_tab_sent);

        contentFrame = findViewById(R.id.content_frame);
        rvUsers = findViewById(R.id.rv_users);
        rvFriends = findViewById(R.id.rv_friends);
        emptyState = findViewById(R.id.empty_state);

        // Each RecyclerView needs a layout manager before it can show rows.
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Only relabels views. The Requests and Sent tabs keep their labels and listeners, and the
     * extra behaviour comes from the openForChat checks elsewhere.
     */
    private void setupChatMode() {
        // We reuse the tabs with different labels
        btnTabUsers.setText("💬 Direct");
        btnTabFriends.setText("👥 Groups");
        btnTabFriends.setVisibility(View.VISIBLE);

        btnInviteDownload.setText("➕ New Group Chat");
        etUserSearch.setHint("Search players to message...");
    }

    private void setupClickListeners() {
        // Back button
        btnBack.setOnClickListener(v -> onBackPressed());

        // Invite friends button
        btnInviteDownload.setOnClickListener(v -> {
            // One button serves two purposes, chosen by the mode flag read in onCreate.
            if (openForChat) {
                // New group chat
                showCreateGroupDialog();
            } else {
                shareAppDownloadLink();
            }
        });

        // Search functionality
        btnSearchUsers.setOnClickListener(v -> searchUsers());

        // Real-time search as user types
        etUserSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString().trim();
                // Single-character queries are ignored. For example, typing "a" sends nothing,
                // "ab" searches, and clearing the field sends an empty query, which searchUsers
                // skips if lastSearchQuery is already "".
                if (query.length() >= 2 || query.isEmpty()) {
                    searchUsers(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Tab buttons
        btnTabUsers.setOnClickListener(v -> {
            // The tab index is set first because updateTabSelection and the loaders read it.
            currentTab = 0;
            updateTabSelection();
            showUsersTab();
        });

        btnTabFriends.setOnClickListener(v -> {
            currentTab = 1;
            updateTabSelection();
            // In chat mode the second tab shows group chats from requestQueue instead of friends
            // from ApiService.
            if (openForChat) {
                loadGroupsTab();
            } else {
                loadFriendsData();
            }
        });

        btnTabRequests.setOnClickListener(v -> {
            currentTab = 2;
            updateTabSelection();
            loadFriendsData();
        });

        btnTabSent.setOnClickListener(v -> {
            currentTab = 3;
            updateTabSelection();
            loadFriendsData();
        });
    }

    /**
     * Resets all four tabs to the inactive colour, then highlights the one matching currentTab. A
     * value outside 0 to 3 leaves every tab inactive.
     */
    private void updateTabSelection() {
        btnTabUsers.setTextColor(0xFF666666);
        btnTabFriends.setTextColor(0xFF666666);
        btnTabRequests.setTextColor(0xFF666666);
        btnTabSent.setTextColor(0xFF666666);

        switch (currentTab) {
            case 0: btnTabUsers.setTextColor(0xFF1976D2); break;
            case 1: btnTabFriends.setTextColor(0xFF1976D2); break;
            case 2: btnTabRequests.setTextColor(0xFF1976D2); break;
            case 3: btnTabSent.setTextColor(0xFF1976D2); break;
        }
    }

    /**
     * Makes no request. It redraws whatever searchResults holds from the last successful search or
     * recent-users load.
     */
    private void showUsersTab() {
        Log.d("AlalaFriends", "🔄 Switching to Users tab");

        // Show users RecyclerView, hide friends RecyclerView
        rvFriends.setVisibility(View.GONE);
        rvUsers.setVisibility(View.VISIBLE);
        emptyState.setVisibility(View.GONE);

        // Show current search results immediately without searching again
        showUserSearchResultsWithChallengeButtons();

        Log.d("AlalaFriends", "👥 Users tab now showing " + searchResults.size() + " users");
    }

    // Load friends data for FRIENDS/REQUESTS/SENT tabs
    private void loadFriendsData() {
        Log.d("AlalaFriends", "👫 Loading friends data for tab: " + currentTab);

        // Show friends RecyclerView, hide users RecyclerView
        rvUsers.setVisibility(View.GONE);
        rvFriends.setVisibility(View.VISIBLE);
        emptyState.setVisibility(View.GONE);

        // Get current user information
        String currentUserId = getCurrentUserId();

        // DEBUG: Log current user info
        Log.d("AlalaFriends", "🔍 DEBUG: Current user ID = " + currentUserId);

        // Without a signed-in id no request is made, and the screen falls back to the empty state.
        if (currentUserId == null) {
            Log.e("AlalaFriends", "❌ No current user ID - cannot load friends data");
            emptyState.setVisibility(View.VISIBLE);
            rvFriends.setVisibility(View.GONE);
            return;
        }

        String type;
        // Maps the tab to the type string the server expects. Tab 0 has no friends type, so it
        // returns without a request.
        switch (currentTab) {
            case 1: type = "friends"; break;
            case 2: type = "received"; break;
            case 3: type = "sent"; break;
            default: 
                Log.e("AlalaFriends", "❌ Invalid tab for friends data: " + currentTab);
                return;
        }

        Log.d("AlalaFriends", "📡 Loading " + type + " data for user " + currentUserId);

        // type is captured by the callback for its log and toast text and for choosing the click
        // action in showFriendsData.
        apiService.getFriendRequests(currentUserId, type, new ApiService.ApiCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> friendsData) {
                Log.d("AlalaFriends", "✅ Loaded " + friendsData.size() + " " + type);

                // DEBUG: Log each user's data to verify request_id is present
                for (int i = 0; i < friendsData.size(); i++) {
                    User user = friendsData.get(i);
                    Log.d("AlalaFriends", "🔍 DEBUG User " + i + ": " +
                            user.getName() + " (ID: " + user.getId() + ", RequestID: " + user.getRequestId() + ")");
                }

                // An empty list shows the empty-state card instead of an empty RecyclerView.
                if (friendsData.isEmpty()) {
                    Log.d("AlalaFriends", "📭 No " + type + " found - showing empty state");
                    rvFriends.setVisibility(View.GONE);
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    Log.d("AlalaFriends", "👥 Showing " + friendsData.size() + " " + type + " in RecyclerView");
                    showFriendsData(friendsData, type);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("AlalaFriends", "❌ Failed to load " + type + ": " + error);
                Toast.makeText(FriendsListActivity.this, "Failed to load " + type + ": " + error, Toast.LENGTH_LONG).show();
                rvFriends.setVisibility(View.GONE);
                emptyState.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showFriendsData(List<User> friendsData, String type) {
        Log.d("AlalaFriends", "👥 Displaying " + friendsData.size() + " " + type + " in friends RecyclerView");

        // The friends list gets its own adapter so each tab keeps its own click action
        if (type.equals("friends")) {
            // For confirmed friends: show CHALLENGE buttons
            rvFriends.setAdapter(new UserSearchAdapter(friendsData, this::onChallengeFriendClicked));
        } else if (type.equals("received")) {
            // For received requests: show ACCEPT buttons
            rvFriends.setAdapter(new UserSearchAdapter(friendsData, this::onAcceptRequestClicked));
        } else if (type.equals("sent")) {
            // For sent requests: show PENDING status
            rvFriends.setAdapter(new UserSearchAdapter(friendsData, user -> {
                Toast.makeText(this, "Request pending...", Toast.LENGTH_SHORT).show();
            }));
        }

        rvFriends.setVisibility(View.VISIBLE);
        emptyState.setVisibility(View.GONE);
    }

    // Handle challenge friend button click (for FRIENDS tab)
    private void onChallengeFriendClicked(User friend) {
        Log.d("AlalaFriends", "🎯 Challenge friend clicked: " + friend.getName());

        // Challenge the friend, or open a chat in chat mode
        challengeFriend(friend.getId(),
                friend.getName(),
                friend.getProfilePicture() != null ? friend.getProfilePicture() : "",
                friend.getEmail() != null ? friend.getEmail() : "");
    }

    // Handle accept friend request button click (for REQUESTS tab)
    private void onAcceptRequestClicked(User requestUser) {
        Log.d("AlalaFriends", "✅ Accept request clicked: " + requestUser.getName());

        String requestId = requestUser.getRequestId();
        // Accepting needs the request id carried on the User. A null or empty id stops here with
        // an error toast and no request.
        if (requestId != null && !requestId.isEmpty()) {
            acceptFriendRequest(requestId);
        } else {
            Log.e("AlalaFriends", "❌ No request ID found for user: " + requestUser.getName());
            Toast.makeText(this, "Error: No request ID found", Toast.LENGTH_SHORT).show();
        }
    }

    // Shares the app download link
    private void shareAppDownloadLink() {
        // The download link is built from the running app's package name, so it points at this
        // package's listing.
        String packageName = getPackageName();
        String shareText = "🎯 Join me on Quiz Money! Play quizzes, challenge friends, and earn money!\n\n" +
                "Download the app: https://play.google.com/store/apps/details?id=" + packageName + "\n\n" +
                "Let's see who can get the highest score! 🏆";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Join me on Quiz Money!");
        // The chooser lets the user pick the app to share with. This activity gets no result back.
        startActivity(Intent.createChooser(shareIntent, "Invite Friends to Download App"));
    }

    private void loadRecentUsers() {
        Log.d("AlalaFriends", "🚀 Loading recent users...");
        Toast.makeText(this, "Loading recent users...", Toast.LENGTH_SHORT).show();

        // Load recent/suggested users when the screen opens
        apiService.searchUsers("", new ApiService.ApiCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                Log.d("AlalaFriends", "✅ Successfully loaded " + users.size() + " recent users");

                searchResults.clear();
                searchResults.addAll(users);
                // Because this is "", a later empty-text event from the search field is skipped as
                // a duplicate until some other query has run.
                lastSearchQuery = ""; // Reset search tracking

                // DEBUG: Log the first users' data
                for (int i = 0; i < Math.min(3, users.size()); i++) {
                    User user = users.get(i);
                    Log.d("AlalaFriends", "👤 User " + i + ": " +
                            user.getName() + " (ID: " + user.getId() + ")");
                }

                // Show users tab (this will display recent users)
                showUsersTab();
                Toast.makeText(FriendsListActivity.this, "Loaded " + users.size() + " recent users", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {
                Log.e("AlalaFriends", "❌ Failed to load recent users: " + error);
                Toast.makeText(FriendsListActivity.this, "Failed to load users: " + error, Toast.LENGTH_LONG).show();
                // Show empty state if recent users fail to load
                rvUsers.setVisibility(View.GONE);
                emptyState.setVisibility(View.VISIBLE);
            }
        });
    }

    private void searchUsers() {
        // The button uses the same trimmed text and the same duplicate check as typing, so
        // pressing it again for an unchanged query does nothing.
        String query = etUserSearch.getText().toString().trim();
        searchUsers(query);
    }

    private void searchUsers(String query) {
        // Prevent duplicate searches
        if (query.equals(lastSearchQuery)) {
            Log.d("AlalaFriends", "🔄 Skipping duplicate search for: " + query);
            return;
        }
        // The query is recorded before the request goes out, so a second call with the same text
        // is skipped while the first is still pending or after it succeeded. A failure forgets it,
        // so the same text can be searched again.
        lastSearchQuery = query;

        Log.d("AlalaFriends", "🔍 Searching for users: '" + query + "'");
        // Progress toasts appear only for queries of two or more characters. The empty reset query
        // and one-character button searches run quietly.
        if (query.length() >= 2) {
            Toast.makeText(this, "Searching...", Toast.LENGTH_SHORT).show();
        }

        apiService.searchUsers(query, new ApiService.ApiCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                Log.d("AlalaFriends", "✅ Search found " + users.size() + " users");

                // Refills the shared list in place instead of replacing it, so the list
                // userSearchAdapter was built with stays the one that gets updated.
                searchResults.clear();
                searchResults.addAll(users);

                // If we're already in "Users" tab, show search results right away
                if (currentTab == 0) {
                    rvFriends.setVisibility(View.GONE);
                    rvUsers.setVisibility(View.VISIBLE);
                    showUserSearchResultsWithChallengeButtons();
                }

                if (query.length() >= 2) {
                    Toast.makeText(FriendsListActivity.this, "Found " + users.size() + " users", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("AlalaFriends", "❌ Search failed: " + error);
                lastSearchQuery = null;
                Toast.makeText(FriendsListActivity.this, "Search failed: " + error, Toast.LENGTH_LONG).show();

                // Show empty state on error
                if (currentTab == 0) {
                    rvUsers.setVisibility(View.GONE);
                    emptyState.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showUserSearchResultsWithChallengeButtons() {
        Log.d("AlalaFriends", "📋 Showing user search results with CHALLENGE buttons. Search results: " + searchResults.size());

        // Users are shown with CHALLENGE buttons
        if (userSearchAdapter == null) {
            userSearchAdapter = new UserSearchAdapter(searchResults, this::onChallengeUserClicked);
            rvUsers.setAdapter(userSearchAdapter);
            Log.d("AlalaFriends", "🔗 Created new adapter with " + searchResults.size() + " users");
        } else {
            userSearchAdapter.updateUsers(searchResults);
            Log.d("AlalaFriends", "♻️ Updated existing adapter with " + searchResults.size() + " users");
        }

        // Handle empty results gracefully
        if (searchResults.isEmpty()) {
            Log.d("AlalaFriends", "📭 No users to show - displaying empty state");
            rvUsers.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        } else {
            Log.d("AlalaFriends", "👥 Showing " + searchResults.size() + " users in RecyclerView");
            rvUsers.setVisibility(View.VISIBLE);
            emptyState.setVisibility(View.GONE);
        }
    }

    // Handle challenge user button click (for USERS tab search)
    private void onChallengeUserClicked(User user) {
        // Check if user is challenging themselves
        String currentUserId = getCurrentUserId();
        // When no one is signed in, currentUserId is null, so the self-check is skipped and the
        // challenge goes ahead.
        if (currentUserId != null && currentUserId.equals(user.getId())) {
            Toast.makeText(this, "You can't challenge yourself!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Challenge the user, or open a chat in chat mode
        challengeFriend(user.getId(), 
                user.getName(),
                user.getProfilePicture() != null ? user.getProfilePicture() : "",
                user.getEmail() != null ? user.getEmail() : "");
    }

    // Helper method to get current user ID from SharedPreferences
    private String getCurrentUserId() {
        // The same preferences file and key are read by every user-dependent path here. A missing
        // key returns null, which callers treat as signed out.
        android.content.SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        return prefs.getString("user_id", null); // null if no user logged in
    }

    /**
     * The shorter overloads fill the missing avatar and email with "" and delegate to the
     * four-argument form.
     */
    public void challengeFriend(String friendId, String friendName) {
        challengeFriend(friendId, friendName, "", "");
    }

    public void challengeFriend(String friendId, String friendName, String friendAvatar) {
        challengeFriend(friendId, friendName, friendAvatar, "");
    }

    // Variant with avatar and email parameters
    public void challengeFriend(String friendId, String friendName, String friendAvatar, String friendEmail) {
        // Chat mode opens ChatActivity with id, name, avatar and email, turning nulls into "".
        // Otherwise ChallengeActivity gets the id and name, an empty friend_email, and no avatar.
        if (openForChat) {
            // Open private chat instead of challenge
            Intent intent = new Intent(this, com.ixnoria.learn.activity.ChatActivity.class);
            intent.putExtra("friend_id", friendId);
            intent.putExtra("friend_name", friendName);
            intent.putExtra("friend_avatar", friendAvatar != null ? friendAvatar : "");
            intent.putExtra("friend_email", friendEmail != null ? friendEmail : "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, com.ixnoria.learn.activity.ChallengeActivity.class);
            intent.putExtra("friend_id", friendId);
            intent.putExtra("friend_name", friendName);
            intent.putExtra("friend_email", "");
            startActivity(intent);
        }
    }

    /**
     * Opens the same ChatActivity as the chat branch of challengeFriend, but without a
     * friend_email extra.
     */
    public void openChat(String friendId, String friendName, String friendAvatar) {
        Intent intent = new Intent(this, com.ixnoria.learn.activity.ChatActivity.class);
        intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_name", friendName);
        intent.putExtra("friend_avatar", friendAvatar != null ? friendAvatar : "");
        startActivity(intent);
    }

    public void acceptFriendRequest(String requestId) {
        String currentUserId = getCurrentUserId();
        // The server call needs the signed-in id next to the request id, so a signed-out user gets
        // a toast and no request.
        if (currentUserId == null) {
            Toast.makeText(this, "Please log in to accept friend requests", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("AlalaFriends", "✅ Accepting friend request " + requestId);

        // "accept" is the action string sent for this response. Nothing else here sends a
        // different action.
        apiService.respondToFriendRequest(currentUserId, requestId, "accept", new ApiService.ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("AlalaFriends", "✅ Friend request accepted: " + result);
                // Shows the server's result text as is, not a fixed message.
                Toast.makeText(FriendsListActivity.this, result, Toast.LENGTH_SHORT).show();
                // Reloads the tab current when the response arrives, if it is a friends tab (not
                // Users, nor Groups in chat mode).
                if (currentTab >= 2 || (currentTab == 1 && !openForChat)) loadFriendsData(); // Reload to update UI
            }

            @Override
            public void onError(String error) {
                Log.e("AlalaFriends", "❌ Failed to accept friend request: " + error);
                Toast.makeText(FriendsListActivity.this, "Failed to accept request: " + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    // ── GROUP CHAT ──────────────────────────────────────────────────────────

    private void loadGroupsTab() {
        // The Groups tab reuses rvFriends, so the users list is hidden first, as in
        // loadFriendsData.
        rvUsers.setVisibility(View.GONE);
        rvFriends.setVisibility(View.VISIBLE);
        emptyState.setVisibility(View.GONE);
        String userId = getCurrentUserId();
        if (userId == null) {
            emptyState.setVisibility(View.VISIBLE);
            rvFriends.setVisibility(View.GONE);
            return;
        }
        // Form-encoded POST carrying only user_id. The Accept header asks for JSON, and the
        // response handler parses the body as a JSON array.
        com.android.volley.toolbox.StringRequest req = new com.android.volley.toolbox.StringRequest(
                com.android.volley.Request.Method.POST,
                BASE_URL + "group_chat_list.php",
                response -> {
                    try {
                        // A body that is not a top-level JSON array throws, and the catch below
                        // shows the empty state.
                        org.json.JSONArray arr = new org.json.JSONArray(response);
                        // The list is cleared before parsing, so groups from an earlier load never
                        // mix with the new ones.
                        groupList.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            org.json.JSONObject o = arr.getJSONObject(i);
                            GroupAdapter.GroupItem g = new GroupAdapter.GroupItem();
                            g.id = o.optString("id");
                            g.name = o.optString("name");
                            // member_count falls back to 1 when it is missing or not a number. id,
                            // name and created_at fall back to "".
                            g.memberCount = o.optInt("member_count", 1);
                            g.createdAt = o.optString("created_at");
                            groupList.add(g);
                        }
                        if (groupList.isEmpty()) {
                            rvFriends.setVisibility(View.GONE);
                            emptyState.setVisibility(View.VISIBLE);
                        } else {
                            if (groupAdapter == null) {
                                // The adapter is created once around groupList; later loads
                                // call updateGroups and put it back on the shared list.
                                groupAdapter = new GroupAdapter(groupList, this::openGroupChat);
                                rvFriends.setAdapter(groupAdapter);
                            } else {
                                groupAdapter.updateGroups(groupList);
                                // The adapter is attached again because the Friends, Requests and
                                // Sent tabs put their own UserSearchAdapter on the same rvFriends.
                                rvFriends.setAdapter(groupAdapter);
                            }
                            rvFriends.setVisibility(View.VISIBLE);
                            emptyState.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any parse failure is shown as an empty group list, with no toast.
                        emptyState.setVisibility(View.VISIBLE);
                        rvFriends.setVisibility(View.GONE);
                    }
                },
                error -> { emptyState.setVisibility(View.VISIBLE); rvFriends.setVisibility(View.GONE); }) {
            @Override protected java.util.Map<String, String> getParams() {
                java.util.Map<String, String> p = new java.util.HashMap<>();
                // userId is the id read when the load started, not re-read when Volley builds the
                // request.
                p.put("user_id", userId); return p;
            }
            @Override public java.util.Map<String, String> getHeaders() {
                return java.util.Collections.singletonMap("Accept", "application/json");
            }
        };
        // The request runs asynchronously, and its handlers update the views when the response
        // arrives.
        requestQueue.add(req);
    }

    /**
     * Passes the group's id, name and member count. GroupChatActivity gets everything it needs
     * from these extras.
     */
    private void openGroupChat(GroupAdapter.GroupItem group) {
        android.content.Intent intent = new android.content.Intent(this, GroupChatActivity.class);
        intent.putExtra("group_id",    group.id);
        intent.putExtra("group_name",  group.name);
        intent.putExtra("member_count", group.memberCount);
        startActivity(intent);
    }

    private void showCreateGroupDialog() {
        android.widget.EditText nameInput = new android.widget.EditText(this);
        nameInput.setHint("Group name...");
        nameInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameInput.setPadding(48, 24, 48, 24);

        // The first of two steps: a name, then members. AlertDialog buttons dismiss the dialog, so
        // an empty name shows a toast and the user must start again.
        new android.app.AlertDialog.Builder(this)
                .setTitle("New Group Chat")
                .setView(nameInput)
                .setPositiveButton("Next", (d, w) -> {
                    String name = nameInput.getText().toString().trim();
                    if (name.isEmpty()) { Toast.makeText(this, "Enter a group name", Toast.LENGTH_SHORT).show(); return; }
                    showMemberSelectionDialog(name);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showMemberSelectionDialog(String groupName) {
        // Use searchResults as the member pool (users from the users tab)
        // Filter out current user
        String currentUserId = getCurrentUserId();
        // Takes a copy so the picker's indices stay valid even if a later search refills
        // searchResults while the dialog is open.
        java.util.List<User> selectable = new java.util.ArrayList<>(searchResults);
        // Removes only the signed-in user. With no signed-in id nothing is removed, and users with
        // a null id are kept.
        selectable.removeIf(u -> u.getId() != null && u.getId().equals(currentUserId));

        // With no one to pick, the group is created at once with the creator as its only member,
        // and no dialog is shown.
        if (selectable.isEmpty()) {
            createGroup(groupName, new java.util.ArrayList<>());
            return;
        }

        String[] names = new String[selectable.size()];
        boolean[] checked = new boolean[selectable.size()];
        for (int i = 0; i < selectable.size(); i++) names[i] = selectable.get(i).getName();

        new android.app.AlertDialog.Builder(this)
                .setTitle("Add Members")
                .setMultiChoiceItems(names, checked, (d, i, c) -> checked[i] = c)
                .setPositiveButton("Create", (d, w) -> {
                    java.util.List<User> selected = new java.util.ArrayList<>();
                    // Selected users keep their order from the picker list.
                    for (int i = 0; i < selectable.size(); i++) if (checked[i]) selected.add(selectable.get(i));
                    createGroup(groupName, selected);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void createGroup(String name, java.util.List<User> members) {
        String myId   = getCurrentUserId();
        String myName = getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_name", "");

        // createGroup needs a logged-in user: the creator's id leads member_ids.
        if (myId == null) {
            Toast.makeText(this, "Please log in to create a group chat", Toast.LENGTH_SHORT).show();
            return;
        }
        // The creator always leads both lists. For example, creator "7" plus picked members "9"
        // and "12" send member_ids "7,9,12" with the names in the same order, and totalMembers is
        // 3. A missing user_name leaves the first name empty.
        StringBuilder ids   = new StringBuilder(myId);
        StringBuilder names = new StringBuilder(myName);
        for (User u : members) {
            ids.append(",").append(u.getId());
            names.append(",").append(u.getName());
        }

        // The count is computed here, not read from the response, and it is what GroupChatActivity
        // receives.
        int totalMembers = members.size() + 1; // +1 for creator

        final String finalIds   = ids.toString();
        final String finalNames = names.toString();

        com.android.volley.toolbox.StringRequest req = new com.android.volley.toolbox.StringRequest(
                com.android.volley.Request.Method.POST,
                BASE_URL + "group_create.php",
                response -> {
                    try {
                        org.json.JSONObject obj = new org.json.JSONObject(response);
                        // getBoolean and getString throw when the keys are missing, which ends in
                        // the "Failed to create group" toast.
                        if (obj.getBoolean("success")) {
                            android.content.Intent intent = new android.content.Intent(this, GroupChatActivity.class);
                            intent.putExtra("group_id",    obj.getString("group_id"));
                            intent.putExtra("group_name",  obj.getString("name"));
                            intent.putExtra("member_count", totalMembers);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "Failed: " + obj.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) { Toast.makeText(this, "Failed to create group", Toast.LENGTH_SHORT).show(); }
                },
                error -> Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show()) {
            @Override protected java.util.Map<String, String> getParams() {
                java.util.Map<String, String> p = new java.util.HashMap<>();
                // The group name is the trimmed text from the first dialog, and created_by is the
                // same id that leads member_ids.
                p.put("name", name); p.put("created_by", myId);
                p.put("member_ids", finalIds); p.put("member_names", finalNames);
                return p;
            }
            @Override public java.util.Map<String, String> getHeaders() {
                return java.util.Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so group requests still queued are not run
        // after the activity is gone.
        requestQueue.stop();
    }
}
