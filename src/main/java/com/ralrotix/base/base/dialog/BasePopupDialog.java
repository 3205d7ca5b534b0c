/*
 * Base for centered popups built on XPopup's CenterPopupView, with the same setup as the bottom
 * popup base. It holds the host activity and optional sure, cancel and dismiss listeners for
 * subclasses. Its options keep back presses and outside touches from dismissing it, drop the
 * shadow background, skip opening the soft keyboard and move the view above the keyboard.
 */
package com.ralrotix.base.base.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.ralrotix.base.utils.DrawUtil;

public class BasePopupDialog extends CenterPopupView {
    private Activity activity;
    protected CancelListener cancelListener;
    protected SureListener sureListener;
    protected DismissListener dismissListener;

    public BasePopupDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        // asCustom attaches these options to this view; its return value is not kept.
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
        // Called after the base onDismiss() returns, and only when a listener is set.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Caps the width at DrawUtil.getsWidthPixels for the host activity, while the height keeps the
     * base limit.
     */
    @Override
    protected int getMaxWidth() {
        return DrawUtil.getsWidthPixels(getActivity());
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }
}
