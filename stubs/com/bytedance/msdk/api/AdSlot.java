package com.bytedance.msdk.api;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public class AdSlot {
    private int imageWidth;
    private int imageHeight;
    private int splashButtonType;
    private int downloadType;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setImageAdSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setSplashButtonType(int type) {
            slot.splashButtonType = type;
            return this;
        }

        public Builder setDownloadType(int type) {
            slot.downloadType = type;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
