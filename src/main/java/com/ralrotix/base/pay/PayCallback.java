package com.ralrotix.base.pay;

/**
 * Outcome of a payment: resultCode "9000" is paid, any other code is not.
 */
public interface PayCallback {
    void onBackResult(String resultCode, String resultMessage);
}
