package app.log.util;

import android.util.Log;

/**
 * Stand-in for the app's logging library (not served by any registry): writes to android.util.Log.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
