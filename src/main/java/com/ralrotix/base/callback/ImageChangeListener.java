/*
 * Receives a changed image, either as a URL string or as an Android Uri.
 */
package com.ralrotix.base.callback;

import android.net.Uri;

public interface ImageChangeListener {
    void onReceivedChangedImg(String imgUrl);

    void onReceivedChangedUri(Uri uri);
}
