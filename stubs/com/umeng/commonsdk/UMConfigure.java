package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure. The served Umeng common SDK cannot run under Robolectric (its
 * classes fail bytecode verification once instrumented), and it would send data to Umeng's own
 * servers, which this machine must not reach. This keeps the set-up the app hands it.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static String channel;
    static boolean initialized;
    static boolean logEnabled;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isInit() {
        return initialized;
    }
}
