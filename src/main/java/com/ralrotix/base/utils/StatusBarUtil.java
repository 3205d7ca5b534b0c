/*
 * Sets the status bar's colour, the shade of its icons and whether content is laid out beneath it,
 * and reports the bar's height in pixels.
 */
package com.ralrotix.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles. setTranslate lays the content under a transparent status bar, with dark
 * icons when darkText is true; setTranslateByColor gives the bar a solid colour.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setTranslate(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        // With the translucent status flag set, setStatusBarColor has no effect; the backgrounds
        // flag is needed for the window to draw the bar colour at all.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslateByColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all system UI flags. Only exactly Color.WHITE gets dark icons, and any
        // colour clears the layout-fullscreen flags that setTranslate set.
        window.getDecorView().setSystemUiVisibility(color == Color.WHITE ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        window.setStatusBarColor(color);
    }

    public static int getStatusBarHeightFit(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The system dimen id is 0 when it is not found, and the height is then reported as 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
