package b.a.a;

import android.util.Log;

/**
 * Stand-in for the app's small logging library (not served by any registry): b is info, c is
 * error and d is debug, each written to android.util.Log. A message with arguments has each "{}"
 * replaced by the next argument.
 */
public final class a {
    private static final String TAG = "app";

    private a() {
    }

    public static void b(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void b(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void c(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void c(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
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
