package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: a load
 * never fills, so the load callback hears onSplashAdLoadFail on the main thread.
 */
public class TTSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTSplashAdListener listener;
    private boolean destroyed;

    public TTSplashAd(Activity activity, String adUnitId) {
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo info, final TTSplashAdLoadCallback callback, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onSplashAdLoadFail(new AdError(AdError.ERROR_CODE_NO_AD, "no ad fill"));
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
