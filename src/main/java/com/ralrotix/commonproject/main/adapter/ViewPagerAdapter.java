/*
 * Backs a ViewPager with a mutable list of ready-made views. instantiateItem attaches the view at
 * a position to the pager's container, and destroyItem detaches it again. Each add or remove calls
 * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE the pager then rebuilds
 * every page.
 */
package com.ralrotix.commonproject.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views = new ArrayList<>();

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void addView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a view from the list that is still attached
        // elsewhere makes addView throw.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return (view == object);
    }

    public void addView(View view, int position) {
        // position may range over 0..size; any other value throws IndexOutOfBoundsException.
        views.add(position, view);
        notifyDataSetChanged();
    }

    public void removeView(int position) {
        views.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The list is replaced by reference without calling notifyDataSetChanged, so the pager sees it
     * only after the next notification.
     */
    public void setViews(List<View> list) {
        views = list;
    }

}
