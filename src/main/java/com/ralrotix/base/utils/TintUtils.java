/*
 * Tints an image view with one colour for every state, using the compat helper that also covers
 * older API levels.
 */
package com.ralrotix.base.utils;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

/**
 * Colours an image view's drawable.
 */
public final class TintUtils {
    private TintUtils() {
    }

    public static void tintImageView(ImageView imageView, int color) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }
}
