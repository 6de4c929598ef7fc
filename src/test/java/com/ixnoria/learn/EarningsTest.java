/*
 * Robolectric tests drive the earning screens (leaderboard, withdrawal, Play & Earn, the For-You
 * feed) and the instant-quiz and coin managers against an in-process backend. Each test seeds
 * users and quizzes straight into State while holding State.LOCK. It then opens a screen from
 * MainActivity or HomeScreenActivity by following the Intent that the tap started. Drive.idleUntil
 * runs the main looper until the backend's replies have been handled. Some tests swap in a backend
 * script with Backend.register and put the previous one back in finally. Adapter tests bind view
 * holders by hand in a bare frame, so rows can be rebound while pictures are still loading.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixnoria.learn.activities.LeaderboardActivity;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.activities.WithdrawalActivity;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.PlayAndEarnActivity;
import com.google.gson.Gson;
import com.ixnoria.learn.adapter.ForYouAdapter;
import com.ixnoria.learn.adapter.LeaderboardMiniAdapter;
import com.ixnoria.learn.adapter.PlayAndEarnQuizAdapter;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;
import com.ixnoria.learn.manager.CoinManager;
import com.ixnoria.learn.fragment.ForYouFeedFragment;
import com.ixnoria.learn.manager.InstantQuizManager;
import com.ixnoria.learn.model.LeaderboardEntry;
import com.ixnoria.learn.model.Quiz;
import com.ixnoria.learn.models.User;
import com.ixnoria.learn.utils.SessionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Leaderboard, withdrawal, Play & Earn, the For-You feed, instant quizzes and coins, each from its hub. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {
    @BeforeClass
    public static void server() throws Exception {
        // The backend is started once per class and shared by every test, so the data one test
        // seeds stays visible to the later ones; the helpers below use unique names to keep tests
        // apart.
        Backend.start();
    }

    /** A new user (unique e-mail) holding {@code balance} dollars, as the server keeps them. */
    private static State.User user(String name, double balance) {
        // The lock keeps the server thread from seeing a user who is half made. System.nanoTime
        // makes the name and the e-mail unique across tests that share State. Only a positive
        // balance is credited, so user("Creator", 0) starts with nothing.
        synchronized (State.LOCK) {
            State.User u = State.addUser(name + System.nanoTime(), name + System.nanoTime() + "@mail.example");
            if (balance > 0) State.credit(u, balance, "test");
            return u;
        }
    }

    /**
     * Four statements whose truth alternates by index (0 true, 1 false, 2 true, 3 false). Adding
     * the quiz to State.quizzes is what makes the server list it.
     */
    private static State.Quiz quiz(State.User creator, String language) {
        synchronized (State.LOCK) {
            State.Quiz q = new State.Quiz();
            q.creatorId = creator.id;
            q.title = "Quiz " + System.nanoTime();
            q.language = language;
            for (int i = 0; i < 4; i++) q.statements.add(new State.Statement("Statement number " + i, i % 2 == 0));
            State.quizzes.add(q);
            return q;
        }
    }

    /** The screen {@code hub} starts when its view {@code id} is tapped (or its bottom item {@code id} chosen). */
    private static <T extends Activity> T open(Activity hub, int id, Class<T> screen) {
        // A view with this id is tapped. Otherwise the id is taken as a bottom-navigation menu
        // item and selected. getNextStartedActivity consumes the Intent, and the screen is then
        // built from that same Intent so it gets its extras.
        View v = hub.findViewById(id);
        if (v != null) v.performClick();
        else ((BottomNavigationView) hub.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static MainActivity main(State.User u) {
        // A quiz-hub session carrying the server user's id, so MainActivity finds a session on
        // start and stays open instead of finishing toward sign-in.
        User session = new User();
        session.setId(u.id);
        new SessionManager().createSession(session);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static HomeScreenActivity home(State.User u) {
        // HomeScreenActivity reads the user from "user_prefs", with the id stored as a string.
        // commit() writes synchronously, so the values are there before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("user_id", String.valueOf(u.id)).putString("user_email", u.email).commit();
        return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    /** Lays the list out tall enough for every row; the row whose {@code id} shows {@code text}, or null. */
    private static View row(RecyclerView rv, int id, String text) {
        // An exact 1080 by 40000 pixel size makes the RecyclerView lay out every row instead of
        // only those on a phone-sized screen, so a row far down the list is still a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            // A null text matches the first laid-out row. An empty list falls through to null.
            if (text == null || text.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void leaderboardTabsComeFromServer() throws Exception {
        // The earner's 3.5 dollars are shown with three decimals ("$3.500") on the first tab. The
        // second tab counts quizzes, so the creator's two quizzes show as "2".
        State.User earner = user("Earner", 3.5);
        State.User creator = user("Creator", 0);
        quiz(creator, "en");
        quiz(creator, "en");
        LeaderboardActivity board = open(main(earner), R.id.nav_leaderboard, LeaderboardActivity.class);
        RecyclerView rv = board.findViewById(R.id.rv_leaderboard);
        // The rows come from a backend reply on another thread, so the looper is run until the
        // earner's row is laid out.
        Drive.idleUntil(() -> row(rv, R.id.tv_user_name, earner.name) != null);
        View mine = row(rv, R.id.tv_user_name, earner.name);
        assertEquals("$3.500", text(mine, R.id.tv_value));
        assertEquals("Total earned", text(mine, R.id.tv_sub_text));

        ((TabLayout) board.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Drive.idleUntil(() -> row(rv, R.id.tv_user_name, creator.name) != null);
        assertEquals("2", text(row(rv, R.id.tv_user_name, creator.name), R.id.tv_value));
        assertEquals("Quizzes created", text(row(rv, R.id.tv_user_name, creator.name), R.id.tv_sub_text));
    }

    @Test
    public void aTabSwitchDropsTheEarlierTabsReply() throws Exception {
        // The snackbar checked below must not be one left queued by an earlier test.
        Drive.forgetSnackbars();
        user("Earner", 1);
        State.User creator = user("Maker", 0);
        quiz(creator, "en");
        LeaderboardActivity board;
        // While the lock is held the server cannot build the earners reply, so that reply can only
        // arrive after setup() has returned.
        synchronized (State.LOCK) { // the server answers the earners request only once the screen is up
            board = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        }
        // Waits up to 5 s for the main looper to stop being idle. That means the earners reply has
        // been posted but not yet run, and the creators tab is selected at exactly that moment.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) Thread.sleep(20); // the earners reply is in, not yet handled
        ((TabLayout) board.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView rv = board.findViewById(R.id.rv_leaderboard);
        Drive.idleUntil(() -> row(rv, R.id.tv_user_name, creator.name) != null);
        // The stale earners reply must neither raise an error snackbar nor hide the list or fill
        // it with earner rows once the creators tab is current.
        assertNull(board.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("Quizzes created", text(row(rv, R.id.tv_user_name, creator.name), R.id.tv_sub_text));
    }

    /** The withdrawal screen from MainActivity's balance card; the e-mail is where Login's legacy store keeps it. */
    private static WithdrawalActivity withdrawal(State.User u) throws Exception {
        // The withdrawal screen takes the e-mail from the default preferences under "Email".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Email", u.email).commit();
        WithdrawalActivity w = open(main(u), R.id.card_balance, WithdrawalActivity.class);
        // The balance is formatted the way the screen shows it. A balance of 25 gives "Available
        // balance: $25.000", and the wait ends only once the server's balance is on screen.
        String shown = "Available balance: " + String.format("$%.3f", u.balance);
        Drive.idleUntil(() -> text(w, R.id.tv_current_balance).equals(shown));
        return w;
    }

    /** Fills the form; the button then shows the screen's verdict. */
    private static String fill(WithdrawalActivity w, String amount) {
        ((AutoCompleteTextView) w.findViewById(R.id.et_payment_method)).setText("PayPal", false);
        ((TextView) w.findViewById(R.id.et_payment_details)).setText("me@pay.example");
        ((TextView) w.findViewById(R.id.et_amount)).setText(amount);
        // The button label is the form's verdict. An amount of "12" against a balance of 25 gives
        // "Request Withdrawal ($12.000)".
        return text(w, R.id.btn_request_withdrawal);
    }

    /**
     * Counts the user's rows in the server's withdrawals table, read under the lock so the server
     * thread cannot change the table during the stream.
     */
    private static long withdrawals(State.User u) {
        synchronized (State.LOCK) {
            return State.table("withdrawals").stream().filter(r -> r.get("user_id").equals(u.id)).count();
        }
    }

    @Test
    public void withdrawalIsStoredAndLowersBalance() throws Exception {
        // A balance of 25 minus 12 leaves 13, shown as "$13.000". The stored method is the
        // lower-case "paypal", although "PayPal" was chosen in the form. The amount field is
        // cleared once the request succeeds.
        State.User u = user("Payee", 25);
        WithdrawalActivity w = withdrawal(u);
        assertEquals("Request Withdrawal ($12.000)", fill(w, "12"));
        w.findViewById(R.id.btn_request_withdrawal).performClick();
        Drive.idleUntil(() -> text(w, R.id.tv_current_balance).equals("Available balance: $13.000"));
        Map<String, Object> stored = State.table("withdrawals").stream()
                .filter(r -> r.get("user_id").equals(u.id)).findFirst().get();
        assertEquals(12.0, stored.get("amount"));
        assertEquals("paypal", stored.get("payment_method"));
        assertEquals(12.0, u.totalWithdrawn, 0);
        assertEquals("", text(w, R.id.et_amount));
    }

    @Test
    public void balanceOfAnAddressWithAPlusSign() throws Exception {
        State.User u;
        synchronized (State.LOCK) {
            // A '+' in an address stands for a space when it sits unencoded in a URL query or form
            // body. The screen must still find this user and show the 11 dollars.
            u = State.addUser("Plus", "pay+" + System.nanoTime() + "@mail.example");
            State.credit(u, 11, "test");
        }
        WithdrawalActivity w = withdrawal(u);
        assertEquals("Available balance: $11.000", text(w, R.id.tv_current_balance));
    }

    @Test
    public void withdrawalRefusesEmptyLowAndExcessAmounts() throws Exception {
        // With a balance of 15, an empty form gives "Fill all fields to continue". An amount of 5
        // is below the 10 dollar minimum, and 20 is more than the balance of 15. The button stays
        // disabled and nothing is stored.
        State.User u = user("Saver", 15);
        WithdrawalActivity w = withdrawal(u);
        assertEquals("Fill all fields to continue", text(w, R.id.btn_request_withdrawal));
        assertFalse(w.findViewById(R.id.btn_request_withdrawal).isEnabled());
        assertEquals("Amount too low (min $10.0)", fill(w, "5"));
        assertEquals("Insufficient balance", fill(w, "20"));
        assertFalse(w.findViewById(R.id.btn_request_withdrawal).isEnabled());
        assertEquals(0, withdrawals(u));
    }

    @Test
    public void serverRefusesWithdrawalBeyondItsBalance() throws Exception {
        Drive.forgetSnackbars();
        // Both screens load a balance of 20. The first withdraws 15, which leaves 5. The second
        // screen still holds 20, so its own check lets 15 through and only the server can refuse
        // it.
        State.User u = user("Twice", 20);
        WithdrawalActivity first = withdrawal(u);
        WithdrawalActivity second = withdrawal(u);
        fill(first, "15");
        first.findViewById(R.id.btn_request_withdrawal).performClick();
        Drive.idleUntil(() -> text(first, R.id.tv_current_balance).equals("Available balance: $5.000"));
        fill(second, "15");
        second.findViewById(R.id.btn_request_withdrawal).performClick();
        // one snackbar queue serves both screens: the clock runs on until the first screen's snackbar has given way
        assertEquals("Insufficient balance", Drive.snackbar(second));
        // The refused request leaves the balance at 5, with the first request as the only stored
        // row.
        assertEquals(5.0, u.balance, 0);
        assertEquals(1, withdrawals(u));
    }

    @Test
    public void playAndEarnTapPlaysThatQuiz() throws Exception {
        // Quizzes from earlier tests are listed too, so the quiz is identified by the quiz_id
        // extra of the tapped card rather than by this one.
        quiz(user("Maker", 0), "en");
        PlayAndEarnActivity grid = open(home(user("Player", 0)), R.id.btn_quick_play, PlayAndEarnActivity.class);
        RecyclerView rv = grid.findViewById(R.id.rv_quizzes);
        Drive.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        View card = row(rv, R.id.tv_quiz_title, null);
        card.performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(QuizPlayerActivity.class.getName(), play.getComponent().getClassName());
        State.Quiz q = State.quiz(play.getIntExtra("quiz_id", 0));
        assertEquals(q.title, text(card, R.id.tv_quiz_title));
        // The toast names the creator of the tapped quiz, looked up on the server by the quiz's
        // creatorId.
        assertEquals("Opening quizzes by " + State.user(q.creatorId).name, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forYouFeedShowsCardsPagesAndPlays() throws Exception {
        State.User creator = user("Feeder", 0);
        // Eleven quizzes are more than a first page of ten, so a second page exists to be fetched.
        for (int i = 0; i < 11; i++) quiz(creator, "en");
        HomeScreenActivity h = home(user("Viewer", 0));
        ((BottomNavigationView) h.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_for_you);
        Drive.idleUntil(() -> h.findViewById(R.id.view_pager) != null);
        ViewPager2 pager = h.findViewById(R.id.view_pager);
        Drive.idleUntil(() -> pager.getAdapter().getItemCount() == 10);
        // The ViewPager2's first child is its inner RecyclerView, and the first laid-out card is
        // taken.
        View card = row((RecyclerView) pager.getChildAt(0), R.id.tv_title, null);
        card.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(h).getNextStartedActivity();
        assertEquals(QuizPlayerActivity.class.getName(), play.getComponent().getClassName());
        State.Quiz shown = State.quiz(play.getIntExtra("quiz_id", 0));
        assertEquals(shown.title, text(card, R.id.tv_title));
        // The helper gives every quiz four statements, so the card shows "4 questions".
        assertEquals(shown.statements.size() + " questions", text(card, R.id.tv_question_count));
        assertEquals(State.user(shown.creatorId).name, text(card, R.id.tv_creator_name));

        // Jumping to item 8, near the end of the ten, makes the feed ask for the next page, and
        // the count then grows past 10.
        pager.setCurrentItem(8, false);
        Drive.idleUntil(() -> pager.getAdapter().getItemCount() > 10);
    }

    /** The feed asks a failed page again on the next swipe and keeps its cards in view (#21: 16, 26). */
    @Test
    public void forYouFeedRetriesAFailedPageAndKeepsItsCards() throws Exception {
        // Eleven quizzes again, so that page 2 exists and can be refetched.
        State.User creator = user("Retry", 0);
        for (int i = 0; i < 11; i++) quiz(creator, "en");
        State.User viewer = user("Swiper", 0);
        List<Integer> pages = new CopyOnWriteArrayList<>();
        CountDownLatch checked = new CountDownLatch(1);
        Backend.Script[] feed = new Backend.Script[1];
        // the viewer's second call meets a network error, the third a refusal; the fourth waits for the check
        feed[0] = Backend.register("a_get_for_you_quizzes13.php", req -> {
            if (req.integer("user_id", 0) != viewer.id) return feed[0].run(req);
            // page defaults to 1 when the request has none, so the first call records 1.
            pages.add(req.integer("page", 1));
            // The fourth call blocks up to 10 s on the latch, so the pager can be checked while a
            // request is still open.
            if (pages.size() == 4) checked.await(10, TimeUnit.SECONDS);
            // Call 2 fails at the HTTP level (503), call 3 gets a normal reply carrying a failure,
            // and every other call is answered as usual.
            return pages.size() == 2 ? new Backend.Reply(503, Backend.fail("Busy"))
                    : pages.size() == 3 ? Backend.fail("Busy") : feed[0].run(req);
        });
        try {
            HomeScreenActivity h = home(viewer);
            ((BottomNavigationView) h.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_for_you);
            Drive.idleUntil(() -> h.findViewById(R.id.view_pager) != null);
            ViewPager2 pager = h.findViewById(R.id.view_pager);
            Drive.idleUntil(() -> pager.getAdapter().getItemCount() == 10);
            // Starts at 8 so each swipe lands near the end of the first ten cards.
            int[] at = {8};
            Drive.idleUntil(() -> {
                // XOR with 1 flips between 8 and 9 on every pass (8 becomes 9, 9 becomes 8). Each
                // swipe gives the feed a chance to ask for the next page, until four calls have
                // been seen.
                pager.setCurrentItem(at[0] ^= 1, false);
                return pages.size() == 4;
            });
            assertEquals(View.VISIBLE, pager.getVisibility());
            // Lets the blocked fourth call finish.
            checked.countDown();
            // After each failure the feed asks for page 2 again instead of skipping to page 3: [1,
            // 2, 2, 2].
            assertEquals(Arrays.asList(1, 2, 2, 2), pages);
            Drive.idleUntil(() -> pager.getAdapter().getItemCount() > 10);
        } finally {
            // Counting down again does nothing if the latch is already open. If an assertion
            // failed first, it frees the server thread still waiting on the latch.
            checked.countDown();
            // Puts the saved script back so later tests get normal feed replies.
            Backend.register("a_get_for_you_quizzes13.php", feed[0]);
        }
    }

    /** An app-made activity whose content is a bare frame for adapter holders. */
    private static FrameLayout frame() {
        // The frame becomes the content of a real AppCompatActivity, so inflated holders get that
        // activity's theme and sit in its window.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        ((Activity) parent.getContext()).setContentView(parent);
        return parent;
    }

    /** A holder of {@code adapter} in {@code parent}, bound to {@code position}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, ViewGroup parent, RecyclerView.ViewHolder h, int position) {
        // A holder is created and added to the parent only when none is passed in. Passing an
        // existing holder rebinds it to another position, as recycling does.
        if (h == null) {
            h = adapter.onCreateViewHolder(parent, 0);
            parent.addView(h.itemView);
        }
        adapter.onBindViewHolder(h, position);
        return h;
    }

    /**
     * The drawable object itself is returned so later checks can compare by identity.
     */
    private static Drawable shown(RecyclerView.ViewHolder h, int id) {
        return ((ImageView) h.itemView.findViewById(id)).getDrawable();
    }

    /** Idles the main looper, its clock running on, for {@code ms} or until {@code done}. */
    private static void idle(long ms, BooleanSupplier done) throws InterruptedException {
        // Each pass moves the main looper's clock on by 20 ms, so delayed work posted by image
        // loaders runs. The loop stops once done holds or ms of wall-clock time have passed.
        long until = System.currentTimeMillis() + ms;
        Drive.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean() || System.currentTimeMillis() > until;
        });
    }

    /** A feed card and a mini-leaderboard row rebound before their first item's pictures came keep the second item's (#21: 11, 28, 12). */
    @Test
    public void reboundFeedCardAndLeaderboardRowKeepTheirOwnPictures() throws Exception {
        // The held picture is served only after release opens, and each answer is counted. This
        // lets holders be rebound while their first item's pictures are still on the way.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        Backend.register("held_picture.png", req -> {
            release.await(10, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return "picture";
        });
        String held = "https://quizapp.example/held_picture.png";
        FrameLayout parent = frame();
        List<ForYouFeedFragment.QuizCard> cards = new ArrayList<>();
        // Card 0 uses the held picture for both its image and its creator avatar. Card 1 has an
        // empty string for both.
        for (String picture : new String[] {held, ""}) {
            ForYouFeedFragment.QuizCard c = new ForYouFeedFragment.QuizCard();
            c.title = c.description = c.category = c.creatorName = "Card " + cards.size();
            c.difficulty = "Easy";
            c.imageUrl = c.creatorAvatar = picture;
            cards.add(c);
        }
        ForYouAdapter feed = new ForYouAdapter(cards, null);
        // The holder is bound to card 0, which starts both held loads, and then at once rebound to
        // card 1.
        RecyclerView.ViewHolder card = bind(feed, parent, bind(feed, parent, null, 0), 1);
        List<LeaderboardEntry> entries = new ArrayList<>();
        // Row 0's avatar is the held picture and row 1's is null. The holder is rebound to row 1
        // as with the card.
        for (String picture : new String[] {held, null}) {
            LeaderboardEntry e = new LeaderboardEntry();
            e.setRank(4 + entries.size());
            e.setUserName("Row " + entries.size());
            e.setLeague("Gold");
            e.setAvatarUrl(picture);
            entries.add(e);
        }
        LeaderboardMiniAdapter board = new LeaderboardMiniAdapter(parent.getContext(), entries);
        RecyclerView.ViewHolder row = bind(board, parent, bind(board, parent, null, 0), 1);
        // These are what card 1 and row 1 show before any held picture has arrived.
        Drawable image = shown(card, R.id.iv_quiz_image), avatar = shown(card, R.id.iv_creator_avatar);
        Drawable rowAvatar = shown(row, R.id.iv_user_avatar);

        release.countDown();
        // Three answers: the card's image, the card's avatar and the row's avatar, all for item 0.
        Drive.idleUntil(() -> answered.get() == 3);
        // A further 500 ms of looper time lets late callbacks run, and assertSame then proves that
        // none of them replaced item 1's drawables.
        idle(500, () -> false);
        assertSame(image, shown(card, R.id.iv_quiz_image));
        assertSame(avatar, shown(card, R.id.iv_creator_avatar));
        assertSame(rowAvatar, shown(row, R.id.iv_user_avatar));
    }

    /** Lines the Play & Earn card logged for {@code url}: "SUCCESS" or "FAILED" ones. */
    private static long logged(String what, String url) {
        // Counts lines logged under "AlalaTag" that contain the given word and end with the URL,
        // so each loaded or failed URL can be counted.
        return ShadowLog.getLogsForTag("AlalaTag").stream().filter(l -> l.msg.contains(what) && l.msg.endsWith(url)).count();
    }

    /** A Play & Earn card keeps its fallback avatar while the online one loads or fails, and a card rebound
     *  to a quiz with no online avatar keeps that quiz's own, whether the earlier one was due or loading (#21: 13, 20). */
    @Test
    public void playAndEarnCardKeepsItsOwnAvatar() throws Exception {
        // Only plain_picture.png has a script. The "missing" URL has none, so its load fails.
        Backend.register("plain_picture.png", req -> "picture");
        String picture = "https://quizapp.example/plain_picture.png", missing = "https://quizapp.example/no_picture.png";
        FrameLayout parent = frame();
        List<Quiz> quizzes = new ArrayList<>();
        for (String url : new String[] {missing, picture, ""}) {
            // Each Quiz is built through Gson from a map of its JSON field names. All three share
            // the fallback, and each has its own creator_avatar (a missing URL, a working one, or
            // an empty one).
            quizzes.add(new Gson().fromJson(new Gson().toJson(
                    Map.of("title", "Card", "creator_image_fallback", "ic_person_circle", "creator_avatar", url)), Quiz.class));
        }
        PlayAndEarnQuizAdapter adapter = new PlayAndEarnQuizAdapter(parent.getContext(), quizzes);
        RecyclerView.ViewHolder h = bind(adapter, parent, null, 0);
        // This is the fallback the holder shows for quiz 0 while its online avatar is pending.
        Drawable fallback = shown(h, R.id.iv_creator_image);
        // Waits up to 5 s for the failed load to be logged, after which the fallback must still be
        // the drawable shown.
        idle(5000, () -> logged("FAILED", missing) == 1);
        assertSame(fallback, shown(h, R.id.iv_creator_image));

        // The holder is bound to quiz 1, which starts the picture load, and at once rebound to
        // quiz 2, which has no online avatar.
        bind(adapter, parent, bind(adapter, parent, h, 1), 2);
        Drawable own = shown(h, R.id.iv_creator_image);
        // Once quiz 1's picture has loaded, the holder must still show quiz 2's own drawable.
        idle(1500, () -> logged("SUCCESS", picture) == 1);
        assertSame(own, shown(h, R.id.iv_creator_image));

        bind(adapter, parent, h, 1);
        // 150 ms of looper time lets quiz 1's load get under way before the holder is rebound to
        // quiz 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        bind(adapter, parent, h, 2);
        own = shown(h, R.id.iv_creator_image);
        idle(1500, () -> logged("SUCCESS", picture) > 0);
        assertSame(own, shown(h, R.id.iv_creator_image));
    }

    /** Runs one manager call and idles until its callback answers: the result, or "error: message". */
    private static Object await(Consumer<Object[]> call) throws Exception {
        // The single slot is filled by the callback. A null in it means no answer has arrived yet.
        Object[] out = new Object[1];
        call.accept(out);
        Drive.idleUntil(() -> out[0] != null);
        return out[0];
    }

    private static InstantQuizManager.QuizLoadCallback into(Object[] out) {
        return new InstantQuizManager.QuizLoadCallback() {
            // Success stores the loaded quiz, and an error stores a string with an "error: "
            // prefix so tests can compare it as a string.
            @Override public void onQuizLoaded(InstantQuizManager.InstantQuiz quiz) { out[0] = quiz; }
            @Override public void onError(String error) { out[0] = "error: " + error; }
        };
    }

    private static CoinManager.CoinCallback coins(Object[] out) {
        return new CoinManager.CoinCallback() {
            // The balance is boxed as an Integer, which is what the int assertions below compare
            // against.
            @Override public void onSuccess(int balance) { out[0] = balance; }
            @Override public void onError(String error) { out[0] = "error: " + error; }
        };
    }

    @Test
    public void instantQuizLoadsRandomQuizAndBySerial() throws Exception {
        // A language made unique with nanoTime holds only the quiz created next, so the "random"
        // pick can only return that quiz.
        String language = "x" + System.nanoTime();
        State.User maker = user("Instant", 0);
        State.Quiz q = quiz(maker, language);
        String player = String.valueOf(user("Quick", 0).id);
        InstantQuizManager manager = new InstantQuizManager(RuntimeEnvironment.getApplication());
        InstantQuizManager.InstantQuiz random =
                (InstantQuizManager.InstantQuiz) await(out -> manager.loadRandomQuiz(player, language, into(out)));
        assertEquals(String.valueOf(q.id), random.getQuizId());
        assertEquals(maker.name, random.getCreator());
        // Statement 1 is the first false one (1 % 2 != 0), so both its text and its truth value
        // are checked.
        assertEquals(q.statements.get(1).text, random.getQuestions().get(1).getOriginalText());
        assertEquals(q.statements.get(1).truth, random.getQuestions().get(1).isCorrectAnswer());
        InstantQuizManager.InstantQuiz bySerial =
                (InstantQuizManager.InstantQuiz) await(out -> manager.loadQuizBySerial(String.valueOf(q.id), player, into(out)));
        assertEquals(q.statements.size(), bySerial.getQuestions().size());
    }

    @Test
    public void instantQuizWithNoQuizInLanguageFails() throws Exception {
        String player = String.valueOf(user("Lonely", 0).id);
        // A fresh language has no quizzes, so the manager reports the server's refusal through
        // onError.
        Object answer = await(out -> new InstantQuizManager(RuntimeEnvironment.getApplication()).loadRandomQuiz(player, "none" + System.nanoTime(), into(out)));
        assertEquals("error: No quizzes available", answer);
    }

    @Test
    public void coinsAreReadCreditedAndDebited() throws Exception {
        State.User u = user("Coins", 0);
        String id = String.valueOf(u.id);
        CoinManager manager = new CoinManager(RuntimeEnvironment.getApplication());
        // Starting at 0, a credit of 30 gives 30, and a debit of 12 leaves 18. The server's own
        // counter must agree.
        assertEquals(0, await(out -> manager.getCoinBalance(id, coins(out))));
        assertEquals(30, await(out -> manager.creditCoins(id, 30, "daily_bonus", coins(out))));
        assertEquals(18, await(out -> manager.debitCoins(id, 12, "tournament_entry", coins(out))));
        assertEquals(18, await(out -> manager.getCoinBalance(id, coins(out))));
        assertEquals(18, u.coins);
    }

    @Test
    public void coinDebitBeyondBalanceIsRefused() throws Exception {
        State.User u = user("Broke", 0);
        CoinManager manager = new CoinManager(RuntimeEnvironment.getApplication());
        // Credits 5 so that the debit of 6 is exactly one coin more than the balance.
        await(out -> manager.creditCoins(String.valueOf(u.id), 5, "daily_bonus", coins(out)));
        assertEquals("error: Insufficient coins", await(out -> manager.debitCoins(String.valueOf(u.id), 6, "tournament_entry", coins(out))));
        assertEquals(5, u.coins);
        // The refused debit leaves the coins at 5 and writes no transaction row for -6.
        assertTrue(State.table("coin_transactions").stream().noneMatch(r -> r.get("amount").equals(-6)));
    }
}
