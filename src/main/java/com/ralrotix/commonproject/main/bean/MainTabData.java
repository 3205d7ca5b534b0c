/*
 * Pairs a list of fragments with a list of ExportBean items. The getters cast the stored List to
 * ArrayList, so the setters must receive ArrayList instances, or the matching getter throws
 * ClassCastException.
 */
package com.ralrotix.commonproject.main.bean;

import androidx.fragment.app.Fragment;

import com.ralrotix.commonproject.bean.ExportBean;

import java.util.ArrayList;
import java.util.List;

public class MainTabData {
    private List<Fragment> fragments;
    private List<ExportBean> exports;

    public ArrayList<Fragment> getFragments() {
        return (ArrayList<Fragment>) fragments;
    }

    public ArrayList<ExportBean> getExports() {
        return (ArrayList<ExportBean>) exports;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setExports(List<ExportBean> exports) {
        this.exports = exports;
    }
}
