package com.ralrotix.base.base;

/**
 * Hears an ad or dialog being shown and clicked.
 */
public interface DialogCallback {
    void onShow();

    void onClick();
}
