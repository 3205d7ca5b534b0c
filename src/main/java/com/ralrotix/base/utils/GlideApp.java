/*
 * A single static entry point into Glide's request manager.
 */
package com.ralrotix.base.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        // Glide ties the returned manager's requests to the lifecycle of the given context.
        return Glide.with(context);
    }
}
