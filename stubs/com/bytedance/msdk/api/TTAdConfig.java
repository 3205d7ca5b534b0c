/*
 * In this stub, only the app id, app name and privacy config are kept by the builder. Every other
 * setter returns the builder and drops its argument, whereas the SDK's builder carries those
 * settings into the config.
 */
package com.bytedance.msdk.api;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public class TTAdConfig {
    private String appId;
    private String appName;
    private TTPrivacyConfig privacyConfig;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public TTPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            return this;
        }

        public Builder openAdnTest(boolean open) {
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            return this;
        }

        public Builder setPublisherDid(String did) {
            return this;
        }

        public Builder openDebugLog(boolean open) {
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            return this;
        }

        public Builder needPangleClearTaskReset(String... activities) {
            return this;
        }

        public Builder setUserInfoForSegment(UserInfoForSegment userInfo) {
            return this;
        }

        public Builder setPrivacyConfig(TTPrivacyConfig privacyConfig) {
            config.privacyConfig = privacyConfig;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
