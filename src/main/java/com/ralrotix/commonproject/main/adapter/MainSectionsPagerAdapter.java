/*
 * Feeds a ViewPager with fragments from a list the caller supplies, and records whichever fragment
 * the pager last made primary. setFragments installs the list, and getCount and getItem read it.
 * clearFragments calls onDestroy on each entry and drops the list, after which the adapter reports
 * zero pages. The overrides below switch off the superclass's saving and restoring of page state
 * and its removal of off-screen pages.
 */
package com.ralrotix.commonproject.main.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MainSectionsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    /**
     * Updated on each setPrimaryItem call; null when the pager hands over an object that is not a
     * Fragment.
     */
    public Fragment primaryFragment;

    public MainSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments = fragments;
    }
    public ArrayList<Fragment> getFragments(){
        return fragments;
    }
    @Override
    public void finishUpdate(ViewGroup container) {
        try{
            super.finishUpdate(container);
        }catch (Exception e){

        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // rebuild all pages from the current list.
        return POSITION_NONE;
    }

    /**
     * Left empty, so a fragment that leaves the pager's range is not removed by the superclass.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Returning null gives the pager no saved state to keep, and restoreState ignores whatever it
     * receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        // A null list, before setFragments or after clearFragments, reports zero pages, so the
        // pager asks for no items.
        return fragments != null ? fragments.size() : 0;
    }
    @Override
    public Fragment getItem(int position) {
        // position must lie in 0..size-1; any other value makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return fragments != null ? fragments.get(position) : null;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryFragment = object instanceof Fragment ? (Fragment) object : null;
    }
    public void clearFragments(){
        if(fragments != null){
            try{
                for(Fragment fragment:fragments){
                    fragment.onDestroy();
                }
            }catch (Exception e){
            }
            // The list is emptied before the reference is dropped, so a caller still holding the
            // same ArrayList (for example from getFragments) also sees it empty.
            fragments.clear();
            fragments = null;
        }
    }
}
