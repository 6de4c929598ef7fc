/*
 * Drives the real challenge screens in Robolectric against a backend started once for the class,
 * whose State holds the users, quizzes and table rows that every test shares. Helpers write users
 * and quizzes straight into State under State.LOCK, and they sign in by filling the preferences
 * and SessionManager. They create or play challenges through ApiService, with callbacks that fill
 * an array. Each test clicks a view, builds the next activity from the intent the screen started,
 * waits with Drive.idleUntil, then checks screen text and stored rows. Nothing is reset between
 * tests, so names are made unique and rows are looked up newest first.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.activity.ChallengeActivity;
import com.ixnoria.learn.activity.ChallengeResultsActivity;
import com.ixnoria.learn.activity.ChatActivity;
import com.ixnoria.learn.activity.FriendsListActivity;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.MyChallengesActivity;
import com.ixnoria.learn.activity.MyFirebaseMessagingService;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;
import com.ixnoria.learn.network.ApiService;
import com.ixnoria.learn.utils.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Challenges between two users: setup, play and results, my challenges, chat challenges, the JSON calls. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {
    /**
     * The application context serves the preferences, the ApiService instances and the intents
     * built here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test of the class. Every test then shares this backend and its
     * accumulated State.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private static State.User user(String name) {
        // Appending System.nanoTime in base 36 keeps names unique across tests, so a name search
        // finds exactly one user. For example, a nanoTime of 1000 turns "Ann" into "Annrs".
        String tag = name + Long.toString(System.nanoTime(), 36);
        // The backend's threads read State too, so additions happen under its lock.
        synchronized (State.LOCK) {
            return State.addUser(tag, tag + "@mail.example");
        }
    }

    /** This device's user, as registration and sign-in leave it. */
    private void signIn(State.User u) {
        // commit() writes synchronously, so an activity built right after this call already sees
        // the signed-in user. Note that the id is stored as a string.
        app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putString("user_id", String.valueOf(u.id))
                .putString("user_name", u.name).putString("user_email", u.email).commit();
        // Only the id is set, which is all SessionManager.getUserId reads. The fully qualified
        // name avoids a clash with State.User.
        com.ixnoria.learn.models.User session = new com.ixnoria.learn.models.User();
        session.setId(u.id);
        new SessionManager().createSession(session);
    }

    /** A quiz of four statements (true, false, true, false), played once so that it trends. */
    private static State.Quiz quiz(State.User creator) {
        synchronized (State.LOCK) {
            State.Quiz q = new State.Quiz();
            q.creatorId = creator.id;
            q.title = "Rivers " + q.id;
            // i % 2 == 0 makes statement 0 true, 1 false, 2 true and 3 false. All-true or
            // all-false answers therefore score 2 of 4, and answers that follow this pattern score
            // 4.
            for (int i = 0; i < 4; i++) q.statements.add(new State.Statement("Statement " + i + " of quiz " + q.id, i % 2 == 0));
            State.quizzes.add(q);
            State.Attempt a = new State.Attempt();
            a.userId = creator.id;
            a.quizId = q.id;
            State.attempts.add(a);
            return q;
        }
    }

    /**
     * Lambdas and anonymous classes may only capture effectively final locals, so results come
     * back through a one-element array. An error is stored as an "error: " string so that a
     * waiting test still stops, and that string then shows in the failing assertion.
     */
    private static <T> ApiService.ApiCallback<T> into(Object[] out) {
        return new ApiService.ApiCallback<T>() {
            public void onSuccess(T result) { out[0] = result; }
            public void onError(String error) { out[0] = "error: " + error; }
        };
    }

    /** A challenge created through the app's JSON call; its id. */
    private String challenge(State.User from, State.User to, State.Quiz q) throws Exception {
        Object[] id = {null};
        new ApiService(app).createChallenge("" + from.id, "" + to.id, q.title, "Medium", 10, into(id));
        // On failure the error string is returned as if it were the id, and later row lookups by
        // it find nothing.
        Drive.idleUntil(() -> id[0] != null);
        return (String) id[0];
    }

    /** A full run of the challenge's quiz submitted as the player does. */
    private void play(String id, State.User u, boolean... answers) throws Exception {
        Object[] done = {null};
        // The boolean varargs array is sent as the answers in statement order. The wait ends on
        // success and on error alike.
        new ApiService(app).submitChallengeAttempt(id, "" + u.id, answers, 0, 30, into(done));
        Drive.idleUntil(() -> done[0] != null);
    }

    private static Map<String, Object> row(String table, String column, Object value) {
        synchronized (State.LOCK) {
            List<Map<String, Object>> rows = State.table(table);
            // Scanning from the end returns the newest match, since the table also holds rows from
            // earlier tests. Comparing String forms lets an Integer id 7 match the string "7"
            // taken from an intent extra.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (String.valueOf(rows.get(i).get(column)).equals("" + value)) return rows.get(i);
            }
            // Returns null when no row matches, which failedCreateKeepsSetupOpen relies on.
            return null;
        }
    }

    /** What a row of My challenges shows. */
    private static List<String> texts(RecyclerView list, int position) {
        View row = Drive.row(list, position);
        // The order is title, opponent, score, status. Tests compare whole lists, or sublist(1,
        // 4), against it.
        return List.of(text(row, R.id.tv_challenge_title), text(row, R.id.tv_opponent), text(row, R.id.tv_score),
                text(row, R.id.tv_status));
    }

    private static void wait(int millis) {
        // Advances the paused main looper's clock by millis and runs everything due by then,
        // without any real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The friends list searched for {@code name}; the challenge button of its only row. */
    private Button challengeButton(FriendsListActivity friends, String name) throws Exception {
        RecyclerView users = friends.findViewById(R.id.rv_users);
        // The adapter arrives asynchronously, so the search waits for it before typing.
        Drive.idleUntil(() -> users.getAdapter() != null);
        ((EditText) friends.findViewById(R.id.et_user_search)).setText(name);
        // Exactly one row is expected because user names are unique.
        Drive.idleUntil(() -> users.getAdapter().getItemCount() == 1);
        return Drive.row(users, 0).findViewById(R.id.btn_invite_user);
    }

    private MyChallengesActivity myChallenges(Intent intent, int rows) throws Exception {
        // Taking an intent lets tests open the screen the way the main card or a notification
        // would.
        MyChallengesActivity mine = Robolectric.buildActivity(MyChallengesActivity.class, intent).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_challenges);
        // Waiting for the exact row count makes the row positions that follow stable.
        Drive.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return mine;
    }

    @Test
    public void setupSendsChallengeAndStartsPlayer() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        State.Quiz q = quiz(bob);
        synchronized (State.LOCK) {
            // The sender gets 0.25 so that the setup screen's balance line has a known value.
            State.credit(ann, 0.25, "test");
        }
        signIn(ann);
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        // The click records the started ChallengeActivity intent, which carries the friend's
        // extras into the setup screen built next.
        challengeButton(friends, bob.name).performClick();
        ChallengeActivity setup = Robolectric.buildActivity(ChallengeActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        Spinner quizzes = setup.findViewById(R.id.spinner_category);
        // The quiz list and the balance both load asynchronously, so both are awaited before any
        // assertion.
        Drive.idleUntil(() -> quizzes.getCount() > 0 && text(setup, R.id.tv_wallet_balance).contains("$"));
        assertEquals("Challenge " + bob.name, text(setup, R.id.tv_friend_name));
        assertEquals("Balance: $0.25", text(setup, R.id.tv_wallet_balance));
        // Spinner labels read "<title> (by <creator>)". If no label matches, the default selection
        // stays.
        for (int i = 0; i < quizzes.getCount(); i++) {
            if (quizzes.getItemAtPosition(i).equals(q.title + " (by " + bob.name + ")")) quizzes.setSelection(i);
        }
        setup.findViewById(R.id.btn_send_challenge).performClick();
        // The screen finishing marks the end of the send. The toast and the started player intent
        // are checked only after that.
        Drive.idleUntil(setup::isFinishing);
        assertEquals("Free challenge sent! Winner gets $0.01 bonus.", ShadowToast.getTextOfLatestToast());
        Intent play = shadowOf(setup).getNextStartedActivity();
        assertEquals(QuizPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("challenge_mode", false));
        assertEquals(q.title, play.getStringExtra("category"));
        // The challenge id travels in the player intent, so it locates the stored row.
        Map<String, Object> c = row("challenges", "id", play.getStringExtra("challenge_id"));
        assertEquals(List.of(ann.id, bob.id, q.id, "pending"),
                List.of(c.get("sender_id"), c.get("recipient_id"), c.get("quiz_id"), c.get("status")));
    }

    @Test
    public void playerSubmitsAndResultsShowScoresCoinsAndActions() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        State.Quiz q = quiz(bob);
        signIn(ann);
        String id = challenge(ann, bob, q);
        // The recipient answers all false first and scores 2 of 4 on the true, false, true, false
        // quiz. The sender then answers everything right in the player, scores 4 of 4 and wins.
        play(id, bob, false, false, false, false);
        ChallengeResultsActivity results = playInPlayer(id, bob, q);
        assertEquals("Challenge: " + q.title, text(results, R.id.tv_challenge_title));
        assertEquals(List.of("4/20", "2/20", "You Won!", "+10 coins"), List.of(text(results, R.id.tv_your_score),
                text(results, R.id.tv_opponent_score), text(results, R.id.tv_result), text(results, R.id.tv_coins_won)));
        Map<String, Object> c = row("challenges", "id", id);
        // A win sets the status and the winner, and credits the sender 10 coins and 0.01 of
        // balance.
        assertEquals(List.of("completed", ann.id, 10, 0.01), List.of(c.get("status"), c.get("winner_id"), ann.coins, ann.balance));

        results.findViewById(R.id.btn_share_to_feed).performClick();
        Drive.idleUntil(() -> "Shared to feed!".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (State.LOCK) {
            // The feed entry is the last event, read under the lock.
            State.Event e = State.events.get(State.events.size() - 1);
            assertEquals("Won a challenge against " + bob.name + " with a score of 4/20", e.text);
        }
        results.findViewById(R.id.btn_view_challenges).performClick();
        // getNextStartedActivity removes the intent it returns, so the home button's check sees
        // only the intent started after it.
        assertEquals(MyChallengesActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        results.findViewById(R.id.btn_back_to_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    /** The challenge's quiz answered right throughout in the player; the results screen that it opens. */
    private ChallengeResultsActivity playInPlayer(String id, State.User opponent, State.Quiz q) throws Exception {
        // The extras match those the setup screen's player intent was seen to carry, plus the
        // opponent's name and id.
        Intent intent = new Intent(app, QuizPlayerActivity.class).putExtra("challenge_mode", true)
                .putExtra("challenge_id", id).putExtra("opponent_name", opponent.name)
                .putExtra("opponent_id", "" + opponent.id).putExtra("category", q.title);
        QuizPlayerActivity player = Robolectric.buildActivity(QuizPlayerActivity.class, intent).setup().get();
        for (State.Statement s : q.statements) {
            // Waiting for each statement's text before clicking keeps a click from landing on the
            // previous statement. The loop variable is effectively final on each pass, so the
            // lambda may capture it.
            Drive.idleUntil(() -> s.text.equals(text(player, R.id.tv_statement)));
            player.findViewById(s.truth ? R.id.btn_true : R.id.btn_false).performClick();
            // Half a second of looper time lets any work the player posted with a delay after the
            // answer run.
            wait(500);
        }
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        Drive.idleUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ChallengeResultsActivity.class, shadowOf(player).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void resultsBeforeTheOpponentPlaysArePending() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        State.Quiz q = quiz(bob);
        signIn(ann);
        ChallengeResultsActivity results = playInPlayer(challenge(ann, bob, q), bob, q);
        // Only the sender has played, so the opponent's score shows a dash.
        assertEquals(List.of("-/20", "Pending", "Waiting for " + bob.name + " to finish..."), List.of(
                text(results, R.id.tv_opponent_score), text(results, R.id.tv_result), text(results, R.id.tv_result_message)));
    }

    @Test
    public void myChallengesWaitPlayOrShowResults() throws Exception {
        // This sets up three challenges for the signed-in user. The first is sent to the second
        // user and still unplayed, the second is received from the third user and unplayed, and
        // the third is received from the second user and played by both.
        State.User ann = user("Ann"), bob = user("Bob"), cat = user("Cat");
        State.Quiz q = quiz(cat);
        signIn(ann);
        challenge(ann, bob, q);
        challenge(cat, ann, q);
        String done = challenge(bob, ann, q);
        // The second user follows the quiz pattern and scores 4. The signed-in user answers all
        // true and scores 2.
        play(done, bob, true, false, true, false);
        play(done, ann, true, true, true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.card_challenge).performClick();
        MyChallengesActivity mine = myChallenges(shadowOf(main).getNextStartedActivity(), 3);
        RecyclerView list = mine.findViewById(R.id.recycler_challenges);
        // Row 0 is the challenge created last, so the list shows newest first. The score reads own
        // score first, then the opponent's.
        assertEquals(List.of(q.title, "vs " + bob.name, "2 - 4", "completed"), texts(list, 0));

        // Row 2 was sent by this user and is still unplayed by the opponent, so tapping it only
        // shows a toast.
        Drive.row(list, 2).performClick();
        assertEquals("Waiting for " + bob.name + " to respond", ShadowToast.getTextOfLatestToast());
        Drive.row(list, 0).performClick();
        ChallengeResultsActivity results = Robolectric.buildActivity(ChallengeResultsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals(List.of("2/20", "4/20", "You Lost"), List.of(text(results, R.id.tv_your_score),
                text(results, R.id.tv_opponent_score), text(results, R.id.tv_result)));
        // Row 1 was received and not yet played, so tapping it opens the quiz dialog on the first
        // statement.
        Drive.row(list, 1).performClick();
        Drive.idleUntil(() -> mine.getSupportFragmentManager().findFragmentByTag("ChallengeQuiz") != null);
        View dialog = mine.getSupportFragmentManager().findFragmentByTag("ChallengeQuiz").getView();
        assertEquals(List.of("vs " + cat.name, q.statements.get(0).text),
                List.of(text(dialog, R.id.tv_opponent_label), text(dialog, R.id.tv_question)));
    }

    /** Taps My challenges' only row, a pending challenge to this user. */
    private static void tapOnlyRow(MyChallengesActivity mine) throws Exception {
        RecyclerView list = mine.findViewById(R.id.recycler_challenges);
        Drive.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        Drive.row(list, 0).performClick();
    }

    /** Taps the only row; the quiz dialog, once a new one is open. */
    private static Fragment openQuiz(MyChallengesActivity mine, Fragment before) throws Exception {
        tapOnlyRow(mine);
        FragmentManager fm = mine.getSupportFragmentManager();
        // The dialog's tag stays the same across openings, so comparing with before tells a newly
        // opened dialog from the old one. A null before accepts any dialog.
        Drive.idleUntil(() -> fm.findFragmentByTag("ChallengeQuiz") != null && fm.findFragmentByTag("ChallengeQuiz") != before);
        return fm.findFragmentByTag("ChallengeQuiz");
    }

    private static void answer(Fragment dialog, boolean truth) {
        dialog.getView().findViewById(truth ? R.id.btn_true : R.id.btn_false).performClick();
        // 1.2 seconds of looper time lets the dialog's delayed response to the answer run before
        // the next step.
        wait(1200);
    }

    @Test
    public void challengeQuizLoadedAfterLeavingShowsOnReturn() throws Exception {
        State.User ann = user("Ann"), cat = user("Cat");
        State.Quiz q = quiz(cat);
        challenge(cat, ann, q);
        signIn(ann);
        ActivityController<MyChallengesActivity> screen = Robolectric.buildActivity(MyChallengesActivity.class).setup();
        tapOnlyRow(screen.get());
        // The screen is paused and stopped right after the tap, so the quiz finishes loading while
        // the screen is in the background.
        screen.pause().stop();
        // The dialog must get added even though the screen is stopped. After resuming, its view
        // shows the first statement.
        Drive.idleUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("ChallengeQuiz") != null);
        screen.start().resume();
        View dialog = screen.get().getSupportFragmentManager().findFragmentByTag("ChallengeQuiz").getView();
        assertEquals(q.statements.get(0).text, text(dialog, R.id.tv_question));
    }

    @Test
    public void challengeQuizKeepsItsPlaceWhenRecreated() throws Exception {
        State.User ann = user("Ann"), cat = user("Cat");
        State.Quiz q = quiz(cat);
        challenge(cat, ann, q);
        signIn(ann);
        ActivityController<MyChallengesActivity> screen = Robolectric.buildActivity(MyChallengesActivity.class).setup();
        // Answering the first statement correctly advances to the second before the activity is
        // recreated.
        answer(openQuiz(screen.get(), null), q.statements.get(0).truth);
        screen.recreate();
        // The restored dialog keeps its opponent, its progress of 2/4 and its current statement.
        View dialog = screen.get().getSupportFragmentManager().findFragmentByTag("ChallengeQuiz").getView();
        assertEquals(List.of("vs " + cat.name, "2/4", q.statements.get(1).text), List.of(text(dialog,
                R.id.tv_opponent_label), text(dialog, R.id.tv_question_progress), text(dialog, R.id.tv_question)));
    }

    @Test
    public void challengeQuizSaveRefusedIsShown() throws Exception {
        State.User ann = user("Ann"), cat = user("Cat");
        State.Quiz q = quiz(cat);
        String id = challenge(cat, ann, q);
        signIn(ann);
        MyChallengesActivity mine = Robolectric.buildActivity(MyChallengesActivity.class).setup().get();
        Fragment first = openQuiz(mine, null);
        // A wrong first answer ends the run. The test then waits for the stored row to show a
        // recipient score of 0.
        answer(first, !q.statements.get(0).truth);
        Drive.idleUntil(() -> Integer.valueOf(0).equals(row("challenges", "id", id).get("recipient_score")));
        first.getView().findViewById(R.id.btn_done).performClick();
        // Passing the first dialog makes the wait hold out for a newly opened one.
        Fragment again = openQuiz(mine, first);
        answer(again, !q.statements.get(0).truth);
        // The backend refuses the second save, and the dialog shows the refusal after a "Failed"
        // prefix.
        Drive.idleUntil(() -> text(again.getView(), R.id.tv_completion_message).startsWith("Failed"));
        assertEquals("Failed to save your score: You already played this challenge",
                text(again.getView(), R.id.tv_completion_message));
    }

    @Test
    public void chatChallengeIsPlayedSuddenDeathAndReachesOpponent() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        quiz(bob);
        signIn(ann);
        Intent intent = new Intent(app, ChatActivity.class).putExtra("friend_id", "" + bob.id)
                .putExtra("friend_name", bob.name).putExtra("friend_avatar", "").putExtra("friend_email", bob.email);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        FragmentManager fm = chat.getSupportFragmentManager();
        // The floating button opens a bottom sheet tagged ChallengeDialog. Sending from it opens
        // the quiz dialog directly.
        chat.findViewById(R.id.fab_challenge).performClick();
        Drive.idleUntil(() -> fm.findFragmentByTag("ChallengeDialog") != null);
        View sheet = fm.findFragmentByTag("ChallengeDialog").getView();
        assertEquals(bob.name, text(sheet, R.id.tv_opponent_name));
        sheet.findViewById(R.id.btn_send_challenge).performClick();
        Drive.idleUntil(() -> fm.findFragmentByTag("ChallengeQuiz") != null);
        // The chat picks the quiz itself, so the statements are read from the quiz that the stored
        // row names.
        Map<String, Object> c = row("challenges", "sender_id", ann.id);
        List<State.Statement> statements = State.quiz((int) c.get("quiz_id")).statements;
        View dialog = fm.findFragmentByTag("ChallengeQuiz").getView();
        // First answer right, second answer wrong: the run ends at the first miss, so the score is
        // 1 out of the quiz's statement count.
        dialog.findViewById(statements.get(0).truth ? R.id.btn_true : R.id.btn_false).performClick();
        wait(1200);
        dialog.findViewById(statements.get(1).truth ? R.id.btn_false : R.id.btn_true).performClick();
        wait(1200);
        assertEquals(List.of("Quiz Over!", "1/" + statements.size() + " correct"),
                List.of(text(dialog, R.id.tv_completion_title), text(dialog, R.id.tv_completion_score)));
        Drive.idleUntil(() -> Integer.valueOf(1).equals(c.get("sender_score")));

        // Signed in as the recipient, the row shows the sender, no own score yet, the sender's 1,
        // and pending.
        signIn(bob);
        RecyclerView list = myChallenges(new Intent(app, MyChallengesActivity.class), 1).findViewById(R.id.recycler_challenges);
        assertEquals(List.of("vs " + ann.name, "- - 1", "pending"), texts(list, 0).subList(1, 4));
    }

    @Test
    public void jsonChallengeAndNotificationReachOpponent() throws Exception {
        State.User ann = user("Ann"), bob = user("Bob");
        State.Quiz q = quiz(bob);
        // No sign-in is needed here, because the challenge and the notification go through
        // ApiService with explicit users.
        String id = challenge(ann, bob, q);
        assertEquals(q.id, row("challenges", "id", id).get("quiz_id"));
        Object[] sent = {null};
        new ApiService(app).sendChallengeNotification(ann.email, ann.name, bob.email, bob.name, q.title, id, into(sent));
        Drive.idleUntil(() -> sent[0] != null);
        assertEquals("Challenge notification sent to " + bob.name, sent[0]);

        // The backend records the push as a row. Its topic and data fields rebuild the message
        // that the messaging service receives.
        Map<String, Object> push = row("push_messages", "challenge_id", id);
        Intent fcm = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/" + push.get("topic"));
        for (String k : List.of("type", "title", "body", "challenger_name", "quiz_category", "challenge_id")) {
            fcm.putExtra(k, (String) push.get(k));
        }
        // Starting the messaging service with that intent posts a notification. Its content intent
        // is then opened as the recipient.
        Robolectric.buildService(MyFirebaseMessagingService.class, fcm).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        signIn(bob);
        RecyclerView list = myChallenges(shadowOf(n.contentIntent).getSavedIntent(), 1).findViewById(R.id.recycler_challenges);
        assertEquals(List.of(q.title, "vs " + ann.name, "- - -", "pending"), texts(list, 0));
    }

    @Test
    public void challengingYourselfIsRefused() throws Exception {
        State.User ann = user("Ann");
        signIn(ann);
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        // Searching for one's own name finds one's own row, and the refusal shows before any
        // activity starts.
        challengeButton(friends, ann.name).performClick();
        assertEquals("You can't challenge yourself!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(friends).getNextStartedActivity());
    }

    @Test
    public void failedCreateKeepsSetupOpen() throws Exception {
        State.User ann = user("Ann");
        quiz(user("Bob"));
        signIn(ann);
        // Opening setup directly with one's own id reaches the backend's refusal, which the
        // friends list would have stopped earlier.
        Intent intent = new Intent(app, ChallengeActivity.class).putExtra("friend_id", "" + ann.id)
                .putExtra("friend_name", ann.name).putExtra("friend_email", "");
        ChallengeActivity setup = Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();
        Spinner quizzes = setup.findViewById(R.id.spinner_category);
        Drive.idleUntil(() -> quizzes.getCount() > 0);
        Button send = setup.findViewById(R.id.btn_send_challenge);
        send.performClick();
        // The re-enabled button marks the end of the failed request, and its label is back to its
        // idle text.
        Drive.idleUntil(send::isEnabled);
        assertEquals("Error: You cannot challenge yourself", ShadowToast.getTextOfLatestToast());
        assertEquals("Send Challenge", send.getText().toString());
        // No challenge from this sender was stored.
        assertNull(row("challenges", "sender_id", ann.id));
    }
}
