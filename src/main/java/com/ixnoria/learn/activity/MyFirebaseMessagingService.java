/*
 * Receives Firebase Cloud Messaging messages and token refreshes. For each message, a non-empty
 * data payload is first dispatched by its "type" key, which can record state in SharedPreferences.
 * Then a notification is shown, built from the notification payload or, when there is none, from
 * the data keys. A tap opens the challenges list for challenge messages and the home screen
 * otherwise, and challenge notifications get an extra action. On a new token, the token is
 * registered with the backend and the app subscribes to a global topic and a per-user topic, both
 * only when a user email is stored under "user_session". onCreate creates the notification channel
 * so that it exists before any notify call.
 */
package com.ixnoria.learn.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnoria.learn.R;
import com.ixnoria.learn.network.ApiService;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "QuizMoneyFCM";
    /**
     * The same id is used to create the channel and to build every notification, so the two must
     * match.
     */
    private static final String CHANNEL_ID = "quiz_money_notifications";
    private static final String CHANNEL_NAME = "Quiz Money Notifications";

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "🔔 Message received from: " + remoteMessage.getFrom());

        // Check if message contains a data payload
        Map<String, String> data = remoteMessage.getData();
        // An empty data map skips dispatch, but it is still passed to showNotification, where type
        // is null.
        if (!data.isEmpty()) {
            Log.d(TAG, "📦 Message data payload: " + data);
            handleDataMessage(data);
        }

        // Check if message contains a notification payload
        String title = "";
        String body = "";

        // The notification payload wins over data keys. Its title can be null, and then the check
        // below shows nothing.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            Log.d(TAG, "📧 Message notification body: " + body);
        } else {
            // Extract from data payload if no notification payload
            title = data.containsKey("title") ? data.get("title") : "Quiz Money";
            body = data.containsKey("body") ? data.get("body") :
                    data.containsKey("message") ? data.get("message") : "";
        }

        // Show notification - but always check if we have title
        if (title != null && !title.isEmpty()) {
            showNotification(title, body, data);
        }
    }

    @Override
    public void onNewToken(String token) {
        // Both steps read the stored email and do nothing when none is saved.
        Log.d(TAG, "🔑 Refreshed FCM token");
        sendTokenToServer(token);
        subscribeToTopics(token);
    }

    /**
     * Dispatch a data message by its type
     */
    private void handleDataMessage(Map<String, String> data) {
        String type = data.get("type");
        Log.d(TAG, "🔍 Handling data message of type: " + type);

        if (type == null) {
            // A message without a type is handled as general.
            type = "general";
        }

        switch (type) {
            case "challenge":
                handleChallengeNotification(data);
                break;
            case "daily_reminder":
                handleDailyReminderNotification(data);
                break;
            case "general":
            // Unknown types fall through to the general handler, which only logs.
            default:
                handleGeneralNotification(data);
                break;
        }
    }

    private void handleChallengeNotification(Map<String, String> data) {
        Log.d(TAG, "🎯 Challenge notification received");
        String challenger = data.get("challenger_name");
        String category = data.get("quiz_category");
        String challengeId = data.get("challenge_id");

        // Remember the latest challenge
        SharedPreferences prefs = getSharedPreferences("quiz_challenges", MODE_PRIVATE);
        prefs.edit()
                .putString("latest_challenge_id", challengeId)
                .putString("latest_challenger", challenger)
                .putString("latest_category", category)
                .apply();
    }

    private void handleDailyReminderNotification(Map<String, String> data) {
        Log.d(TAG, "📅 Daily reminder notification received");

        // Update app state for daily reminder
        SharedPreferences prefs = getSharedPreferences("daily_reminders", MODE_PRIVATE);
        // Stored in epoch milliseconds.
        prefs.edit()
                .putLong("last_reminder_timestamp", System.currentTimeMillis())
                .apply();
    }

    private void handleGeneralNotification(Map<String, String> data) {
        Log.d(TAG, "📢 General notification received");
    }

    private void showNotification(String title, String messageBody, Map<String, String> data) {
        Log.d(TAG, "📱 Showing notification: " + title);

        // Create intent based on notification data
        Intent intent = getNotificationIntent(data);
        // Request code 0 plus FLAG_UPDATE_CURRENT means that later notifications aimed at the same
        // activity reuse this PendingIntent and replace its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        // Add specific styling based on notification type
        String type = data.get("type");
        if ("challenge".equals(type)) {
            // Add specific configuration for challenges
            notificationBuilder.addAction(R.drawable.ic_quiz, "Accept Challenge",
                    createActionIntent(data));
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id comes from the type, so a new message of the same type replaces the one already
        // shown; for example, a second "challenge" message hides the first. Messages without a
        // type share id 0.
        int notificationId = type != null ? type.hashCode() : 0;
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private Intent getNotificationIntent(Map<String, String> data) {
        Intent intent;
        String type = data.get("type");
        String clickAction = data.get("click_action");

        // Determine target activity based on notification type
        if ("challenge".equals(type) || "OPEN_CHALLENGE".equals(clickAction)) {
            intent = new Intent(this, MyChallengesActivity.class);
            intent.putExtra("challenge_id", data.get("challenge_id"));
        } else {
            intent = new Intent(this, HomeScreenActivity.class);
        }

        // If the target activity is already at the top, it is reused instead of a second copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private PendingIntent createActionIntent(Map<String, String> data) {
        Intent intent = new Intent(this, MyChallengesActivity.class);
        intent.putExtra("challenge_id", data.get("challenge_id"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1 keeps this PendingIntent separate from the content intent (code 0), even
        // though both target the same activity.
        return PendingIntent.getActivity(this, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void createNotificationChannel() {
        // Channels exist only from Android 8.0; older versions rely on the builder's priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("Notifications for Quiz Money app");
            channel.enableLights(true);
            channel.enableVibration(true);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            Log.d(TAG, "📱 Notification channel created: " + CHANNEL_NAME);
        }
    }

    private void sendTokenToServer(String token) {
        // Get actual user email from shared preferences
        SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);
        // An empty email means no user is logged in, so registration is skipped.
        String userEmail = prefs.getString("user_email", "");

        if (userEmail.isEmpty()) {
            Log.w(TAG, "⚠️ No user email found, cannot send token to server");
            return;
        }

        Log.d(TAG, "📤 Sending FCM token to server for user: " + userEmail);

        // Get device ID
        String deviceId = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + userEmail.split("@")[0];

        // Register the token with the backend
        ApiService apiService = new ApiService(this);
        apiService.registerFcmToken(userEmail, token, deviceId,
                new ApiService.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "✅ FCM token registered successfully: " + response);

                        // Remember the registered token and when it was sent
                        SharedPreferences tokenPrefs = getSharedPreferences("fcm_tokens", MODE_PRIVATE);
                        tokenPrefs.edit()
                                .putString("last_registered_token", token)
                                .putLong("last_registration_time", System.currentTimeMillis())
                                .apply();
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "❌ FCM token registration failed: " + error);
                    }
                });
    }

    /**
     * Subscribe to notification topics
     */
    private void subscribeToTopics(String token) {
        // Get actual user email from shared preferences
        SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);
        String userEmail = prefs.getString("user_email", "");

        if (userEmail.isEmpty()) {
            Log.w(TAG, "⚠️ No user email found, cannot subscribe to topics");
            return;
        }

        // Subscribe to broadcast notifications
        FirebaseMessaging.getInstance().subscribeToTopic("quizmoney_global")
                .addOnCompleteListener(task -> {
                    String message = task.isSuccessful() ?
                            "✅ Subscribed to broadcast notifications" :
                            "❌ Failed to subscribe to broadcast notifications";
                    Log.d(TAG, "📢 " + message);
                });

        // Subscribe to user-specific topic (using email as identifier)
        String userTopic = "quizmoney_" + userEmail.split("@")[0];
        FirebaseMessaging.getInstance().subscribeToTopic(userTopic)
                .addOnCompleteListener(task -> {
                    String message = task.isSuccessful() ?
                            "✅ Subscribed to user-specific notifications: " + userTopic :
                            "❌ Failed to subscribe to user notifications: " + userTopic;
                    Log.d(TAG, "👤 " + message);
                });

        // Logged before either subscription has completed.
        Log.d(TAG, "🔔 Topic subscription initiated for user: " + userEmail);
    }
}
