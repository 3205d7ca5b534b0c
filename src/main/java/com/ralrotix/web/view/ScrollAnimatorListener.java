package com.ralrotix.web.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smartrefresh.layout.constant.RefreshState;

class ScrollAnimatorListener extends AnimatorListenerAdapter{
    final SmoothScrollTask task;
    ScrollAnimatorListener(SmoothScrollTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing Y0 marks that no scroll animation is running.
        task.layout.Y0 = null;
        // Which state is set depends on isRefresh and on whether M0 is ReleaseToRefresh.
        if (task.isRefresh) {
            if (task.layout.M0 == RefreshState.ReleaseToRefresh) {
                task.layout.L0.a(RefreshState.PullDownToRefresh);
            }
        } else if (task.layout.M0 != RefreshState.ReleaseToRefresh) {
            task.layout.L0.a(RefreshState.LoadReleased);
        }
        task.layout.k();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // j is set to half the measured width before the first frame.
        task.layout.j = task.layout.getMeasuredWidth() / 2;
        task.layout.L0.a(RefreshState.PullDownToRefresh);
    }

};
