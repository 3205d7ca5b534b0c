/*
 * Reads page options from the "params" argument as JSON, builds an X5WebViewDelegate over the
 * inflated view and forwards lifecycle, back press, activity results and permission results to it.
 * The delegate exists from onCreateView until onDestroyView; outside that span it is null and
 * every forwarding method skips it.
 */
package com.ralrotix.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.web.delegate.X5WebViewDelegate;

/**
 * A tab page showing a web page through an X5WebViewDelegate. The page options come as the JSON
 * of the "params" argument; back press goes back in the page when it can.
 */
public class ThirdWebFragment extends BaseFragment {
    /**
     * WebFragment fills this same key when it builds its arguments.
     */
    protected static final String ARG_PARAMS = "params";
    protected X5WebViewDelegate webDelegate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_web_view, container, false);
        // Options are parsed again each time the view is created, so a recreated view gets a new
        // delegate built from the same arguments.
        webDelegate = new X5WebViewDelegate(requireActivity(), configParams());
        webDelegate.setContentView(view, true);
        isLoaded = true;
        return view;
    }

    protected ConfigParams configParams() {
        ConfigParams params = null;
        if (getArguments() != null) {
            params = GsonUtil.fromJson(getArguments().getString(ARG_PARAMS), ConfigParams.class);
        }
        // No arguments, or JSON that parses to null, gives default options instead of null, so the
        // delegate always gets an object.
        return params == null ? new ConfigParams() : params;
    }

    /**
     * Returns true when the page took the back press.
     */
    public boolean handleBackPressed() {
        // Returns false before the view exists or after it is destroyed, so the caller then
        // handles back itself.
        return webDelegate != null && webDelegate.takeOverBackPress();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webDelegate != null) {
            webDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        // The delegate pauses before the base class, the reverse of onResume, where it resumes
        // after it.
        if (webDelegate != null) {
            webDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webDelegate != null) {
            webDelegate.onDestroy();
            // Clearing the field keeps later calls such as handleBackPressed from reaching a
            // destroyed delegate.
            webDelegate = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webDelegate != null) {
            webDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webDelegate != null) {
            webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
