/*
 * Generic server envelope with a code, a message and a typed payload. Callers should ask isSuccess
 * rather than compare codes, so a subclass can redefine success.
 */
package com.ralrotix.base.net;

/**
 * Server envelope: code 200 is success, and data holds the payload.
 */
public class CustomResponse<T> {
    public static final int SUCCESS_CODE = 200;
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * CustomNewResponse overrides this to accept 0 instead, so code 200 counts as a failure there.
     */
    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
