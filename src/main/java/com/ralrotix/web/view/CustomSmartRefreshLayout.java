package com.ralrotix.web.view;

import app.log.util.Logger;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class CustomSmartRefreshLayout extends SmartRefreshLayout {

    public CustomSmartRefreshLayout(Context context) {
        super(context);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param delayed            延迟时间
     * @param duration           时长
     * @param dragRate           目标位置相对 mHeaderHeight 的比例
     */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        // Starts only when mState is RefreshState.None and isEnableRefreshOrLoadMore(mEnableRefresh)
        // holds. Otherwise it returns false and nothing is scheduled.
        boolean isStart = mState == RefreshState.None && isEnableRefreshOrLoadMore(mEnableRefresh);
        if (!isStart) {
            return false;
        }
        // Any running animator is cancelled so two animations never drive the layout together.
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        // dragRate becomes the ratio of mHeaderHeight, and animationOnly becomes the task's isRefresh flag.
        SmoothScrollTask runnable = new SmoothScrollTask(this, dragRate, duration, animationOnly);
        if (delayed > 0) {
            // During the delay reboundAnimator holds an unstarted animator. The task replaces it when it runs.
            reboundAnimator = new ValueAnimator();
            postDelayed(runnable, delayed);
        } else {
            runnable.run();
        }
        return true;
    }

    ValueAnimator getReboundAnimator() {
        return reboundAnimator;
    }

    void setReboundAnimator(ValueAnimator animator) {
        reboundAnimator = animator;
    }

    RefreshKernel getKernel() {
        return mKernel;
    }

    int getSpinner() {
        return mSpinner;
    }

    int getHeaderHeight() {
        return mHeaderHeight;
    }

    void setLastTouchX(float x) {
        mLastTouchX = x;
    }

    @Override
    public void overSpinner() {
        super.overSpinner();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Logger.info("onTouchEvent" + e.getAction() + " ;;;  " + e.getX());
        return super.onTouchEvent(e);
    }
}
