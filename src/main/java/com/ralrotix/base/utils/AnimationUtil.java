/*
 * Show and hide animations for views. One pair applies a TranslateAnimation and switches
 * visibility only when the current state allows it. The other pair animates a view's layout height
 * between 0 and the dimen_420 resource while the view's container is shown or hidden. The expand
 * variant also drops the view in via translationY and disables a close control while it runs. The
 * collapse variant hides the container when it ends and reports start and end to an optional
 * listener.
 */
package com.ralrotix.base.utils;

import app.log.util.Logger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;


import com.ralrotix.base.R;

public class AnimationUtil {
    //给一个控件创建从fromXDelta移到toXDelta的动画

    /**
     *@param v 需要移动的view
     *@param fromXDelta 这个参数表示动画开始的点离当前View X坐标上的差值
     *@param durationMillis 动画时间
     */

    public static void slideIn(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
                               long durationMillis){
        // Already visible views are left alone, so repeated calls do not restart the slide.
        if (v.getVisibility() == View.VISIBLE)
            return;
        // Visibility is set before the animation starts so the slide is drawn; TranslateAnimation
        // moves only the drawing, not the view's layout position.
        v.setVisibility(View.VISIBLE);
        Animation slide = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        slide.setDuration(durationMillis);
        v.startAnimation(slide);

    }
    public static void slideIn(final View vie, View parent, View close){

        parent.setVisibility(View.VISIBLE);
        // Starts the view 200 px above its resting position and brings it to 0 over 200 ms.
        ObjectAnimator animator =  ObjectAnimator.ofFloat(vie,"translationY",new float[]{-200,0});
        animator.setDuration(200);

        ValueAnimator valAnimator = ValueAnimator.ofFloat(0,1);
        // Full expanded height in pixels; the view must already have layout params, because the
        // update listener changes their height.
        final int height = vie.getResources().getDimensionPixelOffset(R.dimen.dimen_420);
        valAnimator.setDuration(400);
        valAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The close control stays disabled while the expansion runs, so a close cannot
                // start mid-animation.
                close.setEnabled(false);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                close.setEnabled(true);
            }
        });

        valAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = vie.getLayoutParams();
                // Height follows the animated fraction linearly: at fraction 0.5 it is half of
                // dimen_420, and at 1 it reaches the full value.
                int value = (int)(height * animation.getAnimatedFraction());
                Logger.debug(value);
                params.height = value;
                vie.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // Height growth (400 ms) and translation (200 ms) start together, so the translation
        // settles halfway through the expansion.
        set.play(valAnimator).with(animator);
        set.start();
    }



    public static void slideOut(View vie, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
                                long durationMillis){
        // Only visible views are animated out; others return at once.
        if (vie.getVisibility() != View.VISIBLE)
            return;
        Animation slide = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        slide.setDuration(durationMillis);
        vie.startAnimation(slide);
        // GONE is set immediately after the animation starts rather than in an end callback.
        vie.setVisibility(View.GONE);
    }
    public static void slideOut(final View vie, final View parent, final OnAnimationListener listener){
        // With a single value the animator still runs its fraction from 0 to 1, and the update
        // listener below derives the height from that fraction.
        ValueAnimator valAnimator = ValueAnimator.ofFloat(1);
        final int height = vie.getResources().getDimensionPixelOffset(R.dimen.dimen_420);
        valAnimator.setDuration(200);
        valAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = vie.getLayoutParams();
                // Height shrinks from full to 0: at fraction 0.25 the view keeps 75% of dimen_420.
                int value = (int)(height * (1f-animation.getAnimatedFraction()));
                Logger.debug(value);
                params.height = value;
                vie.setLayoutParams(params);
            }
        });

        valAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The container is hidden only after the height reaches 0, and then the listener
                // is told.
                parent.setVisibility(View.GONE);
                // The listener is optional; a null listener skips both notifications.
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAniStart();
                }
            }

        });
        valAnimator.start();
    }
    public interface OnAnimationListener{
        void onAniStart();
        void onAnimEnd();
    }

}
