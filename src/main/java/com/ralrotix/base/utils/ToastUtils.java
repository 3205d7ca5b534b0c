/*
 * Shows short toasts, either one-off from the app context or one at a time by cancelling the last
 * toast kept here.
 */
package com.ralrotix.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. showSingleToast replaces the toast it showed before.
 */
public final class ToastUtils {
    private static Toast lastToast;

    private ToastUtils() {
    }

    public static void showSysToast(String text) {
        Toast.makeText(ContextUtil.get().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showSingleToast(Context context, String text) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        // The application context keeps the static toast from holding an activity. Toasts from
        // showSysToast are not kept, so this call never cancels them.
        lastToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
