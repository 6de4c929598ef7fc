/*
 * Robolectric tests that drive the home screen's groups and feed screens and the main screen's
 * invite screen against the local Backend server, whose shared State the tests seed and then
 * inspect. signIn registers a user in State and writes the preference stores the app reads. open,
 * fromHome and fromMain tap a bottom navigation item, check which activity it started and build
 * that activity from the same intent. Every read or write of State happens under State.LOCK; two
 * tests hold that lock on purpose so the server's "backend" thread blocks, which lets them race a
 * UI action against a request that is still pending.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.row;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnoria.learn.activity.AddPal;
import com.ixnoria.learn.activity.FeedActivity;
import com.ixnoria.learn.activity.GroupChatActivity;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.PublicGroupsActivity;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;
import com.ixnoria.learn.utils.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Public groups and the feed (home screen's bottom items), and inviting a pal (MainActivity's Invite item, invite link). */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {
    /**
     * Application context that signIn writes both preference stores into, so every screen built
     * later reads the same signed-in user.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test, so all tests share one server and one State; users stay apart
     * only because signIn gives each one a unique email.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** A new registered user, signed in on this device as Login leaves it. */
    private State.User signIn(String name) {
        State.User u;
        synchronized (State.LOCK) {
            // The nanoTime suffix makes every call create a distinct user, so signIn("Ann") in two
            // tests gives two users, such as "ann" plus a long number "@mail.example".
            u = State.addUser(name, name.toLowerCase() + System.nanoTime() + "@mail.example");
        }
        // Two stores are written: the default one with Name and Email, and "user_prefs" with id,
        // name and email. commit makes both writes synchronous, so they are stored before any
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Name", name).putString("Email", u.email).commit();
        app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("user_id", String.valueOf(u.id))
                .putString("user_name", name).putString("user_email", u.email).commit();
        return u;
    }

    /**
     * Waits because some screens start their next activity only after a server reply; peek leaves
     * the intent queued, while get consumes it so a later call sees the following start.
     */
    private static Intent next(Activity a) throws InterruptedException {
        Drive.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps a bottom item of the hub and opens the screen it starts. */
    private static <T extends Activity> T open(Activity hub, int item, Class<T> screen) throws InterruptedException {
        ((BottomNavigationView) hub.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        Intent intent = next(hub);
        // Checking the target class first makes a wrong navigation item fail here, not later as a
        // confusing view lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras to the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T fromHome(int item, Class<T> screen) throws InterruptedException {
        return open(Robolectric.buildActivity(HomeScreenActivity.class).setup().get(), item, screen);
    }

    private static AddPal fromMain(State.User me) throws InterruptedException {
        // MainActivity is built while the session holds this user's id; createSession(null) then
        // replaces it before AddPal opens.
        com.ixnoria.learn.models.User session = new com.ixnoria.learn.models.User();
        session.setId(me.id);
        new SessionManager().createSession(session);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new SessionManager().createSession(null);
        return open(main, R.id.nav_invite, AddPal.class);
    }

    /**
     * Counts adapter items, not laid-out children, so it includes loaded rows that are off screen.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Ann's feed after Bob's 25 posts, its first page loaded. */
    private FeedActivity feedOfBobsPosts() throws InterruptedException {
        // 25 posts against a 20-row first page, so a second page must be fetched: row 1 shows post
        // 25, rows 1 to 19 hold posts 25 down to 7, and row 20 shows post 6.
        State.User bob = signIn("Bob");
        synchronized (State.LOCK) {
            for (int i = 1; i <= 25; i++) State.event(bob, "post", "post " + i, "", 0);
        }
        signIn("Ann");
        FeedActivity feed = fromHome(R.id.nav_feed, FeedActivity.class);
        Drive.idleUntil(() -> count((RecyclerView) feed.findViewById(R.id.rv_feed)) == 20);
        return feed;
    }

    /** Waits until n requests wait at the server, which the caller holds by its lock on State. */
    private static void untilServerHolds(int n) throws InterruptedException {
        // Only request threads named "backend" that are BLOCKED count; they block on State.LOCK
        // held by the caller, so n means n requests are parked inside the server.
        Drive.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("backend") && t.getState() == Thread.State.BLOCKED).count() >= n);
    }

    @Test
    public void publicGroupsJoinPinAndCreate() throws Exception {
        signIn("Ann");
        PublicGroupsActivity anns = fromHome(R.id.nav_groups, PublicGroupsActivity.class);
        RecyclerView list = anns.findViewById(R.id.rv_groups);
        // The group list loads asynchronously, so rows can't be read until the adapter has items.
        Drive.idleUntil(() -> count(list) > 0);
        View usa = row(list, 0);
        assertEquals("USA", text(usa, R.id.tv_group_emoji));
        // Joining starts the group chat with the group's id and its member count after the join.
        usa.findViewById(R.id.btn_join).performClick();
        Intent chat = next(anns);
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("qmg_public_usa", chat.getStringExtra("group_id"));
        // The count after this user's join is what the next user's row must show; if it is 5,
        // Bob's row starts with "5 member" and his own join reports 6.
        int members = chat.getIntExtra("member_count", 0);

        State.User bob = signIn("Bob");
        PublicGroupsActivity bobs = fromHome(R.id.nav_groups, PublicGroupsActivity.class);
        RecyclerView rv = bobs.findViewById(R.id.rv_groups);
        Drive.idleUntil(() -> count(rv) > 0);
        assertTrue(text(row(rv, 0), R.id.tv_member_count).startsWith(members + " member"));
        row(rv, 0).findViewById(R.id.btn_join).performClick();
        assertEquals(members + 1, next(bobs).getIntExtra("member_count", 0));
        // A joined row's button switches to "Open Chat".
        assertEquals("Open Chat", text(row(rv, 0), R.id.btn_join));

        // A long press on the third row pins it, moving it to the top with the pin indicator
        // shown; a long press on the top row unpins it again.
        row(rv, 2).performLongClick();
        assertEquals("Kenya pinned", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_pin_indicator).getVisibility());
        assertEquals("Kenya", text(row(rv, 0), R.id.tv_group_name));
        row(rv, 0).performLongClick();
        assertEquals("Kenya unpinned", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_pin_indicator).getVisibility());

        int before = count(rv);
        bobs.findViewById(R.id.fab_create_group).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Enter a group name", ShadowToast.getTextOfLatestToast());
        bobs.findViewById(R.id.fab_create_group).performClick();
        AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(create).getView()).setText("Chess Club");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent created = next(bobs);
        assertEquals("Chess Club", created.getStringExtra("group_name"));
        // A new group starts with its creator as its only member.
        assertEquals(1, created.getIntExtra("member_count", 0));
        // The list reloads after creation and gains exactly one row.
        Drive.idleUntil(() -> count(rv) == before + 1);
        synchronized (State.LOCK) {
            // Looks the group up by the id from the started intent, so the assertion checks that
            // exact row's creator.
            Map<String, Object> g = State.table("groups").stream()
                    .filter(r -> r.get("id").equals(created.getStringExtra("group_id"))).findFirst().get();
            assertEquals(bob.id, g.get("created_by"));
        }
    }

    @Test
    public void feedPagesLikesRefreshesAndShares() throws Exception {
        State.User bob = signIn("Bob");
        synchronized (State.LOCK) {
            for (int i = 1; i <= 25; i++) State.event(bob, "post", "post " + i, "", 0);
        }
        State.User ann = signIn("Ann");
        FeedActivity feed = fromHome(R.id.nav_feed, FeedActivity.class);
        RecyclerView rv = feed.findViewById(R.id.rv_feed);
        Drive.idleUntil(() -> count(rv) == 20);
        assertEquals("Bob", text(row(rv, 1), R.id.tv_user_name));
        assertEquals("post 25", text(row(rv, 1), R.id.tv_activity_text));
        // Binding row 19, the last of page one, is what makes the feed ask for page two.
        row(rv, 19);
        Drive.idleUntil(() -> count(rv) > 20);
        assertEquals("post 6", text(row(rv, 20), R.id.tv_activity_text));

        row(rv, 1).findViewById(R.id.btn_like).performClick();
        // The like count is read back from the row after the server replies.
        Drive.idleUntil(() -> text(row(rv, 1), R.id.tv_like_count).equals("1"));
        // The like must be stored in State under the liking user's id, not just shown in the row.
        synchronized (State.LOCK) {
            assertEquals(ann.id, State.table("activity_likes").stream()
                    .filter(l -> l.get("activity_id").equals(State.events.get(State.events.size() - 2).id))
                    .findFirst().get().get("user_id"));
        }
        // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection
        // calls it the same way a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // Refresh clears the list at once, before page one comes back.
        assertEquals(0, count(rv));
        Drive.idleUntil(() -> count(rv) == 20);
        // The like survives a reload because it comes from the server; the second click takes it
        // back to 0.
        assertEquals("1", text(row(rv, 1), R.id.tv_like_count));
        row(rv, 1).findViewById(R.id.btn_like).performClick();
        Drive.idleUntil(() -> text(row(rv, 1), R.id.tv_like_count).equals("0"));

        row(rv, 1).findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent share = shadowOf(feed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bob post 25"));
    }

    @Test
    public void feedRefreshedWhileTheNextPageLoadsShowsPageOne() throws Exception {
        FeedActivity feed = feedOfBobsPosts();
        RecyclerView rv = feed.findViewById(R.id.rv_feed);
        // While the lock is held the page-two request is parked in the server and the refresh is
        // sent behind it. Once the lock is released both replies arrive, and the list must end on
        // page one, with post 25 in row 1.
        synchronized (State.LOCK) {
            row(rv, 19);
            untilServerHolds(1);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        }
        Drive.idleUntil(() -> count(rv) > 0);
        assertEquals("post 25", text(row(rv, 1), R.id.tv_activity_text));
    }

    @Test
    public void feedAsksAgainForAPageThatFailed() throws Exception {
        FeedActivity feed = feedOfBobsPosts();
        RecyclerView rv = feed.findViewById(R.id.rv_feed);
        // register returns the handler it replaces. That handler is kept in script[0] so the new
        // one can forward to it, and so the finally block can restore it.
        Backend.Script[] script = new Backend.Script[1];
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        script[0] = Backend.register("a_get_activity_feed13.php", // page 2 fails once
                req -> req.integer("page") == 2 && !failed.getAndSet(true) ? new Backend.Reply(503, Backend.fail("Busy")) : script[0].run(req));
        try {
            // isLoading is private, so reflection reads it to tell when the failed request has
            // fully finished.
            Field loading = FeedActivity.class.getDeclaredField("isLoading");
            loading.setAccessible(true);
            row(rv, 19);
            Drive.idleUntil(() -> {
                try {
                    // Waiting for both the failure and a cleared loading flag ensures the feed is
                    // free to request again, not merely that the 503 was sent.
                    return failed.get() && !loading.getBoolean(feed);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            // Binding row 0 and then row 19 again repeats the scroll to the end, which must
            // re-request page two.
            row(rv, 0);
            row(rv, 19);
            Drive.idleUntil(() -> count(rv) > 20);
            assertEquals("post 6", text(row(rv, 20), R.id.tv_activity_text));
        } finally {
            Backend.register("a_get_activity_feed13.php", script[0]);
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void feedAvatarLoadsOnlyIntoItsOwnRow() throws Exception {
        // Any request for the avatar file is answered with a body, so an avatar load can complete.
        Backend.register("avatar.png", req -> "image");
        State.User bob = signIn("Bob"), cy = signIn("Cy");
        synchronized (State.LOCK) {
            // Only Bob has a picture. Newest first, the rows are "bob 2", "cy", "bob 1", which is
            // why indexes 0 and 2 are Bob's and 1 is Cy's.
            bob.profilePicture = "https://quizapp.example/learn/avatar.png";
            State.event(bob, "post", "bob 1", "", 0);
            State.event(cy, "post", "cy", "", 0);
            State.event(bob, "post", "bob 2", "", 0);
        }
        FeedActivity feed = fromHome(R.id.nav_feed, FeedActivity.class);
        RecyclerView rv = feed.findViewById(R.id.rv_feed);
        Drive.idleUntil(() -> count(rv) > 0);
        // two rows of the feed's adapter, kept on screen outside the list so that no layout pass recycles them
        ViewGroup content = feed.findViewById(android.R.id.content);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Two holders of view type 0 are made by hand, so the test controls which position each
        // one is bound to.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(content, 0), own = adapter.onCreateViewHolder(content, 0);
        content.addView(reused.itemView);
        content.addView(own.itemView);
        adapter.bindViewHolder(reused, 0); // Bob's avatars start loading
        adapter.bindViewHolder(own, 2);
        adapter.bindViewHolder(reused, 1); // scrolling puts Cy's post in Bob's row
        ImageView ownAvatar = own.itemView.findViewById(R.id.iv_user_avatar);
        // Own row's avatar replacing the placeholder shows that Bob's avatar loads have completed.
        Drive.idleUntil(() -> !placeholder(ownAvatar));
        // Extra pumping gives any late load callback aimed at the reused row time to land before
        // the check.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("cy", text(reused.itemView, R.id.tv_activity_text));
        // The reused row now shows Cy's post and must keep the placeholder, so Bob's earlier load
        // must not have drawn into it.
        assertTrue(placeholder(reused.itemView.findViewById(R.id.iv_user_avatar)));
    }

    private static boolean placeholder(ImageView avatar) {
        // A row counts as a placeholder when its drawable was created from the ic_person_circle
        // resource.
        return shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.ic_person_circle;
    }

    @Test
    public void feedWithoutRegisteredUserShowsEmptyState() throws Exception {
        signIn("Cy");
        // Removing only user_id leaves a name and email but no id, and the feed must then hide its
        // list and show the empty state.
        app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().remove("user_id").commit();
        FeedActivity feed = fromHome(R.id.nav_feed, FeedActivity.class);
        Drive.idleUntil(() -> feed.findViewById(R.id.rv_feed).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.empty_state).getVisibility());
    }

    @Test
    public void invitePalSendsFriendRequestAndSharesLink() throws Exception {
        State.User bob = signIn("Bob");
        State.User ann = signIn("Ann");
        AddPal add = fromMain(ann);
        ((EditText) add.findViewById(R.id.etContent)).setText("Bob");
        ((EditText) add.findViewById(R.id.etEmail)).setText(bob.email);
        // A successful invite returns to MainActivity and stores a pending friend request from the
        // inviter to the invited user.
        add.findViewById(R.id.btnadd).performClick();
        assertEquals(MainActivity.class.getName(), next(add).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Your pal has been invited"));
        synchronized (State.LOCK) {
            Map<String, Object> request = State.table("friend_requests").stream()
                    .filter(r -> r.get("to_user_id").equals(bob.id)).findFirst().get();
            assertEquals(ann.id, request.get("from_user_id"));
            assertEquals("pending", request.get("status"));
        }
        add.findViewById(R.id.btnaddshare).performClick();
        Intent share = shadowOf(add).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link carries the inviter's email and name as query parameters.
        assertEquals("https://www.appsite.example/learn/welcome.php?invitedby=" + ann.email + "&myname=Ann",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteFailuresShowTheirToasts() throws Exception {
        State.User ann = signIn("Ann");
        AddPal add = fromMain(ann);
        ((EditText) add.findViewById(R.id.etContent)).setText("Bob");
        // With no email entered, the invite fails with the Error3 toast and still returns to
        // MainActivity.
        add.findViewById(R.id.btnadd).performClick();
        assertEquals(MainActivity.class.getName(), next(add).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.Error3)));
        // Neither this stored sender email nor the typed pal email belongs to a registered user,
        // because signIn emails carry a nanoTime suffix; that case gives Error1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Email", "nobody@mail.example").commit();
        ((EditText) add.findViewById(R.id.etEmail)).setText("bob@mail.example");
        add.findViewById(R.id.btnadd).performClick();
        assertEquals(MainActivity.class.getName(), next(add).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.Error1)));
    }

    @Test
    public void inviteLinkOpensAddPalFilledIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appsite.example/learn/Bob/bob@mail.example"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable link must resolve through the manifest's filters to AddPal.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(AddPal.class.getName(), target.activityInfo.name);
        // The resolved class is set on the same link so AddPal is built with its data, whose path
        // segments fill in the name and email fields.
        AddPal add = Robolectric.buildActivity(AddPal.class, link.setClassName(app, target.activityInfo.name)).setup().get();
        assertEquals("Bob", ((EditText) add.findViewById(R.id.etContent)).getText().toString());
        assertEquals("bob@mail.example", ((EditText) add.findViewById(R.id.etEmail)).getText().toString());
    }
}
