/*
 * Static helpers for Robolectric tests. They provide a polling wait that alternates running the
 * main looper with short real sleeps, text and row lookups, snackbar cleanup by reflection, and a
 * fake account-picker result. idleUntil is the base the other waits build on, and tests call it
 * whenever work finishes off the main thread.
 */
package com.ixnoria.learn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: run the paused main looper while background work delivers to it; the device's account picker. */
public final class Drive {
    private Drive() {}

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wait allows fifteen seconds of real time, after which it fails with "timed out".
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            // Queued main-thread work runs before each check, so even a condition that is already
            // true gets one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // The real 20 ms sleep gives background threads time to post their results.
            Thread.sleep(20);
        }
    }

    public static String text(View root, int id) {
        // Throws ClassCastException when the id names a view that isn't a TextView, and
        // NullPointerException when no such view exists.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searches from the decor view, the root of the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A list's row at {@code position}, laid out as on a tall screen. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first puts the position among the rows the layout binds. An exact 1080 by 4000
        // pass then binds those rows without a real screen. If the row still isn't laid out, the
        // lookup returns null and this throws NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The snackbar's text; the clock runs on so that an earlier test's snackbar (a static queue) goes first. */
    public static String snackbar(Activity activity) throws InterruptedException {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.findViewById(com.google.android.material.R.id.snackbar_text) != null;
        });
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    /** Material's snackbar queue is one static manager: a snackbar of an earlier test, whose timeout went with
     *  that test's looper, would hold the next one back. */
    public static void forgetSnackbars() throws ReflectiveOperationException {
        // Reaches private members by name, so these strings must match Material's class and field
        // names.
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        java.lang.reflect.Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        for (String field : new String[] {"currentSnackbar", "nextSnackbar"}) {
            java.lang.reflect.Field f = manager.getDeclaredField(field);
            f.setAccessible(true);
            // getInstance is static, hence the null receiver. Both the showing snackbar and the
            // queued one are cleared.
            f.set(instance.invoke(null), null);
        }
    }

    /** The result the account picker hands back when the user picks this Google account. */
    public static Intent account(String id, String email, String name) {
        // The id token is derived from the id, so an id of "42" gives "token-42".
        return new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, id)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + id);
    }
}
