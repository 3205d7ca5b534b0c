package com.ralrotix.base.base;

/**
 * EventBus message of a push the app received; type says what kind of push it is.
 */
public class PushEvent {
    private final int type;

    public PushEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
