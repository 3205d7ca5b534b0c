package com.ralrotix.base.utils;

import android.text.TextUtils;

/**
 * Build switches and the backend's root URL. The root URL is the system property app.root.url
 * when set, else the app's BuildConfig.ROOT_URL.
 */
public final class TestUtil {
    private static final String APP_PACKAGE = "com.ralrotix.commonproject";

    private TestUtil() {
    }

    public static boolean isDebugMode() {
        return Boolean.TRUE.equals(AppUtils.getBuildConfigValue(null, APP_PACKAGE, "DEBUG"));
    }

    /**
     * Debug builds talk to the test backend.
     */
    public static boolean isTestAddress() {
        return isDebugMode();
    }

    public static String getRootUrl() {
        String url = System.getProperty("app.root.url");
        if (TextUtils.isEmpty(url)) {
            url = (String) AppUtils.getBuildConfigValue(null, APP_PACKAGE, "ROOT_URL");
        }
        return url;
    }
}
