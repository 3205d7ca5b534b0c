/*
 * Callback that reports an item's position as one int value.
 */
package com.ralrotix.base.base.adapter;

/**
 * 标记当前item处于什么位置
 */
public interface PositionListener {
    void onPosition(int position);
}
