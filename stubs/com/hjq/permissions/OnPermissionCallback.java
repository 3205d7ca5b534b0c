package com.hjq.permissions;

import java.util.List;

/**
 * Part of the XXPermissions stand-in (not served by any registry): the request callback.
 * onGranted gets the granted permissions and whether all were granted; onDenied gets the denied
 * ones and whether any of them is denied for good.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
