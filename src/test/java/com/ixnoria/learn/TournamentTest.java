/*
 * Plays the standing tournament end to end under Robolectric against the in-process backend, with
 * two users taking turns on one device. The helpers chain: user() creates a server user with
 * coins, and join() opens the lobby and taps Join. start() advances the clock past the countdown
 * and collects the quiz Intents the lobbies launch, and quiz() opens one player's quiz from them.
 * answer() taps an option chosen from the server's answer key. The device keeps one signed-in
 * user, so every helper that builds a screen signs its user in first. Server state is read only
 * under State.LOCK, which the backend also holds while running a script.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.TournamentLobbyActivity;
import com.ixnoria.learn.activity.TournamentQuizActivity;
import com.ixnoria.learn.activity.TournamentResultsActivity;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The standing tournament with two players: lobby and join, play, results; the entry fee refused. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {
    /**
     * The buttons are in answer-index order, so OPTIONS[i] is the button for index i as stored in
     * correct_answer.
     */
    private static final int[] OPTIONS = {R.id.btn_option_a, R.id.btn_option_b, R.id.btn_option_c, R.id.btn_option_d};

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** A user holding coins (won in challenges), signed in on the device. */
    private static State.User user(String name, int coins) {
        State.User u;
        synchronized (State.LOCK) {
            // The nanoTime in the e-mail makes every call a new server user, even when a name
            // repeats within or across tests.
            u = State.addUser(name, name + System.nanoTime() + "@mail.example");
            u.coins = coins;
        }
        signIn(u);
        return u;
    }

    private static void signIn(State.User u) {
        // The prefs hold one user_id/user_name pair, so each write replaces the user signed in
        // before.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0).edit()
                .putString("user_id", String.valueOf(u.id)).putString("user_name", u.name).commit();
    }

    /** Opens the lobby as MainActivity's Tournament item does and taps Join. */
    private static TournamentLobbyActivity join(State.User u) throws Exception {
        signIn(u);
        TournamentLobbyActivity lobby = Robolectric.buildActivity(TournamentLobbyActivity.class,
                new Intent().putExtra("tournament_id", MainActivity.STANDING_TOURNAMENT_ID)).setup().get();
        View progress = lobby.findViewById(R.id.progress_bar), join = lobby.findViewById(R.id.btn_join_tournament);
        // The first wait covers the lobby's loading. The second ends whichever way the join goes:
        // the button enabled again after a refusal, or labelled "Joined" after success.
        Drive.idleUntil(() -> progress.getVisibility() == View.GONE);
        join.performClick();
        Drive.idleUntil(() -> progress.getVisibility() == View.GONE && (join.isEnabled() || text(lobby, join.getId()).equals("Joined")));
        return lobby;
    }

    /** Lets the device's clock run, 100 ms a step, until cond holds. */
    private static void until(BooleanSupplier cond) throws InterruptedException {
        Drive.idleUntil(() -> {
            // Each check first moves the main looper's clock 100 ms, so the screens' timers
            // advance between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    /** Runs the lobbies' countdown to the start; each joined lobby opens the quiz: their Intents by participation_id. */
    private static Map<String, Intent> start() {
        // 61 seconds of main-looper time run the countdown to its end, and every lobby opened so
        // far then starts the quiz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Map<String, Intent> opened = new HashMap<>();
        // Drains every activity the app started and keys each Intent by its participation_id
        // extra. quiz() looks these up by the seat row's id.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened.put(i.getStringExtra("participation_id"), i);
        }
        return opened;
    }

    private static TournamentQuizActivity quiz(State.User u, Map<String, Intent> opened) throws Exception {
        signIn(u);
        // The seat row's id, as a string, is the participation_id under which start() stored this
        // user's Intent.
        TournamentQuizActivity quiz = Robolectric.buildActivity(TournamentQuizActivity.class,
                opened.get(String.valueOf(seat(u).get("id")))).setup().get();
        // The quiz counts as open once its first question is shown.
        Drive.idleUntil(() -> text(quiz, R.id.tv_question_number).equals("Question 1/5"));
        return quiz;
    }

    /** Taps the right (or a wrong) option of the shown question; waits for the next question or the next screen. */
    private static void answer(TournamentQuizActivity quiz, State.User u, int question, boolean right) throws Exception {
        int correct = correct(u, question);
        // A wrong tap takes the next option around. For example, correct index 3 gives (3 + 1) % 4
        // = 0.
        quiz.findViewById(OPTIONS[right ? correct : (correct + 1) % 4]).performClick();
        // question is zero-based and shown as "Question question+1/5", so answering index 0 waits
        // for "Question 2/5". After index 4, "Question 6/5" never shows, so only a started
        // activity ends the wait.
        until(() -> text(quiz, R.id.tv_question_number).equals("Question " + (question + 2) + "/5")
                || shadowOf(quiz).peekNextStartedActivity() != null);
    }

    /** The index of the right option of the user's round's question, as the server keeps it. */
    @SuppressWarnings("unchecked")
    private static int correct(State.User u, int question) {
        synchronized (State.LOCK) {
            Object round = seat(u).get("round_id");
            // The user's seat names the round, and the round row keeps the questions with their
            // correct_answer indexes.
            Map<String, Object> r = State.table("tournament_rounds").stream().filter(x -> x.get("id").equals(round)).findFirst().get();
            return (Integer) ((List<Map<String, Object>>) r.get("questions")).get(question).get("correct_answer");
        }
    }

    private static Map<String, Object> seat(State.User u) {
        synchronized (State.LOCK) {
            Map<String, Object> found = null;
            // There is no break, so the last matching row wins. The result is null when the user
            // never got a seat, which the refused-fee test relies on.
            for (Map<String, Object> p : State.table("tournament_players")) if (p.get("user_id").equals(u.id)) found = p;
            return found;
        }
    }

    @Test
    public void joinTakesTheFeeAndTheCountdownOpensTheQuiz() throws Exception {
        // Worked fee: each player pays 10, so the prize pool is 2 × 10 = 20. The first player goes
        // from 10 to 0 coins and the second from 25 to 15.
        State.User ann = user("Ann", 10), bob = user("Bob", 25);
        TournamentLobbyActivity annLobby = join(ann), bobLobby = join(bob);
        assertEquals("Knockout Tournament", text(bobLobby, R.id.tv_tournament_title));
        assertEquals("Entry Fee: 10 coins", text(bobLobby, R.id.tv_entry_fee));
        assertEquals("Prize Pool: 20 coins", text(bobLobby, R.id.tv_prize_pool));
        assertEquals("Players: 2/50", text(bobLobby, R.id.tv_player_count));
        assertTrue(text(bobLobby, R.id.tv_countdown).startsWith("Starts in: 00:0"));
        assertEquals(0, ann.coins);
        assertEquals(15, bob.coins);

        Map<String, Intent> opened = start();
        assertEquals("Tournament starting!", text(annLobby, R.id.tv_countdown));
        Intent open = opened.get(String.valueOf(seat(ann).get("id")));
        assertEquals(TournamentQuizActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("tournament_id"));
        // Both joined lobbies opened the quiz, so exactly two Intents were collected.
        assertEquals(2, opened.size());
        TournamentQuizActivity quiz = quiz(ann, opened);
        assertEquals("2 players remaining", text(quiz, R.id.tv_player_count));
    }

    @Test
    public void withoutTheFeeTheServerRefuses() throws Exception {
        State.User poor = user("Poor", 4);
        TournamentLobbyActivity lobby = join(poor);
        // 4 coins are below the 10-coin fee, so the server refuses. The button stays enabled, no
        // seat is made, and the coins are untouched.
        assertEquals("Not enough coins: the entry fee is 10 coins and you have 4", ShadowToast.getTextOfLatestToast());
        assertTrue(lobby.findViewById(R.id.btn_join_tournament).isEnabled());
        assertNull(seat(poor));
        assertEquals(4, poor.coins);
    }

    @Test
    public void answersAreCheckedAndAWrongOneEliminates() throws Exception {
        State.User ann = user("Ann", 10), bob = user("Bob", 10);
        join(ann);
        join(bob);
        Map<String, Intent> opened = start();
        TournamentQuizActivity annQuiz = quiz(ann, opened);
        // No log line of the quiz screen may mention correct_answer.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TournamentQuizActivity")) { // the key stays on the server
            assertFalse(item.msg, item.msg.contains("correct_answer"));
        }
        // Five right answers end the quiz with a results screen marked completed, reporting 5
        // correct.
        for (int i = 0; i < 5; i++) answer(annQuiz, ann, i, true);
        Intent done = shadowOf(annQuiz).getNextStartedActivity();
        assertEquals(TournamentResultsActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getBooleanExtra("completed", false));
        assertEquals(5, done.getIntExtra("correct_answers", 0));

        TournamentQuizActivity bobQuiz = quiz(bob, opened);
        answer(bobQuiz, bob, 0, true);
        // A right answer, then a wrong one: one correct answer is counted, and the elimination
        // overlay is shown.
        answer(bobQuiz, bob, 1, false);
        assertEquals(View.VISIBLE, bobQuiz.findViewById(R.id.elimination_overlay).getVisibility());
        assertEquals("1 players remaining", text(bobQuiz, R.id.tv_player_count));
        Intent out = shadowOf(bobQuiz).getNextStartedActivity();
        assertTrue(out.getBooleanExtra("eliminated", false));
        assertEquals("completed", seat(ann).get("status"));
        assertEquals("eliminated", seat(bob).get("status"));
        assertEquals(1, seat(bob).get("correct"));
    }

    @Test
    public void leavingDuringTheEliminationPauseOpensTheResultsOnce() throws Exception {
        State.User ann = user("Ann", 10), bob = user("Bob", 10);
        join(ann);
        join(bob);
        TournamentQuizActivity quiz = quiz(ann, start());
        // A wrong first answer brings up the elimination overlay and its pause.
        quiz.findViewById(OPTIONS[(correct(ann, 0) + 1) % 4]).performClick();
        View overlay = quiz.findViewById(R.id.elimination_overlay);
        Drive.idleUntil(() -> overlay.getVisibility() == View.VISIBLE);
        // Back during the pause asks for confirmation, and the positive button leaves the quiz.
        quiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 4 seconds cover the rest of the pause. The results screen must be started exactly once,
        // so a second lookup finds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(TournamentResultsActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void resultsRankAndPayThePlayers() throws Exception {
        State.User ann = user("Ann", 10), bob = user("Bob", 10);
        join(ann);
        join(bob);
        Map<String, Intent> opened = start();
        TournamentQuizActivity annQuiz = quiz(ann, opened);
        // Two right answers, then no answer to the third: the player ends with 2 of 5 correct.
        answer(annQuiz, ann, 0, true);
        answer(annQuiz, ann, 1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19)); // time-out, then the elimination pause
        Intent annOut = shadowOf(annQuiz).getNextStartedActivity();
        TournamentQuizActivity bobQuiz = quiz(bob, opened);
        // The second player leaves with back and confirm before answering anything.
        bobQuiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bobOut = shadowOf(bobQuiz).getNextStartedActivity();
        assertTrue(annOut.getBooleanExtra("eliminated", false) && bobOut.getBooleanExtra("eliminated", false));

        // The second player's results are opened first and rank that player #2.
        TournamentResultsActivity bobResults = Robolectric.buildActivity(TournamentResultsActivity.class, bobOut).setup().get();
        Drive.idleUntil(() -> text(bobResults, R.id.tv_user_rank).equals("#2"));
        assertEquals(0, bob.coins); // paid once nobody is still in
        TournamentResultsActivity results = Robolectric.buildActivity(TournamentResultsActivity.class, annOut).setup().get();
        Drive.idleUntil(() -> text(results, R.id.tv_user_rank).equals("#1"));
        assertEquals("CHAMPION!", text(results, R.id.tv_result_title));
        assertEquals("2/5 correct", text(results, R.id.tv_user_score));
        // Worked payout: 14 + 6 = 20, the whole prize pool. Both players stood at 0 coins after
        // the fee and end with 14 and 6.
        assertEquals("+14 coins", text(results, R.id.tv_coins_won));
        assertEquals("Bob", text(results, R.id.tv_winner2_name));
        assertEquals("6 coins", text(results, R.id.tv_winner2_prize));
        // Both participants are listed in the full leaderboard.
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.rv_full_leaderboard)).getAdapter().getItemCount());
        assertEquals(14, ann.coins);
        assertEquals(6, bob.coins);

        // Play again reopens the lobby of tournament "1", and Home goes to the home screen.
        results.findViewById(R.id.btn_play_again).performClick();
        Intent again = shadowOf(results).getNextStartedActivity();
        assertEquals(TournamentLobbyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("tournament_id"));
        results.findViewById(R.id.btn_home).performClick();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
