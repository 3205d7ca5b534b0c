/*
 * Receives JavaScript calls from a page, stores the callback names the page hands over and
 * forwards actions to a WebActionHandler by posting them to the main thread. Results go back to
 * the page through onCallbackJs, which builds a javascript: URL and loads it in the web view, also
 * on the main thread. onDestroy drops pending posts and clears the activity, web view and handler.
 * After that, posted actions and page callbacks are skipped and the two getters return null.
 */
package com.ralrotix.web.webinterface;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.utils.PHeaderUtil;
import com.ralrotix.web.WebActionHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The "Platform" JavaScript bridge. Each action a page calls is run on the main thread by the
 * WebActionHandler. The callback names a page registers are kept here, and onCallbackJs calls
 * them back in the page.
 */
public class WebInterface {
    /**
     * Tied to the main looper, so every posted action and page callback runs on the main thread,
     * whatever thread the page called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private WebView webView;
    private WebActionHandler handler;
    /**
     * The page writes these names through the setters below and openGdLocation; this class only
     * stores them.
     */
    public String mJiReferer;
    public String mLocationCallBack;
    public String mGdLocationFailCallBack;
    public String phoneLoginCallBack;
    public String wxAuthSuccCallBack;
    public String wxAuthFailCallBack;

    /**
     * The activity is used only by downloadFile, and the web view only by onCallbackJs.
     */
    public WebInterface(Activity activity, WebView webView, WebActionHandler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
    }

