package com.ralrotix.web.delegate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrotix.base.bean.ConfigParams;

/**
 * A web page hosted in an activity or fragment: the host hands it its view and options and
 * forwards its lifecycle, back press and results.
 */
public interface BaseWebDelegate {
    Activity getActivity();

    void setConfigParams(ConfigParams configParams);

    void setContentView(View view, boolean isShow);

    void setUpWebView();

    void loadUrl();

    boolean hasInit();

    boolean isTransparent();

    boolean takeOverBackPress();

    void setTitle(String title);

    void hideTopBar();

    void setGestureBack(boolean swipe);

    void finishWeb();

    void onResume();

    void onPause();

    void onDestroy();

    void setUserVisibleHint(boolean isVisibleToUser);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
