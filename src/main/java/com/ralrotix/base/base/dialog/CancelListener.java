/*
 * Callback the base popup dialogs store for their subclasses' cancel action.
 */
package com.ralrotix.base.base.dialog;

public interface CancelListener {
    void onCancel();
}
