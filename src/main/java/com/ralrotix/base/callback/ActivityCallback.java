/*
 * Hooks that a host can forward activity results and permission-request outcomes to, along with
 * prepare and release calls. Two of the methods take the same request code, result code and intent
 * parameters.
 */
package com.ralrotix.base.callback;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface ActivityCallback {
        void handleActivityResult(int requestCode,int resultCode,Intent intent);
        void onPrepare();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
        void onRelease();
}
