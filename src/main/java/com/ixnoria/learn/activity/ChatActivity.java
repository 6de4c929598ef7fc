/*
 * Runs a one-to-one chat screen with a friend whose id, name, avatar and email arrive as Intent
 * extras, while the current user's id and name come from the "user_prefs" shared preferences.
 * onCreate must read that data before building the adapter and must create the Volley queue before
 * the first load. Messages are fetched by POST into the shared `messages` list, which is redrawn
 * only when the fetched content differs. A Handler polls the fetch every REFRESH_INTERVAL ms
 * between onResume and onPause. Sending appends a local entry, then refetches, and the options
 * menu adds block and report requests.
 */
package com.ixnoria.learn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixnoria.learn.manager.InstantQuizManager;
import com.ixnoria.learn.model.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private static final String TAG = "ChatActivity";

    // ── UI ────────────────────────────────────────────────────────────────
    private Toolbar         toolbar;
    private ImageView       ivFriendAvatar;
    private TextView        tvFriendName;
    private RecyclerView    rvMessages;
    private EditText        etMessageInput;
    private ImageButton     btnSend;
    private FloatingActionButton fabChallenge;
    private ProgressBar     progressBar;

    // ── Adapter & data ────────────────────────────────────────────────────
    private ChatAdapter         chatAdapter;
    /**
     * Changed in place with clear/addAll and never reassigned, so the instance handed to
     * ChatAdapter in setupRecyclerView stays the one being updated.
     */
    private List<ChatMessage>   messages = new ArrayList<>();

    // ── Session ───────────────────────────────────────────────────────────
    private String   currentUserId;
    private String   currentUserName;
    private String   friendId;
    private String   friendName;
    private String   friendAvatar;
    private String   friendEmail;

    // ── Network ───────────────────────────────────────────────────────────
    private RequestQueue requestQueue;

    // ── Auto-refresh ──────────────────────────────────────────────────────
    private Handler  refreshHandler;
    private Runnable refreshRunnable;
    /**
     * Delay in milliseconds between polls, passed to postDelayed by the refresh runnable.
     */
    private static final int REFRESH_INTERVAL = 5000; // 5 seconds
    /**
     * Set true in onResume and false in onPause; the refresh runnable checks it so that a run
     * already queued after a pause neither loads nor schedules itself again.
     */
    private boolean  isActivityActive = false;

    // ── Endpoints ─────────────────────────────────────────────────────────
    private static final String BASE_URL = "https://chat.example/learn/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_messaging);

        // The order matters: getIntentData fills currentUserId before setupRecyclerView hands it
        // to the adapter, and setupAutoRefresh creates the handler that onResume (which runs after
        // onCreate) posts to.
        initViews();
        getIntentData();
        setupToolbar();
        setupRecyclerView();
        setupClickListeners();

        // Must exist before loadMessages below, which adds its request to this queue.
        requestQueue = Volley.newRequestQueue(this);

        displayFriendInfo();
        loadMessages();
        setupAutoRefresh();
    }

    private void initViews() {
        toolbar         = findViewById(R.id.toolbar);
        ivFriendAvatar  = findViewById(R.id.iv_friend_avatar);
        tvFriendName    = findViewById(R.id.tv_friend_name);
        rvMessages      = findViewById(R.id.rv_messages);
        etMessageInput  = findViewById(R.id.et_message_input);
        btnSend         = findViewById(R.id.btn_send);
        fabChallenge    = findViewById(R.id.fab_challenge);
        progressBar     = findViewById(R.id.progress_bar);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        friendId     = intent.getStringExtra("friend_id");
        friendName   = intent.getStringExtra("friend_name");
        friendAvatar = intent.getStringExtra("friend_avatar");
        friendEmail  = intent.getStringExtra("friend_email");

        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // Falls back to an empty string when no id is stored, and that empty id is then sent as
        // sender_id or reporter_id in every request.
        currentUserId   = prefs.getString("user_id",   "");
        currentUserName = prefs.getString("user_name", "Me");

        // finish() only schedules the close, so onCreate still goes on through its remaining setup
        // steps and the first load after this returns.
        if (friendId == null || friendId.isEmpty()) {
            Toast.makeText(this, "Invalid friend", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The friend's name is shown in tvFriendName by displayFriendInfo, so the toolbar's
            // own title is hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false); // custom title below
        }
    }

    private void setupRecyclerView() {
        chatAdapter = new ChatAdapter(messages, currentUserId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Layout fills from the bottom, so a short conversation sits just above the input field.
        layoutManager.setStackFromEnd(true); // newest messages anchored at bottom
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(chatAdapter);
    }

    private void setupClickListeners() {
        btnSend.setOnClickListener(v -> sendMessage());

        // FAB launches the bottom sheet challenge
        fabChallenge.setOnClickListener(v -> launchChallengeSheet());

        etMessageInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables Send only when the text has at least one non-whitespace character. For
                // example, "  " trims to length 0 and keeps the button disabled.
                btnSend.setEnabled(s.toString().trim().length() > 0);
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        // The watcher fires only on edits, so the empty field needs the button disabled at the
        // start.
        btnSend.setEnabled(false);
    }

    private void displayFriendInfo() {
        tvFriendName.setText(friendName != null ? friendName : "Friend");

        if (friendAvatar != null && !friendAvatar.isEmpty()) {
            loadAvatarImage(friendAvatar);
        } else {
            ivFriendAvatar.setImageResource(R.drawable.ic_person_circle);
        }
    }

    private void loadAvatarImage(String avatarUrl) {
        // Runs the download on a new thread because Android forbids network access on the main
        // thread, and then posts the decoded bitmap back with runOnUiThread to touch the view.
        new Thread(() -> {
            try {
                URL url = new URL(avatarUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                Bitmap bitmap;
                try (InputStream input = conn.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, and in that case the
                    // image view is left unchanged.
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    conn.disconnect();
                }
                runOnUiThread(() -> { if (bitmap != null) ivFriendAvatar.setImageBitmap(bitmap); });
            } catch (Exception e) {
                // Any failure, such as a bad URL or an I/O error, is only logged, so the avatar
                // stays as the layout set it.
                Log.e(TAG, "Error loading avatar", e);
            }
        }).start();
    }

    // ─────────────────────────────────────────────────────────────────────
    // AUTO REFRESH
    // ─────────────────────────────────────────────────────────────────────

    private void setupAutoRefresh() {
        // Created in onCreate on the main thread, so the runnable and the loads it triggers run on
        // the main looper.
        refreshHandler  = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (isActivityActive) {
                    loadMessages();
                    // Reschedules itself only while active; onPause also removes any pending run,
                    // so the loop stops either way and onResume restarts it.
                    refreshHandler.postDelayed(this, REFRESH_INTERVAL);
                }
            }
        };
    }

    // ─────────────────────────────────────────────────────────────────────
    // BOTTOM SHEET CHALLENGE
    // Fetches a quiz then opens BottomSheetChallengeDialog.
    // On challenge sent, opens ChallengeQuizDialog.
    // ─────────────────────────────────────────────────────────────────────

    private void launchChallengeSheet() {
        String language = Locale.getDefault().getLanguage();
        // Uses the stored target_language first, then the device language, and "en" when the
        // device reports an empty language code.
        String targetLang = getSharedPreferences("user_prefs", MODE_PRIVATE)
                .getString("target_language", language.isEmpty() ? "en" : language);

        InstantQuizManager quizManager = new InstantQuizManager(this);
        quizManager.loadRandomQuiz(currentUserId, targetLang,
                new InstantQuizManager.QuizLoadCallback() {
                    @Override
                    public void onQuizLoaded(InstantQuizManager.InstantQuiz quiz) {
                        // Moves the dialog work to the UI thread, since the loader's callback
                        // thread is not guaranteed.
                        runOnUiThread(() -> {
                            // Build the friend User object from intent data
                            User friendUser = new User();
                            friendUser.setId(friendId);
                            friendUser.setName(friendName != null ? friendName : "Friend");
                            // An empty string stands in for a missing avatar, so the sheet never
                            // receives a null picture.
                            friendUser.setProfilePicture(friendAvatar != null ? friendAvatar : "");

                            // Pre-fill challenger info for the bottom sheet
                            SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
                            String challengerName  = prefs.getString("user_name",  "");
                            String challengerEmail = prefs.getString("user_email", "");

                            BottomSheetChallengeDialog sheet =
                                    BottomSheetChallengeDialog.newInstance(
                                            friendUser,
                                            quiz.getQuizId(),
                                            quiz.getCategory(),
                                            currentUserId,
                                            challengerName,
                                            challengerEmail);

                            // When challenge is sent → open ChallengeQuizDialog
                            sheet.setOnChallengeSuccessListener(
                                    (challengeId, category, challengeMsg, challengedUser) -> {
                                        // Combines the quiz captured from the outer load with the
                                        // challengeId that the sheet reports once the challenge is
                                        // sent.
                                        ChallengeQuizDialog dialog =
                                                ChallengeQuizDialog.newInstance(
                                                        quiz,
                                                        challengeId,
                                                        currentUserId,
                                                        challengedUser);
                                        // The sheet's callback can arrive after the user has left,
                                        // so the dialog is shown only while the activity is still
                                        // alive.
                                        if (!isFinishing() && !isDestroyed()) {
                                            dialog.show(getSupportFragmentManager(),
                                                    "ChallengeQuiz");
                                        }
                                    });

                            // Same guard as above, because the quiz can finish loading after the
                            // activity has started closing.
                            if (!isFinishing() && !isDestroyed()) {
                                sheet.show(getSupportFragmentManager(), "ChallengeDialog");
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(() ->
                                Toast.makeText(ChatActivity.this,
                                        "Could not load quiz. Try again.",
                                        Toast.LENGTH_SHORT).show());
                    }
                });
    }

    // ─────────────────────────────────────────────────────────────────────
    // LOAD MESSAGES
    // ─────────────────────────────────────────────────────────────────────

    private void loadMessages() {
        // Called from onCreate, from every poll, and after each successful send, and each call
        // adds a new independent request.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                BASE_URL + "chat_get2.php",
                response -> {
                    Log.d(TAG, "Messages response: " + response);
                    // Hidden on both the success and the error path, so the first response of
                    // either kind clears the spinner.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Accepts two response shapes: a bare JSON array, or an object with a
                        // "messages" array. An object without that key changes nothing.
                        JSONArray arr = new JSONArray(response);
                        parseMessages(arr);
                    } catch (JSONException e) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("messages")) {
                                parseMessages(obj.getJSONArray("messages"));
                            }
                        } catch (JSONException ex) {
                            // Only logged; the list on screen stays as it was.
                            Log.e(TAG, "Error parsing messages", ex);
                        }
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "Network error loading messages", error);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("sender_id",   currentUserId);
                p.put("receiver_id", friendId);
                return p;
            }
        };
        requestQueue.add(request);
    }

    private void parseMessages(JSONArray arr) throws JSONException {
        // Builds a complete new list instead of merging, so the server's response fully defines
        // the conversation after any change.
        List<ChatMessage> newMessages = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            ChatMessage msg  = new ChatMessage();
            // optString returns an empty string when the key is missing, so ids from the server
            // are never null, unlike locally added messages.
            msg.id           = obj.optString("id");
            msg.senderId     = obj.optString("sender_id");
            msg.receiverId   = obj.optString("receiver_id");
            // Reads "message" first and then "content", so either key name is accepted. Timestamps
            // likewise try "timestamp" and then "created_at".
            msg.messageText  = obj.optString("message", obj.optString("content", ""));
            msg.timestamp    = obj.optString("timestamp", obj.optString("created_at", ""));
            msg.senderName   = obj.optString("sender_name", "");
            newMessages.add(msg);
        }

        // List equality compares the elements in order using ChatMessage.equals, so an unchanged
        // poll skips the redraw and the scroll. A locally added message (id null, timestamp "Just
        // now") never equals the server's copy, so the next fetch replaces it.
        if (!newMessages.equals(messages)) {
            messages.clear();
            messages.addAll(newMessages);
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // SEND MESSAGE
    // ─────────────────────────────────────────────────────────────────────

    private void sendMessage() {
        String messageText = etMessageInput.getText().toString().trim();
        if (messageText.isEmpty()) return;

        // Disabled while the request is in flight so that repeated taps do not send duplicates.
        btnSend.setEnabled(false);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                BASE_URL + "chat_send2.php",
                response -> {
                    Log.d(TAG, "Send message response: " + response);

                    ChatMessage msg = new ChatMessage();
                    msg.senderId    = currentUserId;
                    msg.receiverId  = friendId;
                    msg.messageText = messageText;
                    // A local placeholder timestamp, replaced once the next fetch returns the
                    // server's record.
                    msg.timestamp   = "Just now";
                    msg.senderName  = currentUserName;
                    messages.add(msg);
                    // Only the appended row is signalled here, unlike the full refresh done in
                    // parseMessages.
                    chatAdapter.notifyItemInserted(messages.size() - 1);
                    scrollToBottom();

                    // Clearing the field also triggers the text watcher, which disables Send again
                    // on its own.
                    etMessageInput.setText("");
                    btnSend.setEnabled(false);
                    loadMessages();
                },
                error -> {
                    Log.e(TAG, "Error sending message", error);
                    // The typed text is left in the field and the button is re-enabled, so the
                    // user can retry.
                    Toast.makeText(this, "Failed to send message", Toast.LENGTH_SHORT).show();
                    btnSend.setEnabled(true);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("sender_id",      currentUserId);
                p.put("receiver_id",    friendId);
                p.put("message",        messageText);
                p.put("sender_name",    currentUserName);
                // Sends an empty string instead of null when the friend_email extra was absent.
                p.put("receiver_email", friendEmail != null ? friendEmail : "");
                return p;
            }

            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(request);
    }

    private void scrollToBottom() {
        // Skipped when the list is empty, which would otherwise make the target position -1.
        if (messages.size() > 0) rvMessages.smoothScrollToPosition(messages.size() - 1);
    }

    // ─────────────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────────────

    @Override
    protected void onResume() {
        super.onResume();
        isActivityActive = true;
        // post without a delay fetches right away and then starts the repeating cycle.
        refreshHandler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityActive = false;
        // Removes the queued next run; the flag above also stops a run already in progress from
        // rescheduling.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    // ─────────────────────────────────────────────────────────────────────
    // MENU  — Block / Report
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the system back action.
            onBackPressed();
            return true;
        }

        if (id == R.id.action_block) {
            confirmBlock();
            return true;
        }

        if (id == R.id.action_report) {
            // Comes from the menu as a direct chat, so contextId is null and no group_id is sent.
            showReportDialog(friendId, friendName, "direct", null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void confirmBlock() {
        new AlertDialog.Builder(this)
                .setTitle("Block " + friendName + "?")
                .setMessage("They won't be able to message you and you won't see their messages.")
                .setPositiveButton("Block", (dialog, which) -> blockUser(friendId, friendName))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void blockUser(String userIdToBlock, String userName) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                BASE_URL + "block_user.php",
                response -> {
                    Toast.makeText(this, userName + " has been blocked.", Toast.LENGTH_SHORT).show();
                    // Closes the chat only after the server accepts the block; on failure the
                    // screen stays open.
                    finish();
                },
                error -> Toast.makeText(this, "Failed to block user", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("blocker_id", currentUserId);
                p.put("blocked_id", userIdToBlock);
                p.put("action",     "block");
                return p;
            }
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(request);
    }

    /**
     * Shows a reason picker then submits a report.
     */
    private void showReportDialog(String targetId, String targetName, String context, String contextId) {
        String[] reasons = {"Spam", "Harassment", "Hate speech", "Inappropriate content", "Other"};

        new AlertDialog.Builder(this)
                .setTitle("Report " + targetName)
                .setItems(reasons, (dialog, which) -> submitReport(targetId, targetName, reasons[which], context, contextId))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void submitReport(String reportedId, String reportedName, String reason, String context, String groupId) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                BASE_URL + "report_user.php",
                response -> Toast.makeText(this, "Report submitted. Thank you.", Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(this, "Failed to submit report", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("reporter_id",   currentUserId);
                p.put("reported_id",   reportedId);
                p.put("reported_name", reportedName);
                p.put("reason",        reason);
                p.put("context",       context);
                // Added only for reports that carry a group id, so direct reports leave the key
                // out entirely.
                if (groupId != null) p.put("group_id",  groupId);
                return p;
            }
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(request);
    }

    // ─────────────────────────────────────────────────────────────────────
    // ChatMessage inner class
    // ─────────────────────────────────────────────────────────────────────

    public static class ChatMessage {
        public String id;
        public String senderId;
        public String receiverId;
        public String messageText;
        public String timestamp;
        public String senderName;

        /**
         * Compares all six fields, including a null id, and parseMessages relies on this to detect
         * changes between polls.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ChatMessage)) return false;
            ChatMessage m = (ChatMessage) o;
            return Objects.equals(id, m.id) && Objects.equals(senderId, m.senderId)
                    && Objects.equals(receiverId, m.receiverId) && Objects.equals(messageText, m.messageText)
                    && Objects.equals(timestamp, m.timestamp) && Objects.equals(senderName, m.senderName);
        }

        /**
         * Hashes the same six fields as equals, so equal messages always produce equal hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, senderId, receiverId, messageText, timestamp, senderName);
        }
    }
}
