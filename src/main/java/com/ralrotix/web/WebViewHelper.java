/*
 * Static helpers for an X5 WebView: init switches on its settings, postUrl sends a JSON body, and
 * destroy tears the view down.
 */
package com.ralrotix.web;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sets up, posts to and tears down the app's web views.
 */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    public static void init(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // This switch is static, so the last call sets debugging for every web view in the
        // process.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    public static void postUrl(WebView webView, String url, JSONObject body) {
        // The JSON is sent as the UTF-8 bytes of its string form; for example {"a":1} goes as
        // seven bytes.
        webView.postUrl(url, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void destroy(WebView webView) {
        // Loading stops and the view leaves its parent before destroy, so the layout no longer
        // holds a destroyed view.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
