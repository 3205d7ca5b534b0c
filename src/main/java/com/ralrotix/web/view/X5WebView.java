/*
 * WebView on the X5 SDK that reports its vertical scroll offset to an optional ScrollListener.
 * When a SmartRefreshLayout is attached and enableSwipe is true, it enables that layout only while
 * the page sits at its top. Both scroll paths, onScrollChanged and the X5 super_onScrollChanged,
 * call super first, read getWebScrollY and then run the same callback and toggling. Load-more is
 * switched off in every branch.
 */
package com.ralrotix.web.view;

import app.log.util.Logger;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    /**
     * Null until set; scroll reports are skipped while it is null.
     */
    private ScrollListener onScrollChangedCallback;
    private SmartRefreshLayout swipeLayout;
    /**
     * Starts true; when false the attached layout keeps whatever enabled state it last had.
     */
    private boolean enableSwipe = true;


    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context) {
        super(context);
    }

    public ScrollListener getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    public SmartRefreshLayout getmSwipeLayout() {
        return swipeLayout;
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("onAttachedToWindow");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offset comes from getWebScrollY, not from the t argument.
        int webScrollY = getWebScrollY();
        if (null != onScrollChangedCallback) {
            onScrollChangedCallback.onScroll(webScrollY);
        }
        if (swipeLayout != null && enableSwipe) {
            // Only an offset of exactly 0 enables the layout; any other offset, such as 1,
            // disables it.
            if (webScrollY == 0) {
                swipeLayout.setEnabled(true);
                swipeLayout.setEnableLoadMore(false);
            } else {
                swipeLayout.setEnabled(false);
                swipeLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Takes effect on the next scroll change; the layout's current state is not touched here.
     */
    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    public void setOnScrollChangedCallback(
            final ScrollListener onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Passing null stops all layout toggling while scroll reports continue.
     */
    public void setmSwipeLayout(SmartRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    /**
     *  X5内核的滚动回调
     */
    @Override
    public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        // X5 kernel path. It mirrors onScrollChanged and additionally toggles setEnableRefresh with the enabled
        // state.
        super.super_onScrollChanged(l, t, oldl, oldt);
        int webScrollY = getWebScrollY();
        if (null != onScrollChangedCallback) {
            onScrollChangedCallback.onScroll(webScrollY);
        }
        if (swipeLayout != null && enableSwipe) {
            // Same rule as onScrollChanged: offset 0 turns the layout and its refresh on, any
            // other offset turns both off.
            if (webScrollY == 0) {
                //当WebView的滑动位置 处于最上 的时候，swipeLayout
                // 打开下拉刷新功能
                swipeLayout.setEnabled(true);
                swipeLayout.setEnableRefresh(true);
                swipeLayout.setEnableLoadMore(false);
            } else {
                //关闭下拉刷新功能
                swipeLayout.setEnableRefresh(false);
                swipeLayout.setEnabled(false);
                swipeLayout.setEnableLoadMore(false);
            }
        }
    }
}
