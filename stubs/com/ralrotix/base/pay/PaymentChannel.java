package com.ralrotix.base.pay;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Plain stand-in for the WeChat and Alipay payment SDKs, which are not rebuilt here. No payment is
 * ever made: every order answers "6001" (not paid). Only a test's own call to setResultForTest may
 * make the next payment answer otherwise.
 */
public final class PaymentChannel {
    private static String nextCode;

    private PaymentChannel() {
    }

    /**
     * For tests only: the code the next payment answers with ("9000" is paid).
     */
    public static void setResultForTest(String code) {
        nextCode = code;
    }

    static String[] payWechat(Activity activity, JSONObject order) {
        return answer();
    }

    static String[] payAlipay(Activity activity, String orderStr) {
        return answer();
    }

    private static String[] answer() {
        String code = nextCode == null ? "6001" : nextCode;
        nextCode = null;
        return new String[]{code, "9000".equals(code) ? "支付成功" : "支付未完成"};
    }
}
