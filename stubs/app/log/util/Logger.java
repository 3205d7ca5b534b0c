package app.log.util;

import android.util.Log;

/**
 * Stand-in for the app's logging library (not served by any registry): debug, info and error,
 * each written to android.util.Log. A message with arguments has each "{}" replaced by the next
 * argument; arguments left over are appended.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        StringBuilder out = new StringBuilder();
        String text = String.valueOf(message);
        int argIndex = 0;
        int from = 0;
        int at;
        while ((at = text.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            out.append(text, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        out.append(text.substring(from));
        for (; argIndex < args.length; argIndex++) {
            out.append(' ').append(args[argIndex]);
        }
        return out.toString();
    }
}
