/*
 * RecyclerView that refuses to intercept a move whose horizontal step exceeds its vertical step,
 * leaving such drags to children; other events use RecyclerView's own interception.
 */
package com.ralrotix.web.view;

import app.log.util.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SdhRecyclerView extends RecyclerView {

    /**
     * moveX and moveY hold the previous touch position, lastX and lastY the latest, and only
     * onInterceptTouchEvent updates them.
     */
    private float moveX;
    private float moveY;
    private float lastX;
    private float lastY;

    public SdhRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SdhRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean isConsumedEvent = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录手指按下的位置
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //记录手指移动的位置
                moveX = lastX;
                moveY = lastY;
                lastX = ev.getX();
                lastY = ev.getY();
                float dx = Math.abs(moveX - lastX);
                float dy = Math.abs(moveY - lastY);
                //判断是否横向滑动
                if (dx > dy) {
                    isConsumedEvent = true;
                }
                // The 3.73 factor only scales the logged number; the decision above uses the
                // unscaled dx.
                Logger.info("onTouchEvent moveX： " + 3.73 * dx + " moveY  " + dy);
                break;
        }
        //横向滑动时不拦截，交给子View处理
        if (isConsumedEvent) {
            return false;
        }
        // Down events and vertical or tied moves reach RecyclerView's normal interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }
}
