package com.ralrevio.clean.bean;

/**
 * An Alipay order the server made: payPath is the signed order string.
 */
public class Alipay {
    private String payPath;

    public String getPayPath() {
        return payPath;
    }
}
