package com.ralrotix.base.base.dialog;

/**
 * The base popup dialogs call this after their base onDismiss() returns.
 */
public interface DismissListener {
    void onDismiss();
}
