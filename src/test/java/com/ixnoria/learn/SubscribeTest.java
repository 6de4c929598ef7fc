/*
 * Drives the premium flow under Robolectric against the in-process backend. It covers the store
 * screen's option dialog with its refusal, purchase and failed-setup paths, the registration
 * screen that posts the subscription to the server, and the push service's notifications and token
 * registration. The server is started once for the class, and each test builds its own activities.
 * Purchases set through the BillingClient hook are cleared after every test. Server rows are read
 * from State under State.LOCK, the lock Backend.handle holds while a script runs, so a read never
 * interleaves with a request.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.learn.activity.Billing;
import com.ixnoria.learn.activity.DashboardActivity;
import com.ixnoria.learn.activity.HomeScreenActivity;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.activity.MyChallengesActivity;
import com.ixnoria.learn.activity.MyFirebaseMessagingService;
import com.ixnoria.learn.backend.Backend;
import com.ixnoria.learn.backend.State;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;

/** Premium: the store's subscription screen, registering a subscription with the server, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    /**
     * Application context, used by the tests for prefs, string resources and system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @After
    public void forgetPurchases() {
        // Without this reset, a purchase set by one test would still be reported to the store
        // screen in later tests.
        BillingClient.setTestPurchase(null);
    }

    /** Opens the subscription screen as MainActivity's Premium item does, taps the subscribe image; the dialog. */
    private AlertDialog openOptions(Billing billing) throws Exception {
        // Runs the work the screen posted while opening before the tap, so the dialog shows the
        // options' prices or their unavailable state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        billing.findViewById(R.id.rasbita_subscribe).performClick();
        // The most recent AlertDialog is the one this tap just opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private Billing billing() {
        return Robolectric.buildActivity(Billing.class, new Intent(app, Billing.class)).setup().get();
    }

    @Test
    public void unpaidStoreSellsNothingAndCancelReturns() throws Exception {
        Billing billing = billing();
        TextView monthly = openOptions(billing).findViewById(R.id.option_monthly);
        assertTrue(monthly.getText().toString().endsWith("($4.99)"));
        // With no test purchase set, tapping a priced option must start no activity.
        monthly.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(billing).getNextStartedActivity());
        // Cancel goes back to MainActivity with the came_from_billing extra set to true.
        billing.findViewById(R.id.btnCancel).performClick();
        Intent next = shadowOf(billing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("came_from_billing", false));
    }

    @Test
    public void purchaseOpensRegistration() throws Exception {
        // The store then reports a purchase of this product id, and the screen passes that id on
        // as the "mysub" extra of the registration screen.
        BillingClient.setTestPurchase("learnannual");
        Billing billing = billing();
        openOptions(billing).findViewById(R.id.option_yearly).performClick();
        // The store screen finishes itself after the purchase. Only then is the registration
        // screen among its started activities.
        Drive.idleUntil(billing::isFinishing);
        Intent next = shadowOf(billing).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("learnannual", next.getStringExtra("mysub"));
    }

    @Test
    public void failedBillingSetupLeavesOptionsUnavailable() throws Exception {
        // With this setup failure, each option is labelled "(Unavailable)" and disabled rather
        // than priced.
        BillingClient.setTestSetupFailure(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        TextView monthly = openOptions(billing()).findViewById(R.id.option_monthly);
        assertTrue(monthly.getText().toString().endsWith("(Unavailable)"));
        assertFalse(monthly.isEnabled());
    }

    /** DashboardActivity as Billing opens it, on a device whose registration saved {@code email}. */
    private DashboardActivity dashboard(String email) {
        // The registration screen reads the e-mail and country from the default prefs. The server
        // stores that country with the subscription, as checked below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Email", email).putString("Country", "Kenya").commit();
        Intent intent = new Intent(app, DashboardActivity.class).putExtra("mysub", "learnmonthly");
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    @Test
    public void registrationEnablesProceed() throws Exception {
        DashboardActivity dashboard;
        Button button;
        // Backend.handle runs every script inside State.LOCK, so while this block holds the lock
        // the screen's request waits. The user is added first, and the button is seen disabled
        // before any reply can arrive.
        synchronized (State.LOCK) { // the server answers only after the screen has opened
            State.addUser("Sub", "sub1@mail.example");
            dashboard = dashboard("sub1@mail.example");
            button = dashboard.findViewById(R.id.btnCancel);
            assertFalse(button.isEnabled());
        }
        // Once the lock is released the reply arrives. The button is then enabled and relabelled,
        // and a success toast is shown.
        Drive.idleUntil(button::isEnabled);
        assertEquals(app.getString(R.string.proceed), button.getText().toString());
        assertEquals(app.getString(R.string.RegistrationSucces), ShadowToast.getTextOfLatestToast());
        synchronized (State.LOCK) {
            // The server's row for this e-mail must carry the "mysub" product id and the country
            // from the prefs.
            Map<String, Object> row = State.table("subscriptions").stream()
                    .filter(r -> "sub1@mail.example".equals(r.get("email"))).findFirst().get();
            assertEquals("learnmonthly", row.get("product_id"));
            assertEquals("Kenya", row.get("country"));
        }
        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRefusesRegistrationOfUnknownUser() throws Exception {
        // The e-mail has no user on the server, so registration is refused: an error toast, and
        // the button stays disabled with its posting label.
        DashboardActivity dashboard = dashboard("nobody9@mail.example");
        Drive.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.Error1), ShadowToast.getTextOfLatestToast());
        Button button = dashboard.findViewById(R.id.btnCancel);
        assertFalse(button.isEnabled());
        assertEquals(app.getString(R.string.PostMyApplication), button.getText().toString());
    }

    /** Delivers a push as FCM does: "from", the notification payload, the rest as data. */
    private void push(Intent intent) {
        // create() runs before startCommand(0, 1), which passes no flags and start id 1, as a
        // service start on a device would.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushesShowNotificationsThatOpenTheirScreens() {
        // The first push carries notification-payload keys under their "gcm.notification."
        // prefixes. The second carries only data, with its title among the data keys.
        push(new Intent().putExtra("from", "fcm").putExtra("gcm.notification.title", "Ann challenges you")
                .putExtra("gcm.notification.body", "Science").putExtra("type", "challenge").putExtra("challenge_id", "c-9"));
        push(new Intent().putExtra("from", "fcm").putExtra("title", "New quizzes").putExtra("type", "general"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notifications are posted under the hash of their "type" value, so a "challenge" push and
        // a "general" push get different ids and don't replace each other.
        Notification challenge = shadowOf(nm).getNotification("challenge".hashCode());
        Notification general = shadowOf(nm).getNotification("general".hashCode());
        assertEquals("quiz_money_notifications", challenge.getChannelId());
        assertEquals("Ann challenges you", shadowOf(challenge).getContentTitle().toString());
        // getSavedIntent gives the Intent behind the notification's PendingIntent: the challenge
        // screen with the pushed challenge_id.
        Intent open = shadowOf(challenge.contentIntent).getSavedIntent();
        assertEquals(MyChallengesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c-9", open.getStringExtra("challenge_id"));
        assertEquals("Accept Challenge", challenge.actions[0].title.toString());
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(general.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsRegisteredAndTopicsSubscribed() throws Exception {
        // The service registers the token under the e-mail saved in the user_session prefs.
        app.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putString("user_email", "tok1@mail.example").commit();
        // A NEW_TOKEN action with a "token" extra is how a fresh token reaches the service here.
        push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"));
        // Registration counts as done once the token is saved as last_registered_token in the
        // fcm_tokens prefs.
        Drive.idleUntil(() -> "tok-1".equals(app.getSharedPreferences("fcm_tokens", Context.MODE_PRIVATE)
                .getString("last_registered_token", null)));
        synchronized (State.LOCK) {
            assertTrue(State.table("fcm_tokens").stream().anyMatch(r -> "tok-1".equals(r.get("fcm_token"))
                    && "tok1@mail.example".equals(r.get("user_email"))));
        }
        // The subscribed topics are read from FirebaseMessaging's private "topics" field by
        // reflection. Two topics are expected: the global one, and one ending in the part of the
        // e-mail before the @ (tok1 here).
        java.lang.reflect.Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        Set<?> subscribed = (Set<?>) topics.get(FirebaseMessaging.getInstance());
        assertTrue(subscribed.contains("quizmoney_global") && subscribed.contains("quizmoney_tok1"));
    }
}
