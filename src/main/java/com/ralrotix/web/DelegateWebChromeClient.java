package com.ralrotix.web;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client that hands the page's file choosers to its FileChooserCallback.
 */
public class DelegateWebChromeClient extends WebChromeClient {
    private final FileChooserCallback callback;

    public DelegateWebChromeClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        callback.openFileChooserCallBack(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        callback.showFileChooserCallBack(filePathCallback, fileChooserParams);
        return true;
    }

    /**
     * Picks files for a page; the chosen file or files go back through the given ValueCallback.
     */
    public interface FileChooserCallback {
        void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }
}
