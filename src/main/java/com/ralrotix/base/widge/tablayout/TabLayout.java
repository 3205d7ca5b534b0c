package com.ralrotix.base.widge.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bottom tab bar: material's TabLayout with tabs of custom views.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {
    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
