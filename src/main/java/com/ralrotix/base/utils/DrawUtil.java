/*
 * Converts density-independent sizes to pixels and reports the screen width.
 */
package com.ralrotix.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures in pixels.
 */
public final class DrawUtil {
    private DrawUtil() {
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before truncating rounds to nearest; 10 dip at density 2.75 gives 28.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getsWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
