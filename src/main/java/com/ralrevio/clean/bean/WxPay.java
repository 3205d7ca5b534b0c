package com.ralrevio.clean.bean;

/**
 * A WeChat order the server made, with what the WeChat app needs to pay it.
 */
public class WxPay {
    private String partnerid;
    private String prepayid;
    private String packageName;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
