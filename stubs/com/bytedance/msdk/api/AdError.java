package com.bytedance.msdk.api;

/**
 * Part of the plain stand-in for the GroMore/Pangle ad SDK, which is not rebuilt here: no ad ever
 * fills.
 */
public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
