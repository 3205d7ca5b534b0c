package com.ralrotix.base.utils;

/**
 * dp to pixels for view sizes.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public static int dp2px(float dp) {
        return DrawUtil.dip2px(dp);
    }

    public static int dip2px(float dp) {
        return DrawUtil.dip2px(dp);
    }
}
