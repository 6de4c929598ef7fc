/*
 * Tests the launcher's Google sign-in. pickAccount taps the button, takes the Intent for the
 * account picker that the screen started, and feeds a result straight back as the picker would. A
 * chosen account must lead to the Login screen, and a cancelled pick must leave the screen open.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnoria.learn.activity.Login;
import com.ixnoria.learn.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher: Google sign-in (the device's account picker answers) then Firebase, then registration. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Taps the sign-in button; the device's account picker then answers with {@code result}. */
    private ShadowActivity pickAccount(SignInActivity activity, int resultCode, Intent result) {
        activity.findViewById(R.id.btn_sign_in).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The result goes back with the very Intent that was started, so it reaches the request
        // that launched the picker.
        shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, result);
        return shadow;
    }

    @Test
    public void chosenAccountReachesRegistration() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ShadowActivity shadow = pickAccount(activity, Activity.RESULT_OK, Drive.account("g-1", "ann@mail.example", "Ann"));
        // Sign-in goes on asynchronously after the result, so the test waits until the screen
        // finishes before reading the next started Intent.
        Drive.idleUntil(activity::isFinishing);
        assertEquals(Login.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAccountStaysOnSignIn() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ShadowActivity shadow = pickAccount(activity, Activity.RESULT_CANCELED, null);
        // Running pending main-looper work first means a late start would still be seen by the
        // null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
