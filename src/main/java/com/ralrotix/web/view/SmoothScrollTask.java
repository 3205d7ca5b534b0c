package com.ralrotix.web.view;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Builds and starts the animator for c(), either at once or after a posted delay.
 */
class SmoothScrollTask implements Runnable {
    final CustomSmartRefreshLayout layout;
    final float ratio;
    final int duration;
    final boolean isRefresh;

    SmoothScrollTask(CustomSmartRefreshLayout layout,float ratio,int duration, boolean isRefresh) {
        this.layout = layout;
        this.ratio = ratio;
        this.duration = duration;
        this.isRefresh = isRefresh;
    }

    @Override
    public void run() {
        // Animates from b_4 to w0 * ratio, truncated to int. For example, w0 = 300 with ratio 0.5
        // gives 150.
        layout.Y0 = ValueAnimator.ofInt(layout.b_4, (int) (layout.w0 * ratio));
        layout.Y0.setDuration(duration);
        layout.Y0.setInterpolator(new DecelerateInterpolator());
        layout.Y0.addUpdateListener(new ScrollUpdateListener(this));
        layout.Y0.addListener(new ScrollAnimatorListener(this));
        layout.Y0.start();
    }
};
