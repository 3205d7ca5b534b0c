package com.ralrotix.base.bean;

/**
 * Badge on a tab: type is a BadgeType value, click_type "1" clears a dot and "2" a bubble.
 */
public class BadgeBean {
    private int type;
    private String click_type;

    public int getType() {
        return type;
    }

    public String getClick_type() {
        return click_type;
    }
}
