/*
 * Receives the vertical web scroll offset that X5WebView reports on each change.
 */
package com.ralrotix.web.view;

public interface ScrollListener {
    void onScroll(int scroll);
}
