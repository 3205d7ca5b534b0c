/*
 * Holds the splash screen's ad container, found once by id in the inflated root; it is null if
 * activity_splash lacks fl_ad_contain.
 */
package com.ralrotix.commonproject.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.ralrotix.base.base.PlainDataBinding;
import com.ralrotix.commonproject.R;

/**
 * Binding of activity_splash.
 */
public class ActivitySplashBinding extends PlainDataBinding {
    public final FrameLayout flAdContain;

    public ActivitySplashBinding(View root) {
        super(root);
        flAdContain = root.findViewById(R.id.fl_ad_contain);
    }
}
