/*
 * Holds the tab strip and the page container of the clean main screen. Each is found once by id on
 * the inflated root and kept in a final field for the activity to use.
 */
package com.ralrevio.clean.databinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrevio.clean.R;
import com.ralrotix.base.base.PlainDataBinding;

/**
 * Binding of activity_clean_main.
 */
public class ActivityCleanMainBinding extends PlainDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager2 vpContain;

    public ActivityCleanMainBinding(View root) {
        super(root);
        tabLayout = root.findViewById(R.id.tab_layout);
        vpContain = root.findViewById(R.id.vp_contain);
    }
}
