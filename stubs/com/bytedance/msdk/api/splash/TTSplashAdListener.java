package com.bytedance.msdk.api.splash;

import com.bytedance.msdk.api.AdError;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public interface TTSplashAdListener {
    void onAdClicked();

    void onAdShowFail(AdError error);

    void onAdShow();

    void onAdDismiss();

    void onAdSkip();
}
