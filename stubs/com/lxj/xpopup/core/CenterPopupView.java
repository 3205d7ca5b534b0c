package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Part of the XPopup stand-in (XPopup is not served by any registry): a popup in the middle of
 * the screen.
 */
public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }
}
