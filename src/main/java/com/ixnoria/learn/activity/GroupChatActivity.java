/*
 * Shows one group's chat thread, polls the server for its messages, and lets the user send
 * messages, delete their own messages or report other members. onCreate reads the group from the
 * launching intent and the user from the "user_prefs" store, wires the views, then loads the
 * messages. onResume and onPause start and stop a self-rescheduling poll that calls loadMessages
 * every REFRESH_INTERVAL. Every server call is a form-encoded Volley POST on one shared
 * RequestQueue, and every response runs on the main thread, where it updates the messages list.
 * That list is the same object the ChatAdapter holds, so it is changed in place and never
 * reassigned.
 */
package com.ixnoria.learn.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixnoria.learn.R;
import com.ixnoria.learn.adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatActivity extends AppCompatActivity {

    private static final String BASE_URL = "https://app-backend.example/api/";
    /**
     * Milliseconds, since it is passed to Handler.postDelayed, so the poll runs about every five
     * seconds while the screen is resumed.
     */
    private static final int REFRESH_INTERVAL = 5000;

    // Views
    private Toolbar toolbar;
    private ImageView ivFriendAvatar;
    private TextView tvFriendName;
    private RecyclerView rvMessages;
    private EditText etMessageInput;
    private ImageButton btnSend;
    private ProgressBar progressBar;
    private FloatingActionButton fabChallenge;

    // Data
    private String groupId;
    private String groupName;
    private int memberCount;
    private String currentUserId;
    private String currentUserName;
    /**
     * Shared by reference with chatAdapter; assigning a new list to this field instead of clearing
     * and refilling it would leave the adapter drawing the old list.
     */
    private List<ChatActivity.ChatMessage> messages = new ArrayList<>();

    // Components
    private ChatAdapter chatAdapter;
    private RequestQueue requestQueue;
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    /**
     * Set in onResume and cleared in onPause; the refresh runnable checks it first, so a callback
     * already queued when the screen pauses exits without reloading or rescheduling.
     */
    private boolean isActivityActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_messaging);

        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        // Defaults to 2 when the extra is missing; it is only shown in the title, e.g. "Study
        // (2)".
        memberCount = getIntent().getIntExtra("member_count", 2);

        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // currentUserId decides which messages count as the user's own, both in the adapter and in
        // the long-press handler.
        currentUserId = prefs.getString("user_id", "");
        currentUserName = prefs.getString("user_name", "Me");

        // Leaves before any view, handler or request queue is created, which is why onResume,
        // onPause and onDestroy null-check the handler and the queue.
        if (groupId == null || groupId.isEmpty()) {
            Toast.makeText(this, "Invalid group", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initViews();
        setupToolbar();
        setupRecyclerView();
        setupClickListeners();
        // Created before loadMessages, which adds a request to it at once.
        requestQueue = Volley.newRequestQueue(this);
        showChatTipIfFirstTime();
        loadMessages();
        setupAutoRefresh();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        ivFriendAvatar = findViewById(R.id.iv_friend_avatar);
        tvFriendName = findViewById(R.id.tv_friend_name);
        rvMessages = findViewById(R.id.rv_messages);
        etMessageInput = findViewById(R.id.et_message_input);
        btnSend = findViewById(R.id.btn_send);
        fabChallenge = findViewById(R.id.fab_challenge);
        progressBar = findViewById(R.id.progress_bar);

        ivFriendAvatar.setImageResource(R.drawable.ic_person_circle);
        fabChallenge.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Falls back to "Group" when no name was passed; the member count is appended in
        // parentheses.
        tvFriendName.setText((groupName != null ? groupName : "Group") + " (" + memberCount + ")");
    }

    private void setupRecyclerView() {
        chatAdapter = new ChatAdapter(messages, currentUserId);

        // Long-press routes by ownership: the user's own messages get the delete prompt and anyone
        // else's get the report menu; messages with no sender id are ignored.
        chatAdapter.setOnMessageLongClickListener(message -> {
            if (message.senderId == null) return;
            
            if (message.senderId.equals(currentUserId)) {
                // It's MY message - Offer to delete
                confirmDeleteMessage(message);
            } else {
                // It's SOMEONE ELSE - show options (Report)
                showMessageOptions(message.senderId, message.senderName != null ? message.senderName : "User");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacks items from the bottom, so a short thread sits next to the input field.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(chatAdapter);
    }

    private void setupClickListeners() {
        // Starts disabled and is enabled only while the input holds non-whitespace text, so the
        // button never calls sendMessage with blank input.
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(v -> sendMessage());

        etMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnSend.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showChatTipIfFirstTime() {
        SharedPreferences prefs = getSharedPreferences("group_chat_tips", MODE_PRIVATE);
        boolean shown = prefs.getBoolean("tip_shown", false);
        if (shown) return;
        // The flag is written before the dialog is shown, so the tip appears only once even if the
        // dialog is never confirmed.
        prefs.edit().putBoolean("tip_shown", true).apply();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tip_chat_title))
                .setMessage(getString(R.string.tip_chat_message))
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    private void setupAutoRefresh() {
        refreshHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself only while active; onPause both clears the flag and removes
                // pending callbacks, so the chain ends and onResume starts a fresh one.
                if (isActivityActive) {
                    loadMessages();
                    refreshHandler.postDelayed(this, REFRESH_INTERVAL);
                }
            }
        };
    }

    private void loadMessages() {
        String url = BASE_URL + "group_chat_get.php";
        // Fetches the whole thread each time; the reply is parsed as a JSON array of objects with
        // id, sender_id, sender_name, message and created_at.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Hidden on both the success and the error path, so the spinner never stays up
                    // after a reply.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONArray array = new JSONArray(response);
                        List<ChatActivity.ChatMessage> newMessages = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            ChatActivity.ChatMessage msg = new ChatActivity.ChatMessage();
                            // optString yields an empty string for a missing key, so absent fields
                            // become "" rather than null.
                            msg.id = obj.optString("id");
                            msg.senderId = obj.optString("sender_id");
                            msg.senderName = obj.optString("sender_name");
                            msg.messageText = obj.optString("message");
                            msg.timestamp = obj.optString("created_at");
                            // Group messages carry the group id as receiver so they fit the
                            // ChatMessage shape shared with ChatActivity.
                            msg.receiverId = groupId;
                            newMessages.add(msg);
                        }

                        // Compares the lists element by element with ChatMessage.equals; when a
                        // poll returns an equal thread, the adapter is not redrawn and the list
                        // does not scroll.
                        if (!newMessages.equals(messages)) {
                            messages.clear();
                            messages.addAll(newMessages);
                            chatAdapter.notifyDataSetChanged();
                            // Guarded because an empty list would give position -1.
                            if (!messages.isEmpty()) {
                                rvMessages.smoothScrollToPosition(messages.size() - 1);
                            }
                        }
                    } catch (JSONException e) {
                        // On malformed JSON the current list stays as it was.
                        Log.e("GroupChat", "Parse error", e);
                    }
                },
                error -> progressBar.setVisibility(View.GONE)
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("group_id", groupId);
                params.put("requester_id", currentUserId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };

        requestQueue.add(request);
    }

    private void sendMessage() {
        String messageText = etMessageInput.getText().toString().trim();
        // The trimmed text is both checked and sent, so leading and trailing spaces never reach
        // the server.
        if (messageText.isEmpty()) return;

        // Disabled while the request is in flight to block duplicate sends; on success the input
        // is cleared, which keeps it disabled through the text watcher, and on error it is
        // re-enabled.
        btnSend.setEnabled(false);
        String url = BASE_URL + "group_chat_send.php";

        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Appends a local copy at once instead of waiting for the next poll; its
                    // timestamp is only a display label, and its id is the server's message_id, or
                    // null when the reply lacks that key or is not a JSON object.
                    ChatActivity.ChatMessage newMsg = new ChatActivity.ChatMessage();
                    newMsg.senderId = currentUserId;
                    newMsg.receiverId = groupId;
                    newMsg.senderName = currentUserName;
                    newMsg.messageText = messageText;
                    newMsg.timestamp = "Just now";
                    try {
                        newMsg.id = new JSONObject(response).optString("message_id", null);
                    } catch (JSONException e) {
                        Log.e("GroupChat", "Parse error", e);
                    }
                    messages.add(newMsg);
                    chatAdapter.notifyItemInserted(messages.size() - 1);
                    rvMessages.smoothScrollToPosition(messages.size() - 1);
                    etMessageInput.setText("");
                    // The reload replaces the local copy with the server's version of the thread,
                    // with real ids and timestamps.
                    loadMessages(); // Re-sync with the server
                },
                error -> {
                    // The typed text stays in the input so the user can send it again.
                    Toast.makeText(this, "Failed to send message", Toast.LENGTH_SHORT).show();
                    btnSend.setEnabled(true);
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("group_id", groupId);
                params.put("sender_id", currentUserId);
                params.put("sender_name", currentUserName);
                params.put("message", messageText);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };

        requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityActive = true;
        if (refreshHandler != null && refreshRunnable != null) {
            refreshHandler.post(refreshRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityActive = false;
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no queued request is processed after the screen is
        // destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmDeleteMessage(ChatActivity.ChatMessage msg) {
        new AlertDialog.Builder(this)
            .setTitle("Delete Message")
            .setMessage("Delete this message for everyone?")
            .setPositiveButton("Delete", (dialog, which) -> deleteMessage(msg))
            .setNegativeButton("Cancel", null)
            .show();
    }

    /**
     * Asks the server to delete using the message id and the current user as sender; the message
     * is dropped locally only after the reply carries success true.
     */
    private void deleteMessage(ChatActivity.ChatMessage msg) {
        String url = BASE_URL + "group_chat_delete.php";
        
        StringRequest request = new StringRequest(Request.Method.POST, url,
            response -> {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        // List.remove(Object) finds the entry through ChatMessage.equals, and the
                        // next poll rewrites the list from the server anyway.
                        messages.remove(msg);
                        chatAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(GroupChatActivity.this, "Could not delete message", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Also reached when the reply has no "success" key, since getBoolean throws
                    // for a missing key.
                    Toast.makeText(GroupChatActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            },
            error -> Toast.makeText(GroupChatActivity.this, "Network error", Toast.LENGTH_SHORT).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("message_id", msg.id);
                p.put("sender_id", currentUserId);
                return p;
            }
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(request);
    }

    private void showMessageOptions(String userId, String userName) {
        new AlertDialog.Builder(this)
            .setTitle(userName)
            .setItems(new String[]{"Report " + userName}, (dialog, which) -> {
                showReportDialog(userId, userName);
            })
            .setNegativeButton("Cancel", null)
            .show();
    }

    private void showReportDialog(String userId, String userName) {
        String[] reasons = {"Spam", "Harassment", "Hate speech", "Inappropriate content", "Other"};
        new AlertDialog.Builder(this)
            .setTitle("Report " + userName)
            .setItems(reasons, (dialog, which) -> {
                // which is the tapped row's index, so the reason sent is the exact label the user
                // chose.
                submitReport(userId, userName, reasons[which]);
            })
            .setNegativeButton("Cancel", null)
            .show();
    }

    /**
     * The report is tagged with a "group" context and the group id so it is tied to this chat; the
     * success toast shows for any successful reply without reading its body.
     */
    private void submitReport(String userId, String userName, String reason) {
        String url = BASE_URL + "report_user.php";
        StringRequest request = new StringRequest(Request.Method.POST, url,
            response -> Toast.makeText(this, "Report submitted. Thank you.", Toast.LENGTH_SHORT).show(),
            error -> Toast.makeText(this, "Failed to submit report", Toast.LENGTH_SHORT).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("reporter_id", currentUserId);
                p.put("reported_id", userId);
                p.put("reported_name", userName);
                p.put("reason", reason);
                p.put("context", "group");
                p.put("group_id", groupId);
                return p;
            }
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(request);
    }
}
