/*
 * Drives the quiz screens end to end against an in-process backend started once for the class,
 * whose shared State the tests seed and read directly under State.LOCK. The helpers rebuild a
 * user's path: signIn makes a server user and a session, quiz seeds a 20-statement quiz, create
 * goes from the quiz list through a bought credit into the creation screen, and player opens the
 * list's first quiz. next turns the Intent each screen started into the real next screen, so a
 * flow chains screen by screen. Each test picks the store's answer through
 * BillingClient.setTestPurchase before it reaches the pay-wall.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnoria.learn.Drive.snackbar;
import static com.ixnoria.learn.Drive.row;
import static com.ixnoria.learn.Drive.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.ixnoria.learn.activities.CreateQuizTrueFalseActivity;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.activities.QuizResultsActivity;
import com.ixnoria.learn.activity.CreateQuizPaywallActivity;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.PlayAndEarnActivity;
import com.ixnoria.learn.adapters.QuizAdapter;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;
import com.ixnoria.learn.models.Quiz;
import com.ixnoria.learn.models.User;
import com.ixnoria.learn.utils.SessionManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** True/false quizzes: create (quiz list), the create-quiz pay-wall (home), play (quiz list) and results. */
@RunWith(RobolectricTestRunner.class)
public class QuizzesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // All tests share this one server and its tables, so data from earlier tests stays; unique
        // titles and emails keep assertions apart.
        Backend.start();
    }

    /** A new server user, now the signed-in quizhub session. */
    private static int signIn(String name) {
        User user = new User();
        synchronized (State.LOCK) {
            // Adding System.nanoTime to the email keeps every address distinct, even when the same
            // name signs in again.
            user.setId(State.addUser(name, name + System.nanoTime() + "@mail.example").id);
        }
        new SessionManager().createSession(user);
        return user.getId();
    }

    /** Someone else's quiz on the server: "True ..." and "False ..." statements in turn. */
    private static State.Quiz quiz(String title) {
        synchronized (State.LOCK) {
            State.Quiz q = new State.Quiz();
            q.creatorId = State.addUser("Maker", "maker" + System.nanoTime() + "@mail.example").id;
            q.title = title;
            // Even indices are true and odd ones false, giving 10 of each; the text prefix lets
            // answer() read off the right answer, e.g. "True fact 0" and "False claim 1".
            for (int i = 0; i < 20; i++) q.statements.add(new State.Statement((i % 2 == 0 ? "True fact " : "False claim ") + i, i % 2 == 0));
            // The quiz is appended last, which makes it the newest one on the server.
            State.quizzes.add(q);
            return q;
        }
    }

    /** The started screen, built from the Intent the current one sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded Intent, so each started screen can be taken
        // only once; the class check fails fast if another screen was opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same Intent keeps its extras, so the new screen sees what the sender
        // passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The quiz list once the server's quizzes are shown. */
    private static MainActivity quizList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills from the server asynchronously, so waiting for a non-empty adapter keeps
        // row lookups from failing.
        Drive.idleUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_quizzes)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The pay-wall from a hub's create button, once the store has priced the credit. */
    private static CreateQuizPaywallActivity paywall(Activity hub) throws Exception {
        hub.findViewById(R.id.fab_create_quiz).performClick();
        CreateQuizPaywallActivity pw = next(hub, CreateQuizPaywallActivity.class);
        // The purchase button is only checked once it is enabled, which is taken as the price
        // being loaded; the price assertion then confirms it.
        Drive.idleUntil(() -> pw.findViewById(R.id.btn_purchase).isEnabled());
        assertEquals("$0.99", text(pw.getWindow().getDecorView(), R.id.tv_price));
        return pw;
    }

    /** The creation screen from the quiz list's button, past a bought credit, filled in with {@code t} TRUE and
     *  {@code f} FALSE rows. */
    private static CreateQuizTrueFalseActivity create(String title, int t, int f) throws Exception {
        // A product id makes the next purchase succeed, while null makes it cancel, as
        // unpaidPaywallGrantsNoCredit uses.
        BillingClient.setTestPurchase("99qmcreatequiz");
        CreateQuizPaywallActivity pw = paywall(Robolectric.buildActivity(MainActivity.class).setup().get());
        pw.findViewById(R.id.btn_purchase).performClick();
        // The started creation screen is read only after the pay-wall finishes, so its Intent has
        // been recorded by then.
        Drive.idleUntil(pw::isFinishing);
        CreateQuizTrueFalseActivity c = next(pw, CreateQuizTrueFalseActivity.class);
        ((TextView) c.findViewById(R.id.et_quiz_title)).setText(title);
        fill(c, R.id.btn_add_true, R.id.container_true_statements, "Sun is a star, fact ", t);
        fill(c, R.id.btn_add_false, R.id.container_false_statements, "The Moon is cheese ", f);
        return c;
    }

    private static void fill(Activity c, int add, int container, String text, int n) {
        // The loop starts at 1 because the container already holds one row; for n = 10 that is 9
        // clicks and 10 rows.
        for (int i = 1; i < n; i++) c.findViewById(add).performClick();
        ViewGroup rows = c.findViewById(container);
        for (int i = 0; i < n; i++) ((TextView) rows.getChildAt(i).findViewById(R.id.et_statement)).setText(text + i);
    }

    /** Opens the newest quiz from the quiz list and waits until its first statement shows. */
    private static QuizPlayerActivity player() throws Exception {
        MainActivity main = quizList();
        row(main.findViewById(R.id.rv_quizzes), 0).performClick();
        QuizPlayerActivity p = next(main, QuizPlayerActivity.class);
        // 20 matches the statement count seeded by quiz(), so this also shows that the whole quiz
        // loaded.
        Drive.idleUntil(() -> text(p.getWindow().getDecorView(), R.id.tv_progress).equals("Question 1 of 20"));
        return p;
    }

    /** Answers every statement as it shows, the first {@code wrong} of them wrongly. */
    private static void answer(QuizPlayerActivity p, int wrong) {
        for (int i = 0; i < 20; i++) {
            assertEquals("Question " + (i + 1) + " of 20", text(p.getWindow().getDecorView(), R.id.tv_progress));
            boolean truth = text(p.getWindow().getDecorView(), R.id.tv_statement).startsWith("True");
            // The answer flips only for i below wrong; with wrong = 2, "True fact 0" gets FALSE
            // (wrong), while "True fact 2" gets TRUE.
            p.findViewById(truth != i < wrong ? R.id.btn_true : R.id.btn_false).performClick();
            // Moving the clock 500 ms lets the player go on to the next statement before the
            // progress is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Before
    public void forgetSnackbars() throws Exception {
        // snackbar() reads the latest snackbar, so clearing first keeps one left from an earlier
        // test from matching.
        Drive.forgetSnackbars();
    }

    @Test
    public void createsQuizFromTheQuizList() throws Exception {
        int me = signIn("Cara");
        CreateQuizTrueFalseActivity c = create("Sky facts " + me, 10, 10);
        // 10 TRUE and 10 FALSE rows plus a title are what switch the button to its ready label.
        assertEquals("Create Quiz (Ready!)", text(c.getWindow().getDecorView(), R.id.btn_create_quiz));
        c.findViewById(R.id.btn_create_quiz).performClick();
        Drive.idleUntil(c::isFinishing);
        synchronized (State.LOCK) {
            // Read under the lock because the backend may change the list at the same time; the
            // newest entry is the one just created.
            State.Quiz q = State.quizzes.get(State.quizzes.size() - 1);
            assertEquals("Sky facts " + me, q.title);
            assertEquals(me, q.creatorId);
            assertEquals(20, q.statements.size());
        }
        assertEquals("Sky facts " + me, text(row(quizList().findViewById(R.id.rv_quizzes), 0), R.id.tv_quiz_title));
    }

    @Test
    public void quizWithoutTitleIsRefused() throws Exception {
        signIn("Dan");
        CreateQuizTrueFalseActivity c = create("", 10, 10);
        // performClick runs the listener even on a disabled view, so the refusal message can still
        // be checked.
        assertFalse(c.findViewById(R.id.btn_create_quiz).isEnabled());
        c.findViewById(R.id.btn_create_quiz).performClick();
        assertEquals("Quiz title is required", snackbar(c));
        assertFalse(c.isFinishing());
    }

    @Test
    public void quizWithoutTenOfEachIsRefused() throws Exception {
        signIn("Eve");
        CreateQuizTrueFalseActivity c = create("Half done", 9, 10);
        // 9 TRUE rows against the 10 needed gives "1 more".
        assertEquals("Create Quiz (Need 1 more statements)", text(c.getWindow().getDecorView(), R.id.btn_create_quiz));
        c.findViewById(R.id.btn_create_quiz).performClick();
        assertEquals("Need exactly 10 TRUE and 10 FALSE statements", snackbar(c));
        assertFalse(c.isFinishing());
    }

    @Test
    public void unpaidPaywallGrantsNoCredit() throws Exception {
        BillingClient.setTestPurchase(null);
        // create() alone lays out the hub's views, which is all the pay-wall helper needs.
        CreateQuizPaywallActivity pw = paywall(Robolectric.buildActivity(HomeScreenActivity.class).create().get());
        pw.findViewById(R.id.btn_purchase).performClick();
        Drive.idleUntil(() -> text(pw.getWindow().getDecorView(), R.id.tv_status).equals("Purchase cancelled"));
        assertNull(shadowOf(pw).getNextStartedActivity());
        // A cancelled purchase must store no credit and start no creation screen.
        assertFalse(CreateQuizPaywallActivity.hasCredits(pw));
    }

    @Test
    public void purchaseGrantsCreditAndOpensCreation() throws Exception {
        BillingClient.setTestPurchase("99qmcreatequiz");
        CreateQuizPaywallActivity pw = paywall(Robolectric.buildActivity(HomeScreenActivity.class).create().get());
        pw.findViewById(R.id.btn_purchase).performClick();
        Drive.idleUntil(pw::isFinishing);
        assertEquals("✅ Purchase successful! You can now create 1 quiz(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(next(pw, CreateQuizTrueFalseActivity.class).getIntent().getBooleanExtra("from_purchase", false));
        assertTrue(CreateQuizPaywallActivity.hasCredits(pw));
        // Consuming the single credit bought here takes the count from 1 to 0.
        CreateQuizPaywallActivity.consumeCredit(pw);
        assertEquals(0, CreateQuizPaywallActivity.getCreditCount(pw));
    }

    @Test
    public void playsQuizFromTheListAndServerScoresIt() throws Exception {
        State.Quiz q = quiz("Ocean facts");
        int me = signIn("Pia");
        QuizPlayerActivity p = player();
        assertEquals("Ocean facts", text(p.getWindow().getDecorView(), R.id.tv_quiz_title));
        // Two wrong answers out of 20 leave a score of 18; the balance below is checked as 0.018.
        answer(p, 2);
        Drive.idleUntil(p::isFinishing);
        Intent results = shadowOf(p).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        synchronized (State.LOCK) {
            assertEquals(me, q.attempts().get(0).userId);
            assertEquals(18, q.attempts().get(0).score);
            assertEquals(0.018, State.user(me).balance, 1e-9);
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRecycledRowOfAQuizWithoutCreatorShowsNoOtherCreator() {
        // A plain Activity only supplies the context the adapter inflates its rows with.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Quiz made = new Quiz(), orphan = new Quiz();
        made.setCreator(new Quiz.Creator("Maker", null));
        RecyclerView.Adapter adapter = new QuizAdapter(screen, List.of(made, orphan), null);
        // One holder is bound to two quizzes in turn, as a recycled row is; binding the one
        // without a creator must clear the name left from the first.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tv_creator_name));
    }

    @Test
    public void failedSubmitKeepsThePlayerOpen() throws Exception {
        State.Quiz q = quiz("Soon gone");
        signIn("Ida");
        QuizPlayerActivity p = player();
        synchronized (State.LOCK) {
            State.quizzes.remove(q); // gone from the server while it is played
        }
        // All answers are right, but the submit fails because the quiz was removed from the
        // server.
        answer(p, 0);
        assertEquals("Quiz not found", snackbar(p));
        assertFalse(p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void resultsShowMarksEarningsThenTryAgain() throws Exception {
        quiz("River facts");
        signIn("Rex");
        QuizPlayerActivity p = player();
        answer(p, 1);
        Drive.idleUntil(p::isFinishing);
        QuizResultsActivity r = next(p, QuizResultsActivity.class);
        // One wrong answer gives 19/20, and the first review row is the wrong one.
        assertEquals("19/20", text(r.getWindow().getDecorView(), R.id.tv_score));
        r.findViewById(R.id.btn_view_answers).performClick();
        assertEquals("✗ Incorrect", text(row(r.findViewById(R.id.rv_answers), 0), R.id.tv_result));
        assertEquals("✓ Correct", text(row(r.findViewById(R.id.rv_answers), 1), R.id.tv_result));
        // the review request fails without a Play Store (PLAY_STORE_NOT_FOUND); the screen carries on
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt time is stored even though the review request failed.
        assertTrue(r.getSharedPreferences("app_prefs", 0).getLong("last_review_prompt", 0) > 0);
        // The earnings dialog is the latest one; after its OK, the try-again dialog takes its
        // place as latest.
        Dialog earnings = ShadowDialog.getLatestDialog();
        assertEquals("$0.019", text(earnings.getWindow().getDecorView(), R.id.tv_earnings_amount));
        earnings.findViewById(R.id.btn_earnings_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again_yes).performClick();
        assertEquals(PlayAndEarnActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }
}
