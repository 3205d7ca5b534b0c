package com.ralrotix.base.data;

/**
 * Result of a data task: a value on success, a message on failure.
 */
public interface LoadDataCallback<T> {
    void onLoadingSuccess(T data);

    void onLoadingFailed(String msg);
}
