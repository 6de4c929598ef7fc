/*
 * Drives friends, direct chat and group chat screens against the in-process backend, seeding and
 * checking its tables under State.LOCK. A per-instance tag makes names, emails and messages
 * unique, since every test shares the same server tables. login writes the user_prefs entries the
 * screens read the current user from; switching it mid-test lets one device act as both sides of a
 * chat. Dialogs are always taken as the latest one shown, so each dialog step must follow the
 * action that opened it.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.row;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.activity.ChatActivity;
import com.ixnoria.learn.activity.FriendsListActivity;
import com.ixnoria.learn.activity.GroupChatActivity;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends list, direct chat and group chats between two users, each opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Base 36 keeps the tag short; it goes into names so that searching by name finds only this
     * test's users.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private State.User user(String name) {
        synchronized (State.LOCK) {
            return State.addUser(name + " " + tag, name + tag + "@mail.example");
        }
    }

    private static void login(State.User u) {
        // commit writes synchronously, so a screen built right after sees the new user.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0).edit().putString("user_id", "" + u.id)
                .putString("user_name", u.name).putString("user_email", u.email).commit();
    }

    /** The screen the home screen opens from the given view. */
    private static <T extends android.app.Activity> T fromHome(int view, Class<T> type) {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(view).performClick();
        // The target screen is built from the Intent the home screen started, so the extras home
        // added reach it.
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static int count(android.app.Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // -1 for a hidden list or one without an adapter keeps waits such as count >= 0 from
        // passing before the list is shown.
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : -1;
    }

    private static void request(State.User from, State.User to) {
        synchronized (State.LOCK) {
            // The request is inserted straight into the server table, skipping the app, to set up
            // incoming and sent requests.
            State.insert("friend_requests", Backend.obj("from_user_id", from.id, "to_user_id", to.id,
                    "status", "pending", "created_at", State.time(System.currentTimeMillis())));
        }
    }

    private static long rows(String table, String key, Object value) {
        synchronized (State.LOCK) {
            // value.equals means rows lacking the key simply don't match; the value's type must
            // match what is stored, e.g. a String group id.
            return State.table(table).stream().filter(r -> value.equals(r.get(key))).count();
        }
    }

    /** A group of these users, as group_create.php makes one. */
    private static String group(State.User... members) {
        synchronized (State.LOCK) {
            Map<String, Object> g = State.insert("groups", Backend.obj("name", "Club", "is_public", false, "created_by", members[0].id));
            // The id is stored back as a String, so member rows, messages and rows() all use that
            // form.
            g.put("id", String.valueOf(g.get("id")));
            for (State.User u : members) State.insert("group_members", Backend.obj("group_id", g.get("id"), "user_id", u.id));
            return (String) g.get("id");
        }
    }

    private static Map<String, Object> say(String group, State.User from, String message) {
        synchronized (State.LOCK) {
            return State.insert("group_messages", Backend.obj("group_id", group, "sender_id", from.id, "sender_name", from.name,
                    "message", message, "created_at", State.time(System.currentTimeMillis())));
        }
    }

    private static GroupChatActivity openGroup(String group) {
        return Robolectric.buildActivity(GroupChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtra("group_id", group)).setup().get();
    }

    private static void send(android.app.Activity chat, String message) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_message_input)).setText(message);
        chat.findViewById(R.id.btn_send).performClick();
        // The table depends on the screen type; waiting for exactly one row shows the server
        // stored this message once.
        Drive.idleUntil(() -> rows(chat instanceof ChatActivity ? "messages" : "group_messages", "message", message) == 1);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the positive button of the dialog on screen (its listener runs from the main looper). */
    private static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the listener the click posted, so the dialog's effect has happened when
        // confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendsListSearchesAcceptsAndInvites() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob"), cy = user("Cy");
        request(bob, ann);
        request(ann, cy);
        login(ann);
        FriendsListActivity list = fromHome(R.id.btn_challenge_friends, FriendsListActivity.class);
        // Both requesters plus the user all show, so the unfiltered list holds at least three
        // rows.
        Drive.idleUntil(() -> count(list, R.id.rv_users) >= 3);
        ((EditText) list.findViewById(R.id.et_user_search)).setText(bob.name);
        Drive.idleUntil(() -> count(list, R.id.rv_users) == 1);
        assertEquals(bob.name, text(row(list.findViewById(R.id.rv_users), 0), R.id.tv_user_name));

        list.findViewById(R.id.btn_tab_sent).performClick();
        Drive.idleUntil(() -> count(list, R.id.rv_friends) == 1);
        assertEquals(cy.name, text(row(list.findViewById(R.id.rv_friends), 0), R.id.tv_user_name));
        list.findViewById(R.id.btn_tab_requests).performClick();
        Drive.idleUntil(() -> count(list, R.id.rv_friends) == 1 && text(row(list.findViewById(R.id.rv_friends), 0), R.id.tv_user_name).equals(bob.name));
        // On the requests tab this row button accepts the request, after which that tab is empty.
        row(list.findViewById(R.id.rv_friends), 0).findViewById(R.id.btn_invite_user).performClick();
        Drive.idleUntil(() -> list.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals("Friend request accepted", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btn_tab_friends).performClick();
        Drive.idleUntil(() -> count(list, R.id.rv_friends) == 1);
        assertEquals(bob.name, text(row(list.findViewById(R.id.rv_friends), 0), R.id.tv_user_name));

        list.findViewById(R.id.btn_invite_download).performClick();
        // The share goes out wrapped inside the started Intent's EXTRA_INTENT, so the test unwraps
        // it before checking.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + list.getPackageName()));
    }

    @Test
    public void directChatSendsRefreshesReportsAndBlocks() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        login(ann);
        FriendsListActivity list = fromHome(R.id.card_social, FriendsListActivity.class);
        ((EditText) list.findViewById(R.id.et_user_search)).setText(bob.name);
        Drive.idleUntil(() -> count(list, R.id.rv_users) == 1);
        row(list.findViewById(R.id.rv_users), 0).findViewById(R.id.btn_invite_user).performClick();
        // The invite button on a found user row opens the direct chat with that user.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        send(chat, "Hi Bob " + tag);

        login(bob);
        Intent toAnn = new Intent(list, ChatActivity.class).putExtra("friend_id", "" + ann.id).putExtra("friend_name", ann.name);
        send(Robolectric.buildActivity(ChatActivity.class, toAnn).setup().get(), "Hi Ann " + tag);
        // Moving the clock 5 s lets the first chat's timed refresh fetch the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 2);
        assertEquals("Hi Ann " + tag, text(row(chat.findViewById(R.id.rv_messages), 1), R.id.tv_message));

        shadowOf(chat).clickMenuItem(R.id.action_report);
        // Item 1 of the report choices is expected to be stored with the reason "Harassment".
        shadowOf(dialog()).clickOnItem(1);
        Drive.idleUntil(() -> "Report submitted. Thank you.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("reports", "reason", "Harassment"));
        shadowOf(chat).clickMenuItem(R.id.action_block);
        confirm();
        Drive.idleUntil(chat::isFinishing);
        assertEquals(bob.name + " has been blocked.", ShadowToast.getTextOfLatestToast());
        // The blocker is still the first user even though prefs now hold the second, so the chat
        // keeps the user it was opened with.
        assertEquals(1, rows("blocks", "blocker_id", ann.id));
    }

    @Test
    public void groupChatIsCreatedListedAndShared() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        login(ann);
        FriendsListActivity list = fromHome(R.id.card_social, FriendsListActivity.class);
        ((EditText) list.findViewById(R.id.et_user_search)).setText(bob.name);
        Drive.idleUntil(() -> count(list, R.id.rv_users) == 1);
        // Opened from card_social, this button starts group creation rather than a share: a name
        // dialog, then a member picker.
        list.findViewById(R.id.btn_invite_download).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("Club " + tag);
        confirm();
        // Picks the first listed member, the user found by the search, then confirms.
        shadowOf(dialog()).clickOnItem(0);
        confirm();
        // Waits for the group chat start to be recorded, since the group is created on the server
        // first.
        Drive.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent open = shadowOf(list).getNextStartedActivity();
        list.findViewById(R.id.btn_tab_friends).performClick();
        Drive.idleUntil(() -> count(list, R.id.rv_friends) > 0);
        assertEquals("Club " + tag, text(row(list.findViewById(R.id.rv_friends), 0), R.id.tv_group_name));
        // Two members: the creator and the one picked.
        assertEquals("2 members", text(row(list.findViewById(R.id.rv_friends), 0), R.id.tv_group_members));

        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        // Opening a group chat first shows the tip dialog.
        assertEquals(chat.getString(R.string.tip_chat_title), shadowOf(dialog()).getTitle());
        send(chat, "Hello " + tag);
        login(bob);
        send(Robolectric.buildActivity(GroupChatActivity.class, open).setup().get(), "Hi all " + tag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 2);

        // Long-clicking the other user's message offers a report; the two item clicks pick the
        // option and then a reason.
        row(chat.findViewById(R.id.rv_messages), 1).performLongClick();
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(0);
        Drive.idleUntil(() -> rows("reports", "group_id", open.getStringExtra("group_id")) == 1);
        // Long-clicking one's own message asks to delete it, and confirm() approves.
        row(chat.findViewById(R.id.rv_messages), 0).performLongClick();
        confirm();
        Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 1);
        assertEquals(0, rows("group_messages", "message", "Hello " + tag));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        login(ann);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend_id", "" + bob.id)).setup().get();
        ((EditText) chat.findViewById(R.id.et_message_input)).setText("   ");
        assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
        chat.findViewById(R.id.btn_send).performClick();
        // Waiting until the progress bar is gone makes sure any send attempt has ended before the
        // table is checked.
        Drive.idleUntil(() -> chat.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, rows("messages", "sender_id", ann.id));
    }

    @Test
    public void newGroupChatWithoutStoredUserAsksToLogIn() throws Exception {
        login(user("Ann"));
        // Only user_id is removed, while the name and email stay.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0).edit().remove("user_id").commit();
        FriendsListActivity list = Robolectric.buildActivity(FriendsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FriendsListActivity.class).putExtra("open_for_chat", true)).setup().get();
        Drive.idleUntil(() -> count(list, R.id.rv_users) > 0);
        list.findViewById(R.id.btn_invite_download).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("Club " + tag);
        confirm();
        // The second confirm is the member picker; without a stored id it must refuse with a
        // toast.
        confirm();
        assertEquals("Please log in to create a group chat", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupChatShowsAChangeThatKeepsTheCount() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        String group = group(ann, bob);
        Map<String, Object> first = say(group, bob, "First " + tag);
        login(ann);
        GroupChatActivity chat = openGroup(group);
        Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 1);
        synchronized (State.LOCK) {
            // Removing one message and adding another keeps the count at 1, so the refresh must
            // compare contents, not only the count.
            State.table("group_messages").remove(first);
        }
        say(group, bob, "Second " + tag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Drive.idleUntil(() -> text(row(chat.findViewById(R.id.rv_messages), 0), R.id.tv_message).equals("Second " + tag));
    }

    @Test
    public void justSentGroupMessageCanBeDeleted() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        String group = group(ann, bob);
        say(group, bob, "First " + tag);
        login(ann);
        // Each permit lets one load of the list through; holding stays true until finally clears
        // it, so no load is left waiting.
        Semaphore loads = new Semaphore(0);
        boolean[] holding = {true};
        // A one-element array lets the handler call the script that register returns, which is
        // also restored in finally.
        Backend.Script[] get = new Backend.Script[1];
        // each load of the list waits (letting go of the server's lock) until the test lets one through
        get[0] = Backend.register("group_chat_get.php", req -> {
            while (holding[0] && !loads.tryAcquire()) State.LOCK.wait(20);
            return get[0].run(req);
        });
        try {
            GroupChatActivity chat = openGroup(group);
            RecyclerView rv = chat.findViewById(R.id.rv_messages);
            loads.release(); // one of the two loads on opening; the other one after a new row, so both are seen
            Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 1);
            say(group, bob, "Second " + tag);
            loads.release();
            Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 2);
            send(chat, "Fresh " + tag); // the re-sync that its answer starts waits: the last row is the copy made when sending
            Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 3);
            // "Just now" shows that this row is the local copy made when sending, not a server
            // row.
            assertEquals("Just now", text(row(rv, 2), R.id.tv_timestamp));
            row(rv, 2).performLongClick();
            confirm();
            // Either the row is removed, or the delete raced a held load and reported a network
            // error; either way the server row must be gone.
            Drive.idleUntil(() -> count(chat, R.id.rv_messages) == 2
                    || "Network error".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, rows("group_messages", "message", "Fresh " + tag));
        } finally {
            synchronized (State.LOCK) {
                // Cleared under the lock that a held handler waits on, so it sees the change on
                // its next wake-up.
                holding[0] = false;
            }
            Backend.register("group_chat_get.php", get[0]);
        }
    }

    @Test
    public void invalidFriendOrGroupClosesTheScreen() {
        // Without friend or group extras each screen closes at once with a toast.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertTrue(chat.isFinishing());
        assertEquals("Invalid friend", ShadowToast.getTextOfLatestToast());
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
        assertTrue(group.isFinishing());
        assertEquals("Invalid group", ShadowToast.getTextOfLatestToast());
    }
}
