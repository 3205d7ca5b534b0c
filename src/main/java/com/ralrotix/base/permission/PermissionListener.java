package com.ralrotix.base.permission;

/**
 * Outcome of a runtime permission request.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied(String[] permissions);
}
