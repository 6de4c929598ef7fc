/*
 * Shows long-lasting Material snackbars tinted by outcome and formats money amounts as dollar
 * text.
 */
package com.ixnoria.learn.utils;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixnoria.learn.R;

// Snackbars for errors and successes, and money text with three decimals (rewards come in $0.001 steps).
public class UIUtils {

    public static void showErrorSnackbar(View view, String message) {
        showSnackbar(view, message, R.color.error_color);
    }

    public static void showSuccessSnackbar(View view, String message) {
        showSnackbar(view, message, R.color.success_color);
    }

    private static void showSnackbar(View view, String message, int colorRes) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The color is a resource id, so it is resolved through the view's context before tinting.
        snackbar.setBackgroundTint(ContextCompat.getColor(view.getContext(), colorRes));
        snackbar.show();
    }

    public static String formatMoney(double amount) {
        // Always prints three decimals, so 0.25 gives "$0.250". String.format uses the default
        // locale, so that locale's decimal separator applies.
        return "$" + String.format("%.3f", amount);
    }
}
