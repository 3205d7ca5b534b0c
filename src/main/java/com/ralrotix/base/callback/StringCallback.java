/*
 * Callback delivering a string result on success, or an error code and a message on failure.
 */
package com.ralrotix.base.callback;

public interface StringCallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMessage);
}
