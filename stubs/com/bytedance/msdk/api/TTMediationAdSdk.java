package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public final class TTMediationAdSdk {
    private static TTAdConfig config;

    private TTMediationAdSdk() {
    }

    public static void initialize(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }

    public static void initUnityForBanner(Activity activity) {
    }
}
