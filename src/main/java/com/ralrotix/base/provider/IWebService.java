/*
 * Declares web-page operations exposed as an ARouter IProvider. They cover setting up a given
 * WebView, opening URLs with or without a title, and passing YzLoginBean data on for handling.
 */
package com.ralrotix.base.provider;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.bean.SpiderWebBean;
import com.ralrotix.base.bean.YzLoginBean;
import com.ralrotix.base.callback.ActionCallback;

import java.util.List;

public interface IWebService extends IProvider {

    void loadWebView(int direction, Activity context, WebView webView, ActionCallback update);

    void openWebPageWithTitle(Activity context, String url, String title);

    @Deprecated
    void loadSpiderWeb(Activity context, ActionCallback callback, List<SpiderWebBean> list);

    void openWebPage(Activity context, String jumpUrl);

    void handleYzLogin(YzLoginBean yzLoginBean);
}
