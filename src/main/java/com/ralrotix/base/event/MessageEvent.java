package com.ralrotix.base.event;

/**
 * EventBus message carrying a code.
 */
public class MessageEvent {
    public int code;

    public MessageEvent(int code) {
        this.code = code;
    }
}
