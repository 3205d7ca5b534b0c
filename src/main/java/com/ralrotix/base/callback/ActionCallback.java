/*
 * Callback reporting an action's success, or its failure with a numeric code and a message.
 */
package com.ralrotix.base.callback;

public interface ActionCallback {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
