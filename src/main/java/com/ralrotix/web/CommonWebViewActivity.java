package com.ralrotix.web;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.web.delegate.BaseWebDelegate;
import com.ralrotix.web.delegate.X5WebViewDelegate;

/**
 * The web page screen. The "action" extra is an Action JSON whose launchParams object (htmlUrl,
 * title, showToolbar, usePost, postData, ...) is read as the page's ConfigParams; an
 * X5WebViewDelegate shows the page and gets this screen's lifecycle, back press and results.
 */
@Route(path = "/web/CommonWebViewActivity")
public class CommonWebViewActivity extends AppCompatActivity {
    protected BaseWebDelegate webDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        webDelegate = new X5WebViewDelegate(this, buildConfigParams());
        webDelegate.setContentView(getWindow().getDecorView(), false);
    }

    /** The action as this screen reads it: its launch parameters are the page's options. */
    private static class PageAction {
        ConfigParams launchParams;
    }

    protected ConfigParams buildConfigParams() {
        PageAction action = GsonUtil.fromJson(getIntent().getStringExtra("action"), PageAction.class);
        return action == null || action.launchParams == null ? new ConfigParams() : action.launchParams;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webDelegate.onResume();
    }

    @Override
    protected void onPause() {
        webDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!webDelegate.takeOverBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
