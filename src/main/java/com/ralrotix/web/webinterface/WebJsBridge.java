package com.ralrotix.web.webinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The "dadaInfo" JavaScript bridge: a page sets one extra request header (key and value) that
 * goes with pay pages, and asks to scan a QR code.
 */
public class WebJsBridge {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String key;
    private String value;
    private OnStartScanQrListener onStartScanQrListener;

    public WebJsBridge(Context context) {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setOnStartScanQrListener(OnStartScanQrListener listener) {
        this.onStartScanQrListener = listener;
    }

    @JavascriptInterface
    public void setHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @JavascriptInterface
    public void startScanQr() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onStartScanQrListener != null) {
                    onStartScanQrListener.onStartScanQr();
                }
            }
        });
    }
}
