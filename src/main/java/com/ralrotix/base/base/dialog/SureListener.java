/*
 * Callback the base popup dialogs hold in sureListener for subclasses to call.
 */
package com.ralrotix.base.base.dialog;

public interface SureListener {
    void onSure();
}
