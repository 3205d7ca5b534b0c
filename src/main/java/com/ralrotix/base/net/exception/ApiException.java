package com.ralrotix.base.net.exception;

/**
 * A request failure with the server's or the client's code and message.
 */
public class ApiException extends Exception {
    private final int code;
    private final String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
