package com.ralrotix.web.delegate;

import android.app.Activity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrotix.base.callback.ActionCallback;

/**
 * Moves a given web view through its history and reports when the page it lands on has loaded:
 * direction below 0 goes back, above 0 forward, and 0 reloads.
 */
public class SpiderWebDelegate {
    private final WebView webView;

    public SpiderWebDelegate(WebView webView) {
        this.webView = webView;
    }

    public void beginSpider(int direction, ActionCallback callback, Activity activity) {
        webView.setWebViewClient(new ReportingClient(callback));
        if (direction < 0 && webView.canGoBack()) {
            webView.goBack();
        } else if (direction > 0 && webView.canGoForward()) {
            webView.goForward();
        } else {
            webView.reload();
        }
    }

    /**
     * Reports the first outcome only: onSuccess when the page finishes, onFailure on the first
     * error of the main page.
     */
    static class ReportingClient extends WebViewClient {
        private final ActionCallback callback;
        private boolean reported;

        ReportingClient(ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!reported) {
                reported = true;
                callback.onSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!reported && request.isForMainFrame()) {
                reported = true;
                callback.onFailure(error.getErrorCode(), String.valueOf(error.getDescription()));
            }
        }
    }
}
