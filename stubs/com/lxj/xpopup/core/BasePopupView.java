package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's popup base (XPopup is not served by any registry). The popup is a
 * full-screen layer added to the activity's content view. The first show inflates
 * getImplLayoutId() into a box placed by getPopupGravity(), then calls initView() and onCreate()
 * once. toggle() shows a hidden popup and dismisses a shown one. dismiss() removes the layer and
 * then calls onDismiss(), the after-dismiss hook.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private FrameLayout contentBox;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE.equals(popupInfo.dismissOnTouchOutside)) {
                    dismiss();
                }
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected abstract int getPopupGravity();

    protected void initView() {
    }

    protected void onCreate() {
    }

    /**
     * The after-dismiss hook.
     */
    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    public void resetScroll() {
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * Shows a hidden popup, dismisses a shown one.
     */
    public void toggle() {
        if (showing) {
            dismiss();
        } else {
            show();
        }
    }

    public BasePopupView show() {
        if (showing || !(getContext() instanceof Activity)) {
            return this;
        }
        ViewGroup root = ((Activity) getContext()).findViewById(android.R.id.content);
        if (root == null) {
            return this;
        }
        if (!created) {
            setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? 0x80000000 : Color.TRANSPARENT);
            contentBox = new FrameLayout(getContext());
            contentBox.setClickable(true);
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentBox, true);
            int width = getMaxWidth() > 0 ? getMaxWidth() : LayoutParams.MATCH_PARENT;
            LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT, getPopupGravity());
            addView(contentBox, params);
            created = true;
            initView();
            onCreate();
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && Boolean.TRUE.equals(popupInfo.dismissOnBackPressed)) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
