package com.ralrotix.web.delegate;

import android.app.Activity;
import android.webkit.WebView;

import com.ralrotix.base.callback.ActionCallback;

/**
 * Loads a page of the given type in a web view of its own and reports when it has loaded or
 * failed.
 */
public class NewSpiderWebDelegate {
    private WebView webView;

    public void beginSpider(int type, ActionCallback callback, Activity activity, String url) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setTag(type);
        webView.setWebViewClient(new SpiderWebDelegate.ReportingClient(callback));
        webView.loadUrl(url);
    }
}
