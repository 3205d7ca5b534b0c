/*
 * The instance keeps the activity, the listener and the pending request code across the round trip
 * to the system dialog. A request code only counts while it matches the request in flight.
 */
package com.ralrotix.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. request asks for the missing permissions of the list
 * (or reports onGranted at once when none is missing); the host passes its
 * onRequestPermissionsResult here, and the listener hears the outcome of that request code.
 */
public class PermissionsUtils {
    private Activity activity;
    private PermissionListener listener;
    /**
     * -1 means no request is pending, so any result arriving then is ignored.
     */
    private int requestCode = -1;

    public PermissionsUtils setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionsUtils attach(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * A null context checks against the attached activity.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        Context target = context != null ? context : activity;
        if (target == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(Activity activity, int requestCode, String... permissions) {
        // Remembers the activity so a later hasPermissions(null, ...) checks against it.
        this.activity = activity;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing the system dialog is skipped and onGranted fires synchronously;
        // requestCode stays unchanged.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        // Stored before asking so the matching result can be recognised in
        // onRequestPermissionsResult.
        this.requestCode = requestCode;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        // Cleared first, so a second delivery of the same result is ignored.
        this.requestCode = -1;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied; an empty grantResults
            // array, for example, denies every permission.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }
}
