/*
 * Base for bottom-sheet popups built on XPopup's BottomPopupView, holding the host activity and
 * optional sure, cancel and dismiss listeners for subclasses. The constructor sets the view up so
 * back presses and outside touches do not dismiss it. It has no shadow background and no automatic
 * soft keyboard, and it moves up when the keyboard shows.
 */
package com.ralrotix.base.base.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.ralrotix.base.utils.DrawUtil;

public class BaseBottomPopupDialog extends BottomPopupView {
    private Activity activity;
    protected CancelListener cancelListener;
    protected SureListener sureListener;
    protected DismissListener dismissListener;

    public BaseBottomPopupDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        // asCustom is the call that attaches these options to this view; its return value is not
        // needed.
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .autoOpenSoftInput(false)
                .moveUpToKeyboard(true)
                .asCustom(this);
    }

    public void showPopup() {
        show();
    }

    public void dismissPopup() {
        toggle();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setOnSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs after the base onDismiss() returns, and only when a listener is set.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Caps the popup width at the value DrawUtil.getsWidthPixels gives for the host activity.
     */
    @Override
    protected int getMaxWidth() {
        return DrawUtil.getsWidthPixels(getActivity());
    }


}
