/*
 * Maps any request failure to an ApiException with a client-side code. Checks run from the most
 * specific type to the most general, and anything unrecognised becomes UNKNOWN.
 */
package com.ralrotix.base.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failure of the request itself into an ApiException with a client code.
 */
public class CustomException {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;

    public static ApiException handleException(Throwable e) {
        // An error that is already an ApiException passes through unchanged, so server codes and
        // messages are not overwritten.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(PARSE_ERROR, "解析错误");
        }
        if (e instanceof HttpException) {
            // The HTTP status is appended to the message; for example a 404 gives code 1003 and a
            // message ending in ": 404".
            return new ApiException(HTTP_ERROR, "网络错误: " + ((HttpException) e).code());
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException || e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败");
        }
        // Falls back to the exception's own message, or to a fixed text when that message is null.
        return new ApiException(UNKNOWN, e.getMessage() == null ? "未知错误" : e.getMessage());
    }
}
