/*
 * Shows a list of chat groups fetched from the server, lets the user pin groups locally, join or
 * open a group's chat, and create a new group. onCreate reads the user's id and name and the
 * pinned-id set from SharedPreferences. loadGroups then fills the groups list, which the adapter
 * holds by reference, so every change to that list must be followed by notifyDataSetChanged. Pin
 * state lives only on the device and is merged into each fetched group before sortGroups moves
 * pinned ones to the top. Joining and creating both end in openGroupChat, which starts
 * GroupChatActivity with the group's id, name and member count.
 */
package com.ixnoria.learn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixnoria.learn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicGroupsActivity extends AppCompatActivity {

    /**
     * All three endpoints are built from this base, receive form-encoded POST parameters, and send
     * an Accept header asking for JSON.
     */
    private static final String BASE_URL   = "https://app-server.example/learn/";
    private static final String GROUPS_URL = BASE_URL + "public_groups.php";
    private static final String JOIN_URL   = BASE_URL + "join_group.php";
    private static final String CREATE_URL = BASE_URL + "group_create.php";

    private RecyclerView rvGroups;
    private ProgressBar  progressBar;

    private String       userId;
    private String       userName;

    // Pinned group ids, stored locally
    private SharedPreferences pinPrefs;
    /**
     * Holds the ids of pinned groups. Ids stay here even when the group no longer appears in a
     * fetched list, because only onPinClicked removes them.
     */
    private Set<String>       pinnedIds = new HashSet<>();

    /**
     * The same list instance is handed to GroupsAdapter, so it is always filled in place and never
     * replaced.
     */
    private final List<GroupInfo> groups = new ArrayList<>();
    private GroupsAdapter adapter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_groups);

        SharedPreferences prefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // Missing values fall back to empty strings, which are then sent unchanged as user_id and
        // user_name in the requests below.
        userId   = prefs.getString("user_id",   "");
        userName = prefs.getString("user_name",  "");

        pinPrefs = getSharedPreferences("pinned_groups", MODE_PRIVATE);
        // The set returned by getStringSet is copied because SharedPreferences requires callers
        // not to modify that instance, and onPinClicked adds to and removes from pinnedIds.
        pinnedIds = new HashSet<>(
                pinPrefs.getStringSet("ids", new HashSet<String>()));

        rvGroups    = findViewById(R.id.rv_groups);
        progressBar = findViewById(R.id.progress_bar);
        requestQueue = Volley.newRequestQueue(this);

        // The two method references satisfy OnJoinListener and OnPinListener, so row clicks and
        // long-presses call back into this activity.
        adapter = new GroupsAdapter(groups, this::onJoinClicked, this::onPinClicked);
        rvGroups.setLayoutManager(new LinearLayoutManager(this));
        rvGroups.setAdapter(adapter);

        FloatingActionButton fabCreate = findViewById(R.id.fab_create_group);
        fabCreate.setOnClickListener(v -> showCreateGroupDialog());

        // The tip is shown before the first load, and the fetch runs underneath the dialog.
        showPinTipIfFirstTime();
        loadGroups();
    }

    // ── Load groups ────────────────────────────────────────────────
    private void loadGroups() {
        // The spinner is hidden again in both the success callback and the error callback.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest req = new StringRequest(Request.Method.POST, GROUPS_URL,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The array is parsed before the list is cleared, so a response that is
                        // not a JSON array leaves the previous list in place and only shows the
                        // toast.
                        JSONArray arr = new JSONArray(response);
                        groups.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            GroupInfo g = new GroupInfo();
                            g.id          = o.optString("id");
                            g.name        = o.optString("name");
                            // Missing fields take defaults: 0 members, not a member, and public. A
                            // group without is_public therefore gets the fixed label and colour in
                            // the adapter.
                            g.memberCount = o.optInt("member_count", 0);
                            g.isMember    = o.optBoolean("is_member", false);
                            g.isPublic    = o.optBoolean("is_public", true);
                            groups.add(g);
                        }
                        // Apply pinned state
                        for (GroupInfo g : groups) g.isPinned = pinnedIds.contains(g.id);
                        // Pinned state must be set before sorting, because sortGroups orders
                        // solely by isPinned.
                        sortGroups();
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load groups",
                                Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Network error. Try again.",
                            Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> m = new HashMap<>();
                // The user id is the only parameter sent, which lets the server report is_member
                // for each group.
                m.put("user_id", userId);
                return m;
            }
            @Override public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(req);
    }

    // ── Join / Open public group ───────────────────────────────────
    private void onJoinClicked(GroupInfo group, MaterialButton btn) {
        // Disabling the button blocks a second join request while this one is in flight.
        // onBindViewHolder re-enables the button and restores its label on the next bind, which
        // the notifyDataSetChanged on success triggers.
        btn.setEnabled(false);
        btn.setText("Opening...");

        StringRequest req = new StringRequest(Request.Method.POST, JOIN_URL,
                response -> {
                    try {
                        JSONObject o = new JSONObject(response);
                        if (o.getBoolean("success")) {
                            group.isMember    = true;
                            // The server's count replaces the local one when present. For example,
                            // a group listed with 4 members that reports 5 after joining shows "5
                            // members" and passes 5 to the chat screen.
                            group.memberCount = o.optInt("member_count", group.memberCount);
                            adapter.notifyDataSetChanged();
                            // The server's name is preferred for the chat title, and the listed
                            // name is used if the response has none.
                            String gName      = o.optString("name", group.name);
                            openGroupChat(group.id, gName, group.memberCount);
                        } else {
                            // On an explicit refusal no chat opens. The label is rebuilt from
                            // isMember, which is still unchanged at this point.
                            btn.setEnabled(true);
                            btn.setText(group.isMember ? "Open Chat" : "Join & Chat");
                        }
                    } catch (Exception e) {
                        // Unreadable response — open the chat anyway
                        openGroupChat(group.id, group.name, group.memberCount);
                    }
                },
                error -> {
                    // Request failed — open the group chat anyway
                    openGroupChat(group.id, group.name, group.memberCount);
                }) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> m = new HashMap<>();
                // The user name is sent alongside the id, unlike loadGroups, which sends only the
                // id.
                m.put("group_id",  group.id);
                m.put("user_id",   userId);
                m.put("user_name", userName);
                return m;
            }
            @Override public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(req);
    }

    // ── Tip on first visit ────────────────────────────────────────
    private void showPinTipIfFirstTime() {
        boolean shown = pinPrefs.getBoolean("tip_shown", false);
        if (shown) return;
        // The flag is saved before the dialog is shown, so the tip appears at most once even if
        // the user leaves without pressing OK.
        pinPrefs.edit().putBoolean("tip_shown", true).apply();

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tip_pin_title))
                .setMessage(getString(R.string.tip_pin_message))
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    // ── Pin / Unpin ────────────────────────────────────────────────
    private void onPinClicked(GroupInfo group) {
        // Toggles relative to the current state, so a long-press on a pinned row unpins it and a
        // long-press on an unpinned row pins it.
        boolean pinning = !group.isPinned;
        group.isPinned  = pinning;
        if (pinning) pinnedIds.add(group.id);
        else          pinnedIds.remove(group.id);
        // The whole set is written back under "ids" on every toggle, and apply writes it
        // asynchronously.
        pinPrefs.edit().putStringSet("ids", pinnedIds).apply();
        sortGroups();
        adapter.notifyDataSetChanged();
        Toast.makeText(this,
                group.name + (pinning ? " pinned" : " unpinned"),
                Toast.LENGTH_SHORT).show();
    }

    private void sortGroups() {
        // Collections.sort is stable, and the comparator returns 0 for equal pin state, so each
        // group keeps its server order within its block. For server order A, B, C with only C
        // pinned, the result is C, A, B.
        Collections.sort(groups, (a, b) -> {
            if (a.isPinned != b.isPinned) return a.isPinned ? -1 : 1;
            return 0;
        });
    }

    // ── Create group ───────────────────────────────────────────────
    private void showCreateGroupDialog() {
        final EditText input = new EditText(this);
        input.setHint("Group name");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // LengthFilter caps typing at 50 characters, so the name passed to createGroup is at most
        // 50 characters after trimming.
        input.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(50) });
        input.setPadding(48, 24, 48, 24);

        new AlertDialog.Builder(this)
                .setTitle("Create New Group")
                .setView(input)
                .setPositiveButton("Create", (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // A name that is blank after trimming is rejected with a toast and no request
                    // is made. The dialog still closes.
                    if (name.isEmpty()) {
                        Toast.makeText(this, "Enter a group name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    createGroup(name);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void createGroup(String name) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest req = new StringRequest(Request.Method.POST, CREATE_URL,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject o = new JSONObject(response);
                        if (o.getBoolean("success")) {
                            // A success response without group_id throws here and lands in the
                            // catch, which shows the error toast instead of opening a chat.
                            String newId = o.getString("group_id");
                            String gName = o.optString("name", name);
                            // The new group is opened with a count of 1, the creator alone. The
                            // list is then reloaded so the group appears when the user returns.
                            openGroupChat(newId, gName, 1);
                            loadGroups(); // refresh list
                        } else {
                            Toast.makeText(this,
                                    "Failed: " + o.optString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Error creating group",
                                Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
                }) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> m = new HashMap<>();
                m.put("name",         name);
                m.put("created_by",   userId);
                // The creator is sent as the sole member id and name, so they belong to the group
                // from the moment it is created.
                m.put("member_ids",   userId);   // creator auto-joins
                m.put("member_names", userName);
                return m;
            }
            @Override public Map<String, String> getHeaders() {
                return Collections.singletonMap("Accept", "application/json");
            }
        };
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate once the activity is destroyed.
        requestQueue.stop();
    }

    /**
     * Shared end point of joining and creating a group. These extra keys are what
     * GroupChatActivity is started with.
     */
    private void openGroupChat(String groupId, String groupName, int memberCount) {
        Intent intent = new Intent(this, GroupChatActivity.class);
        intent.putExtra("group_id",     groupId);
        intent.putExtra("group_name",   groupName);
        intent.putExtra("member_count", memberCount);
        startActivity(intent);
    }

    // ─────────────────────────────────────────────────────────────
    @FunctionalInterface interface OnJoinListener { void onJoin(GroupInfo g, MaterialButton btn); }
    /**
     * The pin callback carries only the group. The join callback also receives the row's button,
     * so the activity can change that button's label and enabled state.
     */
    @FunctionalInterface interface OnPinListener  { void onPin(GroupInfo g); }

    // ── Data model ────────────────────────────────────────────────
    static class GroupInfo {
        /**
         * Fields are filled from the server JSON in loadGroups, except isPinned, which comes from
         * the local pinned set.
         */
        String  id, name;
        int     memberCount;
        boolean isMember, isPublic, isPinned;
    }

    // ── Adapter ───────────────────────────────────────────────────
    static class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.VH> {

        /**
         * Same list object as the activity's groups field. It is read by position in
         * onBindViewHolder and sized by getItemCount.
         */
        private final List<GroupInfo>    data;
        private final OnJoinListener     listener;
        private final OnPinListener      pinListener;

        GroupsAdapter(List<GroupInfo> data, OnJoinListener listener,
                      OnPinListener pinListener) {
            this.data        = data;
            this.listener    = listener;
            this.pinListener = pinListener;
        }

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_public_group, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int position) {
            GroupInfo g = data.get(position);

            // Label and color: public groups use fixed codes;
            // other groups use the initials of their name.
            String label = g.isPublic ? labelFor(g.id) : initialsFor(g.name);
            // Public groups get a fixed colour for each known id and grey for any other id.
            // Non-public groups get a palette colour picked from the id's hash, so the same id
            // keeps the same colour across loads.
            int    color = g.isPublic ? colorFor(g.id)  : hashColor(g.id);
            h.tvEmoji.setText(label);
            h.tvEmoji.setBackgroundTintList(ColorStateList.valueOf(color));

            h.tvName.setText(g.name != null ? g.name : "");
            // The singular form is used only for exactly one: 1 gives "1 member", while 0 gives "0
            // members".
            h.tvCount.setText(g.memberCount + (g.memberCount == 1 ? " member" : " members"));

            // Pin indicator
            h.tvPin.setVisibility(g.isPinned ? View.VISIBLE : View.GONE);

            // Button state
            if (g.isMember) {
                // Members see a green "Open Chat" button. Clearing the tint for non-members
                // matters because rows are recycled, and a green tint left from a previous item
                // would otherwise remain.
                h.btnJoin.setText("Open Chat");
                h.btnJoin.setBackgroundTintList(
                        ColorStateList.valueOf(0xFF4CAF50));
            } else {
                h.btnJoin.setText("Join & Chat");
                h.btnJoin.setBackgroundTintList(null); // use default primary
            }
            // Every bind re-enables the button, which undoes the disabled "Opening..." state set
            // in onJoinClicked.
            h.btnJoin.setEnabled(true);
            // The lambda captures this position's GroupInfo, so it is re-attached on each bind
            // rather than set once in the view holder.
            h.btnJoin.setOnClickListener(v -> listener.onJoin(g, h.btnJoin));

            // Long-press to pin / unpin
            h.itemView.setOnLongClickListener(v -> {
                if (pinListener != null) pinListener.onPin(g);
                // Returning true consumes the long-press, so it does not also count as a click.
                return true;
            });
        }

        @Override public int getItemCount() { return data.size(); }

        // Fixed short labels for the known anchor groups
        private static String labelFor(String id) {
            // A null id falls back to "GRP".
            if (id == null) return "GRP";
            // Known ids map to three-letter codes. Any other id uses its first three characters
            // upper-cased, so "study_7" gives "STU", while ids shorter than three characters give
            // "GRP".
            switch (id) {
                case "qmg_public_usa":     return "USA";
                case "qmg_public_nigeria": return "NGR";
                case "qmg_public_kenya":   return "KEN";
                case "qmg_public_nerds":   return "NRD";
                case "qmg_public_players": return "ALL";
                default: {
                    // Fallback: first 3 chars of the id
                    return id.length() >= 3 ? id.substring(0, 3).toUpperCase() : "GRP";
                }
            }
        }

        // Initials of up to three words, or the first 3 chars of a single word
        private static String initialsFor(String name) {
            if (name == null || name.isEmpty()) return "GRP";
            // Splitting the trimmed name on runs of whitespace gives the word count. For example,
            // "Math Study Club Extra" yields four words, and the first three give "MSC".
            String[] words = name.trim().split("\\s+");
            if (words.length == 1) {
                // A single word yields its first three characters upper-cased: "Physics" gives
                // "PHY" and "Go" gives "GO".
                return (name.length() >= 3 ? name.substring(0, 3) : name).toUpperCase();
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Math.min(3, words.length); i++) {
                if (!words[i].isEmpty()) sb.append(Character.toUpperCase(words[i].charAt(0)));
            }
            return sb.toString();
        }

        // Stable colour derived from hash of id string
        private static int hashColor(String id) {
            int[] palette = {
                0xFFE67E22, 0xFF16A085, 0xFF8E44AD, 0xFF2980B9, 0xFFD35400, 0xFF27AE60
            };
            if (id == null) return palette[0];
            // The remainder of the hash picks one of the six palette entries, and a null id uses
            // the first entry.
            return palette[Math.abs(id.hashCode()) % palette.length];
        }

        private static int colorFor(String id) {
            // A null id gets the same colour as the last known id in the switch.
            if (id == null) return 0xFF667EEA;
            switch (id) {
                case "qmg_public_usa":     return 0xFF2980B9;
                case "qmg_public_nigeria": return 0xFF27AE60;
                case "qmg_public_kenya":   return 0xFFE74C3C;
                case "qmg_public_nerds":   return 0xFF8E44AD;
                case "qmg_public_players": return 0xFF667EEA;
                default:                   return 0xFF95A5A6;
            }
        }

        /**
         * Looks up each row's views once when the holder is created, so each bind only sets
         * values.
         */
        static class VH extends RecyclerView.ViewHolder {
            TextView       tvEmoji, tvName, tvCount, tvPin;
            MaterialButton btnJoin;

            VH(@NonNull View v) {
                super(v);
                tvEmoji = v.findViewById(R.id.tv_group_emoji);
                tvName  = v.findViewById(R.id.tv_group_name);
                tvCount = v.findViewById(R.id.tv_member_count);
                tvPin   = v.findViewById(R.id.tv_pin_indicator);
                btnJoin = v.findViewById(R.id.btn_join);
            }
        }
    }
}
