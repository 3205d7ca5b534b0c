package debug.log.util;

import android.util.Log;

/**
 * Stand-in for the app's debug logging library (not served by any registry): writes to
 * android.util.Log.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
