package com.ralrotix.web.view;

import android.animation.ValueAnimator;

class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SmoothScrollTask task;
    ScrollUpdateListener(SmoothScrollTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt yields Integer values. Each frame's value is passed to mKernel.moveSpinner together with true.
        task.layout.getKernel().moveSpinner((Integer) animation.getAnimatedValue(), true);
    }
}
