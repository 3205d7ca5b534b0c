/*
 * Shows a remote image as a floating bubble next to an anchor view, in a popup that takes neither
 * touches nor focus. The constructor inflates the bubble layout once. showAt starts a Glide load,
 * and only when the image arrives does it set the image, measure the anchor and show the popup at
 * offsets derived from the image size. When type is 2 it also posts a delayed message that
 * dismisses the popup after five seconds, and cancelDismiss removes that pending message using the
 * same what value stored by showAt.
 */
package com.ralrotix.commonproject.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrotix.base.utils.DrawUtil;
import com.ralrotix.base.utils.ViewUtil;
import com.ralrotix.commonproject.R;

/**
 * 图片pop
 */
public class BubblePopWindow extends PopupWindow {

    Context context;
    String imageUrl;
    View contentView;
    ImageView imageView;
    int imageWidth;
    int imageHeight;
    /**
     * Created on the first type-2 show and reused after that; its pending message is what
     * auto-dismisses the popup.
     */
    Handler dismissHandler;
    /**
     * Message code of the pending dismiss, set by showAt and read by cancelDismiss.
     */
    int dismissWhat;

    public BubblePopWindow(Context context, String imageUrl) {
        this(context, null, imageUrl);
    }

    public BubblePopWindow(Context context, AttributeSet attrs, String imageUrl) {
        super(context, attrs);
        this.context = context;
        this.imageUrl = imageUrl;
        initContent();
    }

    private void initContent() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither touchable nor focusable, so the bubble does not take input away from the screen
        // beneath it.
        setTouchable(false);
        setFocusable(false);
        // A background drawable is set so the popup draws transparent around the image.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = LayoutInflater.from(context).inflate(R.layout.view_pw_tab_bubble, null, false);
        imageView = contentView.findViewById(R.id.pw_bubble_iv);
        setContentView(contentView);
    }

    public void cancelDismiss() {
        // Only removes this popup's pending auto-dismiss; a bubble already on screen stays open
        // until it is dismissed elsewhere.
        if (dismissHandler != null && dismissHandler.hasMessages(dismissWhat)) {
            dismissHandler.removeMessages(dismissWhat);
        }
    }

    public void showAt(final View anchor, int what, final int index, final boolean isTop, final int type) {
        if (anchor == null || contentView == null)
            return;
        // Stored before the asynchronous load, so cancelDismiss always uses the code from the
        // latest showAt call.
        dismissWhat = what;
        Glide.with(context).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                }
                imageWidth = resource.getIntrinsicWidth();
                imageHeight = resource.getIntrinsicHeight();
                // Measured with UNSPECIFIED specs so a height is available even if the anchor has
                // not been laid out yet.
                anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int measuredHeight = anchor.getMeasuredHeight();
                //供所有的tab,进行均等分配
                float x = DrawUtil.getsWidthPixels(anchor.getContext()) / (index * 2.0f);

                //图片在屏幕中间
                x = x - imageWidth / 2.0f;

                //anchor下3/5处的位置
                int y = (int) -(imageHeight + measuredHeight / 5.0f * 3 + ViewUtil.dip2px(2f));

                // isTop replaces the default offset, so the bubble overlaps the anchor's top edge
                // by 6dp instead.
                if (isTop) {
                    y = -(imageHeight + measuredHeight - ViewUtil.dip2px(6f));
                }
                // showAsDropDown offsets from the anchor's bottom-left corner. x is screen width /
                // (index * 2) minus half the image width: width 1080, index 2 and image width 120
                // give 270 - 60 = 210. The default y puts the bubble's bottom 2dp above the point
                // three fifths of the anchor's height up from its bottom.
                BubblePopWindow.this.showAsDropDown(anchor, (int) x, y);

                if (type == 2) {
                    if (dismissHandler == null) {
                        // The no-argument Handler binds to the current thread's Looper; Glide
                        // delivers onResourceReady on the main thread, so the dismiss runs there.
                        dismissHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Skips the dismiss when the popup has already been closed.
                                if (BubblePopWindow.this.isShowing()) {
                                    BubblePopWindow.this.dismiss();
                                }
                            }
                        };
                    }
                    if (dismissHandler != null) {
                        // Posts with a 5000 ms delay under the stored code. Calling showAt again
                        // queues another message without removing the earlier one.
                        dismissHandler.sendEmptyMessageDelayed(dismissWhat, 5000);
                    }
                }
            }
        });
    }
}
