package com.ralrotix.commonproject.bean;

/**
 * Badge types of a tab: none, a red dot, or a bubble.
 */
public final class BadgeType {
    public static final int NONE = 0;
    public static final int RED_POINT = 1;
    public static final int BUBBLE = 2;

    private BadgeType() {
    }
}
