package com.ralrotix.web.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smart.refresh.layout.constant.RefreshState;

class ScrollAnimatorListener extends AnimatorListenerAdapter {
    final SmoothScrollTask task;
    ScrollAnimatorListener(SmoothScrollTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing reboundAnimator marks that no scroll animation is running.
        task.layout.setReboundAnimator(null);
        // Which state is set depends on isRefresh and on whether mState is ReleaseToRefresh.
        if (task.isRefresh) {
            if (task.layout.getState() == RefreshState.ReleaseToRefresh) {
                task.layout.getKernel().setState(RefreshState.PullDownToRefresh);
            }
        } else if (task.layout.getState() != RefreshState.ReleaseToRefresh) {
            task.layout.getKernel().setState(RefreshState.LoadReleased);
        }
        task.layout.overSpinner();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // mLastTouchX is set to half the measured width before the first frame.
        task.layout.setLastTouchX(task.layout.getMeasuredWidth() / 2);
        task.layout.getKernel().setState(RefreshState.PullDownToRefresh);
    }

}
