package com.ralrotix.base.helper;

/**
 * Releases what the bottom-tab screen holds when it is destroyed; the same work as CleanupHelper.
 */
public final class ReleaseHelper {
    private ReleaseHelper() {
    }

    public static void release() {
        CleanupHelper.clear();
    }
}
