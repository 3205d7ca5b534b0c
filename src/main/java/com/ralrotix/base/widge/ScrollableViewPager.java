package com.ralrotix.base.widge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that the tab bar drives: setCurrentPage jumps without the slide animation.
 */
public class ScrollableViewPager extends ViewPager {
    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int position) {
        setCurrentItem(position, false);
    }
}
