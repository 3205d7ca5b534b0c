package com.bytedance.msdk.adapter.pangle;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public class PangleNetworkRequestInfo {
    private final String appId;
    private final String adUnitId;

    public PangleNetworkRequestInfo(String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
