package com.lxj.xpopup.b_2;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Part of the XPopup stand-in (XPopup is not served by any registry): the popup builder. c sets
 * dismiss-on-back, d dismiss-on-touch-outside, a the shadow background, b opening the soft input,
 * g moving up for the keyboard; a(popup) hands the options to the popup and returns it.
 */
public class b_3 {
    private final PopupInfo info = new PopupInfo();

    public b_3(Context context) {
    }

    public b_3 c(Boolean dismissOnBackPressed) {
        info.dismissOnBackPressed = dismissOnBackPressed;
        return this;
    }

    public b_3 d(Boolean dismissOnTouchOutside) {
        info.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public b_3 a(Boolean hasShadowBg) {
        info.hasShadowBg = hasShadowBg;
        return this;
    }

    public b_3 b(Boolean autoOpenSoftInput) {
        info.autoOpenSoftInput = autoOpenSoftInput;
        return this;
    }

    public b_3 g(Boolean moveUpToKeyboard) {
        info.moveUpToKeyboard = moveUpToKeyboard;
        return this;
    }

    public BasePopupView a(BasePopupView popupView) {
        popupView.popupInfo = info;
        return popupView;
    }
}
