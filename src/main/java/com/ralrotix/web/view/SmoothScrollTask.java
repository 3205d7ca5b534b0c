package com.ralrotix.web.view;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Builds and starts the animator for autoRefresh(), either at once or after a posted delay.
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
        // Animates from mSpinner to mHeaderHeight * ratio, truncated to int. For example, mHeaderHeight = 300 with ratio 0.5
        // gives 150.
        layout.setReboundAnimator(ValueAnimator.ofInt(layout.getSpinner(), (int) (layout.getHeaderHeight() * ratio)));
        layout.getReboundAnimator().setDuration(duration);
        layout.getReboundAnimator().setInterpolator(new DecelerateInterpolator());
        layout.getReboundAnimator().addUpdateListener(new ScrollUpdateListener(this));
        layout.getReboundAnimator().addListener(new ScrollAnimatorListener(this));
        layout.getReboundAnimator().start();
    }
}
