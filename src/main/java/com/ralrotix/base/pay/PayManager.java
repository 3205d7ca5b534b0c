package com.ralrotix.base.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a payment. type "wxpay" takes the WeChat order JSON (appId, partnerId, prepayId,
 * package, nonceStr, timeStamp, sign) and "alipay" the Alipay order JSON (orderStr). The result
 * reaches the callback on the main thread.
 */
public final class PayManager {
    public static final String TYPE_WECHAT = "wxpay";
    public static final String TYPE_ALIPAY = "alipay";

    private PayManager() {
    }

    public static void pay(Activity activity, String type, String orderJson, final PayCallback callback) {
        String code;
        String message;
        try {
            JSONObject order = new JSONObject(orderJson);
            if (TYPE_WECHAT.equals(type) && !order.optString("prepayId").isEmpty()) {
                String[] result = PaymentChannel.payWechat(activity, order);
                code = result[0];
                message = result[1];
            } else if (TYPE_ALIPAY.equals(type) && !order.optString("orderStr").isEmpty()) {
                String[] result = PaymentChannel.payAlipay(activity, order.optString("orderStr"));
                code = result[0];
                message = result[1];
            } else {
                code = "4000";
                message = "订单信息错误";
            }
        } catch (JSONException e) {
            code = "4000";
            message = "订单信息错误";
        }
        final String resultCode = code;
        final String resultMessage = message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onBackResult(resultCode, resultMessage);
            }
        });
    }
}
