/*
 * A process-wide holder that other utilities use to reach resources without passing a Context.
 */
package com.ralrotix.base.utils;

import android.content.Context;

/**
 * Holds the application context, set once by the Application.
 */
public final class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();
    private Context context;

    private ContextUtil() {
    }

    public static ContextUtil get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context, so no activity is kept alive. getContext returns null
        // until init has run.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
