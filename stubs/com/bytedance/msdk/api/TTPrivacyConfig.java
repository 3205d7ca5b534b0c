package com.bytedance.msdk.api;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public abstract class TTPrivacyConfig {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }
}
