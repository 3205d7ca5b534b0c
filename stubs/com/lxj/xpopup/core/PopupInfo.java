package com.lxj.xpopup.core;

/**
 * Part of the XPopup stand-in (XPopup is not served by any registry): the options a popup is
 * built with.
 */
public class PopupInfo {
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public Boolean moveUpToKeyboard = true;
}
