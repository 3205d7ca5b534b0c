/*
 * Implemented by the page host. WebInterface calls each void method from a task posted to the main
 * thread. It calls getPathId and getWebviewTitle at once on the calling thread and returns their
 * values to the page.
 */
package com.ralrotix.web;

import android.view.View;

import com.ralrotix.base.callback.ActionCallback;

/**
 * What a web page can ask its host for through the Platform JavaScript bridge.
 */
public interface WebActionHandler {
    void addCalendarEvent(String json);

    void addFeedAdLayout(String json);

    /**
     * WebInterface passes the menu type, content, opaque image and text color in that order, with
     * a listener that calls the page's callback.
     */
    void addRightButton(String option1, String option2, String option3, String option4, View.OnClickListener listener);

    void close();

    void enableOnBackPressed(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enablePullToRefresh(boolean enable);

    void enableReloadWhenLogin(boolean enable);

    void enableTaobaoMonitor(boolean enable);

    void getHtmlHeight(int height);

    String getPathId();

    String getWebviewTitle();

    void gotoTab(String option);

    void hideLoadingDialog();

    void hideLoadingPage();

    void loadAd(String options);

    void onRefreshComplete();

    void openGdLocation();

    void openLocationNotiy();

    void openScanQr();

    void payByAlipay(String alipayInfo);

    void pullToRefresh();

    void registerMessage(String message);

    void reload();

    void savePicture(String options);

    void sendMessage(String message, String data);

    void setActionButtons(String options);

    /**
     * The string is the title color from WebInterface.setBackGround.
     */
    void setBackGround(int argb, String argb2);

    void setTitleStyle(String option1, String option2, String option3, String option4, boolean option5);

    void showAnswerGdtDialog(String message);

    void showLoadingDialog();

    void showLoadingPage();

    /**
     * WebInterface turns onSuccess into "1" and onFailure into "0" for the page's callback.
     */
    void spiderWeb(int option, ActionCallback action);

    void unregisterMessage(String message);
}
