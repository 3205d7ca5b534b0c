package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for RWidgetHelper's REditText (not served by any registry): a plain edit text; the
 * rounded-corner and state attributes of the original are not drawn.
 */
public class REditText extends AppCompatEditText {
    public REditText(Context context) {
        super(context);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
