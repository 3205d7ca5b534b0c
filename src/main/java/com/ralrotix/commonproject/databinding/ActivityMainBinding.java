/*
 * Holds the main screen's views, looked up once by id in the inflated root, and the view model set
 * on it.
 */
package com.ralrotix.commonproject.databinding;

import android.view.View;

import com.ralrotix.base.base.PlainDataBinding;
import com.ralrotix.base.widge.NoDataView;
import com.ralrotix.base.widge.ScrollableViewPager;
import com.ralrotix.commonproject.R;
import com.ralrotix.commonproject.main.viewholder.MainViewHolder;
import com.ralrotix.commonproject.main.widget.MainTabView;

/**
 * Binding of activity_main; viewHolder is the main screen's view model.
 */
public class ActivityMainBinding extends PlainDataBinding {
    public final ScrollableViewPager viewPager;
    public final MainTabView mainTab;
    public final NoDataView noDataView;
    public final View rlContainer;
    private MainViewHolder viewHolder;

    public ActivityMainBinding(View root) {
        super(root);
        // Each lookup returns null if activity_main has no view with that id, and a view of
        // another type fails the field's cast at run time.
        viewPager = root.findViewById(R.id.view_pager);
        mainTab = root.findViewById(R.id.main_tab);
        noDataView = root.findViewById(R.id.no_data_view);
        rlContainer = root.findViewById(R.id.rl_container);
    }

    public void setViewHolder(MainViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
