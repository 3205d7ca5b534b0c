package com.ralrotix.web.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class CustomSmartRefreshLayout extends SmartRefreshLayout {

    public CustomSmartRefreshLayout(Context context) {
        super(context);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param offset             延迟时间
     * @param duration           时长
     * @param type               目标位置相对 w0 的比例
     */
    public boolean c(int offset, int duration, float type, boolean animationOnlyMode) {
        // Starts only when M0 is RefreshState.None and v(A) holds. Otherwise it returns false and
        // nothing is scheduled.
        boolean isStart = M0 == RefreshState.None && v(A);
        if (!isStart) {
            return false;
        }
        // Any running animator is cancelled so two animations never drive the layout together.
        if (Y0 != null) {
            Y0.cancel();
        }
        // type becomes the ratio of w0, and animationOnlyMode becomes the task's isRefresh flag.
        SmoothScrollTask runnable = new SmoothScrollTask(this, type, duration, animationOnlyMode);
        if (offset > 0) {
            // During the delay Y0 holds an unstarted animator. The task replaces it when it runs.
            Y0 = new ValueAnimator();
            postDelayed(runnable, offset);
        } else {
            runnable.run();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        b.a.a.a.b((Object) ("onTouchEvent" + e.getAction() + " ;;;  " + e.getX()));
        return super.onTouchEvent(e);
    }
}
