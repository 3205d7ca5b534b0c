package com.ralrotix.base.base.dialog;

/**
 * The base popup dialogs call this after their base u() returns.
 */
public interface DismissListener {
    void onDismiss();
}
