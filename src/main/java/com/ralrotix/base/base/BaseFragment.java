package com.ralrotix.base.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment base of the tab pages. mActivity is the host from onAttach on. isLoaded is for the
 * subclass to mark its content as loaded; onSelected is called when its tab is selected and
 * onShow when a hidden page is shown again.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected boolean isLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    public void onSelected() {
    }

    public void onShow() {
    }
}
