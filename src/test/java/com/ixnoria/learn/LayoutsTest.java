/*
 * Checks that every layout the app uses inflates under the app theme. Binding classes are found by
 * listing the databinding source folder and are loaded by reflection, so a new binding is covered
 * without editing this test; layouts with no binding class are listed by name in UNBOUND.
 */
package com.ixnoria.learn;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the code names inflates; those with a databinding class bind (a missing view or a wrong type fails). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Names must match fields of R.layout exactly, or getField throws and the test fails.
     */
    private static final String[] UNBOUND = {
        "activity_play_and_earn", "activity_public_groups", "activity_quiz_paywall", "activity_quiz_player",
        "activity_quiz_results", "dialog_earnings", "dialog_subscription_options", "dialog_try_again",
        "fragment_for_you_feed",
    };

    @Test
    public void everyLayoutInflatesAndBinds() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewGroup parent = new FrameLayout(inflater.getContext());
        // The relative path resolves against the working directory, so the test must run from the
        // module root; listFiles returns null if the folder is absent.
        File[] bindings = new File("src/main/java/com/ixnoria/learn/databinding").listFiles();
        for (File file : bindings) {
            // For example, a file named XBinding.java gives
            // com.ixnoria.learn.databinding.XBinding.
            String name = "com.ixnoria.learn.databinding." + file.getName().replace(".java", "");
            Method inflate = Class.forName(name)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // The null receiver works because inflate is static; false keeps the root out of
            // parent.
            ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
            assertNotNull(name, binding.getRoot());
        }
        for (String layout : UNBOUND) {
            int id = R.layout.class.getField(layout).getInt(null);
            View root = inflater.inflate(id, parent, false);
            assertNotNull(layout, root);
        }
    }
}
