/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentStatePagerAdapter, and
 * records the fragment currently shown in primaryFragment. With no list set, or after
 * clearFragments, the pager sees zero pages.
 */
package com.ralrotix.base.base.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    public Fragment primaryFragment;


    public CommonPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the reference without copying it; the pager sees changes only after
     * notifyDataSetChanged.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            super.finishUpdate(container);
        }catch (Exception e){}
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    /**
     * Returning null here and ignoring restoreState means no pager or fragment state is kept
     * across save and restore.
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        this.primaryFragment = object instanceof Fragment ? (Fragment) object : null;
    }

    /**
     * POSITION_NONE makes each notifyDataSetChanged treat every page as changed and request it
     * again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Calls onDestroy on each fragment directly and discards any exception, so the list is still
     * cleared. It then drops the list, so getCount returns 0 until setFragments is called again.
     */
    public void clearFragments() {
        if (fragments != null) {
            try {
                for (Fragment fragment : fragments) {
                    fragment.onDestroy();
                }
            }catch (Exception e){}
            fragments.clear();
            fragments = null;
        }
    }
}
