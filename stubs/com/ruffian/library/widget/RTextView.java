package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for RWidgetHelper's RTextView (not served by any registry): a plain text view; the
 * rounded-corner and state attributes of the original are not drawn.
 */
public class RTextView extends AppCompatTextView {
    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