    /**
     * The handler is checked when the task runs, not when it is posted, so a call posted after
     * onDestroy has cleared the queue still finds handler null and is skipped.
     */
    private void post(Runnable action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * The request header of the app, as JSON.
     */
    @JavascriptInterface
    public String getPhead() {
        // PHeaderUtil is asked on every call, so the page gets the header as it is at that moment.
        return PHeaderUtil.getPHeader().toString();
    }

    /**
     * Calls js in the page: a "javascript:" URL as it is, or a function name with the arguments
     * as JavaScript strings.
     */
    public void onCallbackJs(String js, String... args) {
        // An empty or null name means there is no callback to run, so nothing is loaded.
        if (TextUtils.isEmpty(js)) {
            return;
        }
        final String call;
        // A full javascript: URL is used unchanged, and args are ignored.
        if (js.startsWith("javascript:")) {
            call = js;
        } else {
            // Each argument is quoted as a JavaScript string literal and joined by commas: name
            // "cb" with args "1" and "a'b" gives javascript:cb("1","a'b"), and with no args it
            // gives javascript:cb().
            StringBuilder builder = new StringBuilder("javascript:").append(js).append('(');
            for (int i = 0; i < args.length; i++) {
                builder.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
            }
            call = builder.append(')').toString();
        }
        // The URL is loaded on the main thread, and only while onDestroy has not cleared the web
        // view.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(call);
                }
            }
        });
    }

    /**
     * Downloads a file with the system download manager, titled with title.
     */
    public long downloadFile(String title, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment, so a path ending in
        // /files/report.pdf is saved as report.pdf in the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned value is the id DownloadManager gives the queued download.
        return manager.enqueue(request);
    }

    public void onDestroy() {
        // Passing null removes every pending post, so no queued action or page callback runs after
        // teardown.
        mainHandler.removeCallbacksAndMessages(null);
        handler = null;
        webView = null;
        activity = null;
    }

    @JavascriptInterface
    public void setReferer(String referer) {
        mJiReferer = referer;
    }

    @JavascriptInterface
    public void setLoginCallBack(String callBack) {
        phoneLoginCallBack = callBack;
    }

    @JavascriptInterface
    public void setWxAuthCallBack(String successCallBack, String failCallBack) {
        wxAuthSuccCallBack = successCallBack;
        wxAuthFailCallBack = failCallBack;
    }

    @JavascriptInterface
    public void openGdLocation(String callBack, String failCallBack) {
        // Both callback names are stored before the request is posted, so they are already in
        // place when the handler runs.
        mLocationCallBack = callBack;
        mGdLocationFailCallBack = failCallBack;
        post(() -> handler.openGdLocation());
    }

    @JavascriptInterface
    public void openLocationNotiy() {
        post(() -> handler.openLocationNotiy());
    }

    @JavascriptInterface
    public void addCalendarEvent(String json) {
        post(() -> handler.addCalendarEvent(json));
    }

    @JavascriptInterface
    public void addFeedAdLayout(String json) {
        post(() -> handler.addFeedAdLayout(json));
    }

    /**
     * Adds a toolbar button of the given menu type ("text" or "image"): content is its text or
     * the image shown while the toolbar is transparent, opaqueUrl the image once it is opaque,
     * color the text color. A tap calls the page's callBack.
     */
    @JavascriptInterface
    public void addRightButton(String type, String content, String opaqueUrl, String color, String callBack) {
        // The listener calls onCallbackJs with no arguments, so a tap loads javascript:name() for
        // a plain name, and an empty callBack makes the tap do nothing.
        post(() -> handler.addRightButton(type, content, opaqueUrl, color, v -> onCallbackJs(callBack)));
    }

    @JavascriptInterface
    public void close() {
        post(() -> handler.close());
    }

    @JavascriptInterface
    public void enableOnBackPressed(boolean enable) {
        post(() -> handler.enableOnBackPressed(enable));
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(boolean enable) {
        post(() -> handler.enableOnResumeOnPause(enable));
    }

    @JavascriptInterface
    public void enablePullToRefresh(boolean enable) {
        post(() -> handler.enablePullToRefresh(enable));
    }

    @JavascriptInterface
    public void enableReloadWhenLogin(boolean enable) {
        post(() -> handler.enableReloadWhenLogin(enable));
    }

    @JavascriptInterface
    public void enableTaobaoMonitor(boolean enable) {
        post(() -> handler.enableTaobaoMonitor(enable));
    }

    @JavascriptInterface
    public void getHtmlHeight(int height) {
        // Hands the height the page reports to the handler; nothing is returned to the page.
        post(() -> handler.getHtmlHeight(height));
    }

    @JavascriptInterface
    public String getPathId() {
        // Runs at once on the calling thread and is not posted, because the page needs the value
        // back; after onDestroy it returns null.
        return handler == null ? null : handler.getPathId();
    }

    @JavascriptInterface
    public String getWebviewTitle() {
        // Like getPathId, it is read at once and gives null once the handler is cleared.
        return handler == null ? null : handler.getWebviewTitle();
    }

    @JavascriptInterface
    public void gotoTab(String option) {
        post(() -> handler.gotoTab(option));
    }

    @JavascriptInterface
    public void hideLoadingDialog() {
        post(() -> handler.hideLoadingDialog());
    }

    @JavascriptInterface
    public void hideLoadingPage() {
        post(() -> handler.hideLoadingPage());
    }

    @JavascriptInterface
    public void loadAd(String options) {
        post(() -> handler.loadAd(options));
    }

    @JavascriptInterface
    public void onRefreshComplete() {
        post(() -> handler.onRefreshComplete());
    }

    @JavascriptInterface
    public void openScanQr() {
        post(() -> handler.openScanQr());
    }

    @JavascriptInterface
    public void payByAlipay(String alipayInfo) {
        post(() -> handler.payByAlipay(alipayInfo));
    }

    @JavascriptInterface
    public void pullToRefresh() {
        post(() -> handler.pullToRefresh());
    }

    @JavascriptInterface
    public void registerMessage(String message) {
        post(() -> handler.registerMessage(message));
    }

    @JavascriptInterface
    public void reload() {
        post(() -> handler.reload());
    }

    @JavascriptInterface
    public void savePicture(String options) {
        post(() -> handler.savePicture(options));
    }

    @JavascriptInterface
    public void sendMessage(String message, String data) {
        post(() -> handler.sendMessage(message, data));
    }

    @JavascriptInterface
    public void setActionButtons(String options) {
        post(() -> handler.setActionButtons(options));
    }

    @JavascriptInterface
    public void setBackGround(int argb, String titleColor) {
        post(() -> handler.setBackGround(argb, titleColor));
    }

    /**
     * Styles the title bar: its tint while transparent and once opaque, the title, its alignment
     * ("left" or "center") and whether the bar changes color as the page scrolls.
     */
    @JavascriptInterface
    public void setTitleStyle(String transparentColor, String opaqueColor, String title, String titleAlign, boolean changeColorOnScroll) {
        post(() -> handler.setTitleStyle(transparentColor, opaqueColor, title, titleAlign, changeColorOnScroll));
    }

    @JavascriptInterface
    public void showAnswerGdtDialog(String message) {
        post(() -> handler.showAnswerGdtDialog(message));
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        post(() -> handler.showLoadingDialog());
    }

    @JavascriptInterface
    public void showLoadingPage() {
        post(() -> handler.showLoadingPage());
    }

    /**
     * Asks the host for a background load of pages to the given depth. Both hosts leave it
     * empty, so callBack is never called.
     */
    @JavascriptInterface
    public void spiderWeb(int depth, String callBack) {
        post(() -> handler.spiderWeb(depth, new ActionCallback() {
            @Override
            public void onSuccess() {
                // Success sends the single argument "1" and failure sends "0", so with the name
                // "cb" the page sees javascript:cb("1") or javascript:cb("0"); the error code and
                // message are not passed on.
                onCallbackJs(callBack, "1");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onCallbackJs(callBack, "0");
            }
        }));
    }

    @JavascriptInterface
    public void unregisterMessage(String message) {
        post(() -> handler.unregisterMessage(message));
    }
}
