package com.ralrevio.clean.net;

/**
 * Names sent with the app's events: the log type and the user actions.
 */
public class Iconst {
    public enum State {
        view, click, state
    }

    public enum Action {
        VIEW_OPEN, CLICK_OPEN
    }
}
