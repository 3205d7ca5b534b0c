package com.ralrotix.base.net;

/**
 * Envelope of the newer server format: the same fields, with code 0 as success.
 */
public class CustomNewResponse<T> extends CustomResponse<T> {

    @Override
    public boolean isSuccess() {
        return getCode() == 0;
    }
}
