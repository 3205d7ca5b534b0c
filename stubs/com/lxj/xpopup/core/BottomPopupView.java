package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Part of the XPopup stand-in (XPopup is not served by any registry): a popup at the bottom of
 * the screen.
 */
public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
