/*
 * Posts, delays and cancels runnables on one static handler bound to the main looper.
 */
package com.ralrotix.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runInUIThreadDelay(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeFromUIThread(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void removeAllFromUIThread() {
        // A null token removes every callback and message pending on this handler, including those
        // posted by other callers of this class.
        UI_HANDLER.removeCallbacksAndMessages(null);
    }
}
