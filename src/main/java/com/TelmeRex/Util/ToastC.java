/*
 * Shows a short toast with the given message, and does nothing when the context is null.
 */
package com.TelmeRex.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastC {

    private ToastC() {
    }

    public static void show(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
