/*
 * Robolectric tests follow the user from the launchers through Google sign-in, registration, the
 * terms screens and both hubs (HomeScreenActivity and MainActivity) against an in-process backend.
 * Google's account picker is answered by feeding an account Intent to the waiting activity with
 * receiveResult. Server data is seeded under State.LOCK, and holding that lock also delays the
 * server's replies until the screen under test is up. Each hop asserts the Intent that the
 * previous screen started and builds the next screen from it. The snackbar queue is cleared before
 * every test, and overridden backend scripts are put back in finally.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.snackbar;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.learn.activities.LeaderboardActivity;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.activities.WithdrawalActivity;
import com.ixnoria.learn.activity.AddPal;
import com.ixnoria.learn.activity.Billing;
import com.ixnoria.learn.activity.CreateQuizPaywallActivity;
import com.ixnoria.learn.activity.FeedActivity;
import com.ixnoria.learn.activity.FriendsListActivity;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.activity.Login;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.MyChallengesActivity;
import com.ixnoria.learn.activity.PlayAndEarnActivity;
import com.ixnoria.learn.activity.Privacy;
import com.ixnoria.learn.activity.PublicGroupsActivity;
import com.ixnoria.learn.activity.SignInActivity;
import com.ixnoria.learn.activity.TC;
import com.ixnoria.learn.activity.TournamentLobbyActivity;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;
import com.ixnoria.learn.fragment.ForYouFeedFragment;
import com.ixnoria.learn.model.ActivityItem;
import com.ixnoria.learn.model.Category;
import com.ixnoria.learn.model.LeaderboardEntry;
import com.ixnoria.learn.network.ApiService;
import com.ixnoria.learn.utils.SessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, registration, terms and the two hubs, from the launcher, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HubsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // One backend serves every test in the class, so accounts use unique e-mails.
        Backend.start();
    }

    private static String email(String who) {
        // The first eight characters of a random UUID keep each test's address apart in the shared
        // State.
        return who + "-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    /** Launcher: the user picks this Google account; returns the Intent of the registration screen. */
    private static Intent googleSignIn(String name, String email) throws Exception {
        // Tapping sign-in starts the account picker. Its Intent is answered with RESULT_OK and the
        // chosen account, and the screen finishes once it has moved on to registration.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.btn_sign_in).performClick();
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivity(), Activity.RESULT_OK,
                Drive.account("g-" + email, email, name));
        Drive.idleUntil(signIn::isFinishing);
        return shadowOf(signIn).getNextStartedActivity();
    }

    /** Registration: ticks the terms boxes and taps Register; returns the screen started (null if none), which
     *  Login starts before the server answers. */
    private static Intent register(Intent login, boolean bothTicked) throws Exception {
        // The first terms box is always ticked and the second only when asked. When a box is left
        // unticked, nothing is started and null comes back.
        Login activity = Robolectric.buildActivity(Login.class, login).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkbox_tc)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkbox_tcugc)).setChecked(bothTicked);
        activity.findViewById(R.id.btnRegister).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SharedPreferences prefs(String name) {
        // Private preferences of the application, the same store the screens read and write.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void assertOpens(Activity from, int viewId, Class<?> screen) {
        // Taps the view and checks the class of the screen it starts. The Intent is consumed, so
        // each call sees only its own tap.
        from.findViewById(viewId).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The views under v that match, in layout order. */
    private static List<View> find(View v, Predicate<View> match, List<View> out) {
        // Depth-first, with a parent before its children, so matches come out in layout order.
        if (match.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), match, out);
        }
        return out;
    }

    private static View withText(Activity a, String text) {
        // The first TextView whose text is exactly this string. get(0) throws when there is none.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView
                && text.equals(((TextView) v).getText().toString()), new ArrayList<>()).get(0);
    }

    /** Taps a list's first row (after the list has filled). */
    private static void tapFirst(Activity a, int listId) throws Exception {
        RecyclerView list = a.findViewById(listId);
        // Both conditions are needed: the adapter can hold items before the RecyclerView has laid
        // out any child to tap.
        Drive.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    private static State.Quiz quiz(State.User creator, String title) {
        // Callers hold State.LOCK. The twenty statements are true for indexes 0 to 9 and false for
        // 10 to 19.
        State.Quiz q = new State.Quiz();
        q.creatorId = creator.id;
        q.title = title;
        for (int i = 0; i < 20; i++) q.statements.add(new State.Statement("Statement number " + i, i < 10));
        State.quizzes.add(q);
        return q;
    }

    /** Server data of the user: a quiz of theirs and a perfect, paid first run of another user's quiz. */
    private static void played(String email) {
        synchronized (State.LOCK) {
            State.User me = State.userByEmail(email);
            // The other quizzes' creator gets an address derived from the user's, so it is unique
            // as well.
            State.User maker = State.addUser("Maker", "maker-" + email);
            quiz(me, "Mine " + email);
            quiz(maker, "Fresh " + email);
            State.Attempt run = new State.Attempt();
            run.userId = me.id;
            run.quizId = quiz(maker, "Played " + email).id;
            // A run scoring 20 of 20, paid 0.02 dollars. The hubs then show one quiz completed,
            // "$0.020" earned and one quiz created, and the 150 xp puts the user at "Level 2".
            run.total = run.score = 20;
            State.attempts.add(run);
            State.credit(me, 0.02, "quiz:" + run.quizId);
            me.xp += 150;
        }
    }

    @Before
    public void forgetSnackbars() throws Exception {
        // Snackbars queue across activities, so one left by an earlier test could be read as this
        // test's.
        Drive.forgetSnackbars();
    }

    @Test
    public void privacyLinkOpensTheBrowser() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The policy link must open the browser with a VIEW Intent rather than a screen of the
        // app.
        withText(signIn, "Privacy policy").performClick();
        Intent web = shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://app-server.example/tc/learnprivacy.php", web.getDataString());
    }

    @Test
    public void adminPairRegistersTheOwner() throws Exception {
        // Signing out leaves no Firebase user from an earlier test to carry into the admin
        // sign-in.
        FirebaseAuth.getInstance().signOut();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The first passcode is wrong. The second is the right one with an extra character, and
        // the third is exact. Only the third should be accepted.
        for (String pass : new String[] {"wrong", "ADMIN_PASSCODE_PLACEHOLDER!", "ADMIN_PASSCODE_PLACEHOLDER"}) {
            withText(signIn, "Admin").performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            List<View> boxes = find(dialog.getWindow().getDecorView(), v -> v instanceof EditText, new ArrayList<>());
            ((EditText) boxes.get(0)).setText("admin@mail.example");
            ((EditText) boxes.get(1)).setText(pass);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main looper so the dialog's button handling, toast and started activity
            // take effect before the next pass.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("Wrong admin passcode.", ShadowToast.getTextOfLatestToast());
        // Two toasts, one for each rejected passcode. The exact one raises none.
        assertEquals(2, ShadowToast.shownToastCount()); // a passcode with more around it is wrong too
        // The accepted passcode starts registration, which then signs in the owner account.
        Intent home = register(shadowOf(signIn).getNextStartedActivity(), true);
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Sample Owner", prefs("user_prefs").getString("user_name", null));
        // user_id is saved only when the server's registration reply arrives, and that happens
        // after Home has been started.
        Drive.idleUntil(() -> prefs("user_prefs").contains("user_id"));
        synchronized (State.LOCK) {
            assertEquals("Sample Owner", State.userByEmail("owner@mail.example").name);
        }
    }

    @Test
    public void registrationSavesProfileTokenAndServerUser() throws Exception {
        String email = email("reg");
        Intent home = register(googleSignIn("Reg Ann", email), true);
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        // The e-mail goes to the default preferences under "Email", the name to "user_prefs" and
        // the e-mail also to "user_session".
        assertEquals(email, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Email", null));
        assertEquals("Reg Ann", prefs("user_prefs").getString("user_name", null));
        assertEquals(email, prefs("user_session").getString("user_email", null));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The messaging token reaches the server in its own call, so the wait is for a row in
        // "fcm_tokens" that pairs this e-mail with this token.
        Drive.idleUntil(() -> {
            synchronized (State.LOCK) {
                for (Map<String, Object> row : State.table("fcm_tokens")) {
                    if (email.equals(row.get("user_email")) && token.equals(row.get("fcm_token"))) return true;
                }
                return false;
            }
        });
        Drive.idleUntil(() -> prefs("user_prefs").contains("user_id"));
        synchronized (State.LOCK) {
            // The saved id must be the one the server gave this user.
            assertEquals(String.valueOf(State.userByEmail(email).id), prefs("user_prefs").getString("user_id", null));
        }
    }

    @Test
    public void failedRegistrationKeepsNoOtherAccountsId() throws Exception {
        // Every registration call gets a 503. The replaced script is kept so finally can restore
        // it.
        Backend.Script script = Backend.register("a_register_user.php", req -> new Backend.Reply(503, Backend.fail("Down")));
        try {
            // Removing any id left by an earlier test means a stored id could only come from this
            // failed registration.
            prefs("user_prefs").edit().remove("user_id").commit();
            register(googleSignIn("Off Line", email("off")), true);
            Drive.idleUntil(() -> ShadowToast.showedToast("Account created locally. Server sync will retry later."));
            // After the failure the toast promises a later retry, and no id is stored.
            assertFalse(prefs("user_prefs").contains("user_id"));
        } finally {
            Backend.register("a_register_user.php", script);
        }
    }

    @Test
    public void blacklistedUserIsSentBackToSignIn() {
        // onBlacklist is static and outlives the test, so finally resets it.
        MainActivity.onBlacklist = true;
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            // A blacklisted user makes Login finish at once and start the sign-in screen.
            assertTrue(login.isFinishing());
            assertEquals(SignInActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            MainActivity.onBlacklist = false;
        }
    }

    @Test
    public void untickedBoxAsksToAgreeAndRegistersNothing() throws Exception {
        String email = email("untick");
        // With the second box unticked, Register starts nothing and shows the "agree" string.
        assertNull(register(googleSignIn("Un Tick", email), false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.agree), ShadowToast.getTextOfLatestToast());
        // Nothing is saved on the device and no user exists on the server.
        assertFalse(prefs("user_prefs").contains("user_email"));
        synchronized (State.LOCK) {
            assertNull(State.userByEmail(email));
        }
    }

    @Test
    public void termsAndPrivacyShowTheirTextsAndReturn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Each entry holds a button id, the screen it opens and the start of the text that screen
        // must show.
        Object[][] links = {{R.id.btnViewTC, TC.class, "Terms of use"}, {R.id.btnPrivacy, Privacy.class, "Privacy"}};
        for (Object[] link : links) {
            login.findViewById((int) link[0]).performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(((Class<?>) link[1]).asSubclass(Activity.class), next).setup().get();
            String shown = text(screen, R.id.mylargeText);
            // The shown text is the failure message, so a mismatch prints what appeared.
            assertTrue(shown, shown.startsWith((String) link[2]));
            // Cancel on either screen leads back to Login.
            assertOpens(screen, R.id.btnCancel, Login.class);
        }
    }

    @Test
    public void homeShowsTheServersDataAndOpensItsScreens() throws Exception {
        String email = email("home");
        Intent login = googleSignIn("Home Hal", email);
        // A null session means the quiz hub has no session on this device yet.
        new SessionManager().createSession(null); // no quiz-hub session on this device yet
        HomeScreenActivity home;
        // With the lock held, the server cannot answer the registration until Home has been built
        // from the Intent that Login started.
        synchronized (State.LOCK) { // the server answers the registration only after Home has opened, as Login opens it
            State.addUser("Home Hal", email);
            played(email);
            home = Robolectric.buildActivity(HomeScreenActivity.class, register(login, true)).setup().get();
        }
        // The title, completed count and lifetime earnings come from the data seeded by played().
        Drive.idleUntil(() -> text(home, R.id.tv_app_title).equals("Home Hal")
                && text(home, R.id.tv_quizzes_completed).equals("1") && text(home, R.id.tv_lifetime_earnings).equals("$0.020"));
        // Only Login's two toasts appeared, so none of Home's server calls failed.
        assertEquals(2, ShadowToast.shownToastCount()); // Login's (registered, account created): no failed call
        assertEquals("Level 2", text(home, R.id.tv_user_level));
        assertEquals("$0.020", text(home, R.id.tv_today_earnings));
        assertEquals("1", text(home, R.id.tv_quizzes_created));
        tapFirst(home, R.id.rv_trending_quizzes);
        // The trending list passes a real quiz id to the screen it opens.
        assertTrue(shadowOf(home).getNextStartedActivity().getIntExtra("quiz_id", 0) > 0);
        tapFirst(home, R.id.rv_recommended_quizzes);
        assertEquals(QuizPlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapFirst(home, R.id.rv_mini_leaderboard);
        assertEquals(LeaderboardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertOpens(home, R.id.btn_quick_play, PlayAndEarnActivity.class);
        assertOpens(home, R.id.tv_see_all_trending, PlayAndEarnActivity.class);
        assertOpens(home, R.id.btn_challenge_friends, FriendsListActivity.class);
        home.findViewById(R.id.card_social).performClick();
        // The social card opens its screen with open_for_chat set.
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("open_for_chat", false));
        assertOpens(home, R.id.card_earnings, WithdrawalActivity.class);
        assertOpens(home, R.id.fab_create_quiz, CreateQuizPaywallActivity.class);
        assertOpens(home, R.id.nav_feed, FeedActivity.class);
        assertOpens(home, R.id.nav_groups, PublicGroupsActivity.class);
        home.findViewById(R.id.nav_quizzes).performClick();
        // Unlike in hubSignIn, MainActivity opened from Home's tab stays open instead of finishing
        // toward sign-in.
        assertFalse(Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().isFinishing());
        home.findViewById(R.id.nav_for_you).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The For-You tab swaps a ForYouFeedFragment into the fragment container rather than
        // starting an activity.
        Fragment forYou = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(forYou instanceof ForYouFeedFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container).getVisibility());
        // The progress bar is hidden once the feed's first load is done.
        Drive.idleUntil(() -> forYou.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    /** The quiz hub without a session opens its sign-in screen; the user taps sign-in and the picker answers. */
    private static Activity hubSignIn(int result, Intent account) {
        // Without a session, MainActivity finishes at once and starts its own SignInActivity,
        // which differs from the launcher's.
        new SessionManager().createSession(null); // this device has no session yet
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Activity signIn = Robolectric.buildActivity(com.ixnoria.learn.activities.SignInActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // This sign-in screen hides the privacy-policy and admin links that the launcher's screen
        // shows.
        assertFalse(signIn.findViewById(R.id.tv_privacy_policy).isShown() || signIn.findViewById(R.id.tv_admin).isShown());
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // The picker's answer is fed to the screen, which can be a cancel with no data.
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivity(), result, account);
        return signIn;
    }

    /** Signs in on the quiz hub with a new Google account (a_auth.php); returns the Intent back to the hub. */
    private static Intent mainSignIn(String name, String email) throws Exception {
        Activity signIn = hubSignIn(Activity.RESULT_OK, Drive.account("g-" + email, email, name));
        // After a successful sign-in the screen finishes. The Intent it started leads back to the
        // hub.
        Drive.idleUntil(signIn::isFinishing);
        return shadowOf(signIn).getNextStartedActivity();
    }

    @Test
    public void quizHubSignsInThroughTheBackendThenGoesStraightOn() throws Exception {
        String email = email("hub");
        Intent back = mainSignIn("Hub Hana", email);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        synchronized (State.LOCK) {
            // The server keeps the Google id, "g-" plus the e-mail, given by Drive.account.
            assertEquals("g-" + email, State.userByEmail(email).googleId);
        }
        assertFalse(Robolectric.buildActivity(MainActivity.class, back).setup().get().isFinishing());
        // A sign-in screen opened once a session exists goes straight on to MainActivity.
        Activity again = Robolectric.buildActivity(com.ixnoria.learn.activities.SignInActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quizHubShowsBalanceAndQuizzesAndOpensItsScreens() throws Exception {
        String email = email("list");
        Intent intent = mainSignIn("List Lou", email);
        played(email);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Drive.idleUntil(() -> text(main, R.id.tv_user_name).equals("List Lou"));
        // The 0.02 dollars credited by played() are shown with three decimals.
        assertEquals("$0.020", text(main, R.id.tv_coin_balance));
        RecyclerView list = main.findViewById(R.id.rv_quizzes);
        Drive.idleUntil(() -> list.getChildCount() > 0);
        String newest;
        synchronized (State.LOCK) {
            // A quiz added after the list has loaded appears only after a refresh.
            newest = quiz(State.userByEmail(email), "Newest " + email).title;
        }
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        pull(swipe);
        Drive.idleUntil(() -> !swipe.isRefreshing() && list.getChildCount() > 0
                && newest.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_quiz_title)).getText().toString()));
        tapFirst(main, R.id.rv_quizzes);
        assertTrue(shadowOf(main).getNextStartedActivity().getIntExtra("quiz_id", 0) > 0);

        assertOpens(main, R.id.card_balance, WithdrawalActivity.class);
        assertOpens(main, R.id.card_challenge, MyChallengesActivity.class);
        assertOpens(main, R.id.fab_create_quiz, CreateQuizPaywallActivity.class);
        assertOpens(main, R.id.nav_home, HomeScreenActivity.class);
        assertOpens(main, R.id.nav_leaderboard, LeaderboardActivity.class);
        main.findViewById(R.id.nav_tournament).performClick();
        Intent lobby = shadowOf(main).getNextStartedActivity();
        assertEquals(TournamentLobbyActivity.class.getName(), lobby.getComponent().getClassName());
        // The tournament tab passes MainActivity's standing tournament id to the lobby.
        assertEquals(MainActivity.STANDING_TOURNAMENT_ID, lobby.getStringExtra("tournament_id"));
        assertOpens(main, R.id.nav_premium, Billing.class);
        assertOpens(main, R.id.nav_invite, AddPal.class);
    }

    @Test
    public void quizHubOfAUserTheServerNoLongerKnowsShowsItsError() throws Exception {
        String email = email("gone");
        Intent intent = mainSignIn("Gone Gus", email);
        synchronized (State.LOCK) {
            // Removing the user from the server makes the hub's profile call fail.
            State.users.remove(State.userByEmail(email));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Drive.idleUntil(() -> ShadowToast.showedToast("User not found"));
        // The name keeps its default "Welcome" and the quiz list stays empty.
        assertEquals("Welcome", text(main, R.id.tv_user_name));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_quizzes)).getAdapter().getItemCount());
    }

    /** The user's pull-down gesture; the spinner's settling animation (not drawn here) then calls the listener. */
    private static void pull(SwipeRefreshLayout v) throws Exception {
        // All events share one timestamp. The finger goes down at y 10 and moves in 20-pixel steps
        // to 1500, well past the point that triggers a refresh, then lifts.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 1500; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1500, 0));
        assertTrue(v.isRefreshing());
        // The listener is normally called when the spinner's settling animation ends, and that
        // does not run here. It is read from the private field mListener and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v)).onRefresh();
    }

    @Test
    public void failedGoogleSignInShowsTheErrorSnackbar() throws Exception {
        // A cancelled picker with no data must show the failure snackbar and keep the screen open.
        Activity signIn = hubSignIn(Activity.RESULT_CANCELED, null);
        assertTrue(snackbar(signIn).startsWith("Google Sign-In failed"));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void refusedSignInShowsTheServersMessage() throws Exception {
        // An account with no e-mail is refused by the server, whose message appears in the
        // snackbar, and no session is created.
        Activity signIn = hubSignIn(Activity.RESULT_OK, Drive.account("no-mail-" + UUID.randomUUID(), null, "No Mail"));
        assertEquals("An e-mail address is needed to create an account", snackbar(signIn));
        assertFalse(signIn.isFinishing());
        assertFalse(new SessionManager().isLoggedIn());
    }

    @Test
    public void homeApiCallsNoScreenListsParseIntoModels() throws Exception {
        String email = email("api");
        int id;
        synchronized (State.LOCK) {
            // The user is added first so that played() finds them by e-mail.
            id = State.addUser("Api Ada", email).id;
        }
        played(email);
        ApiService api = new ApiService(RuntimeEnvironment.getApplication());
        List<List<Category>> categories = new ArrayList<>();
        List<List<ActivityItem>> feed = new ArrayList<>();
        List<List<LeaderboardEntry>> leaders = new ArrayList<>();
        List<HomeScreenActivity.UserProfile> profile = new ArrayList<>();
        // Each call hands its result to its own list, and the wait ends once all four have
        // answered.
        api.getUserProfile(String.valueOf(id), into(profile));
        api.getCategories(into(categories));
        api.getActivityFeed(into(feed));
        api.getMiniLeaderboard(into(leaders));
        Drive.idleUntil(() -> !categories.isEmpty() && !feed.isEmpty() && !leaders.isEmpty() && !profile.isEmpty());
        assertEquals("Api Ada", profile.get(0).getUserName());
        // 150 xp is reported as level 2, as on the home screen.
        assertEquals(2, profile.get(0).getLevel());
        assertFalse(categories.get(0).isEmpty());
        assertFalse(feed.get(0).isEmpty());
        LeaderboardEntry top = leaders.get(0).get(0);
        // The mini leaderboard's first entry has rank 1 and a name.
        assertEquals(1, top.getRank());
        assertNotNull(top.getUserName());
    }

    private static <T> ApiService.ApiCallback<T> into(List<T> results) {
        return new ApiService.ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(String error) {
                // An error fails the test with the server's message instead of leaving the list
                // empty.
                throw new AssertionError(error);
            }
        };
    }
}
