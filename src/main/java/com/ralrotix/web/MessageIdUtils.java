package com.ralrotix.web;

import org.json.JSONObject;

/**
 * Page messages: a message name's dispatcher key, and the JavaScript call that hands a message
 * and its data to the page.
 */
public final class MessageIdUtils {
    private MessageIdUtils() {
    }

    /**
     * The same name always gives the same key; no name gives WeakDispatcher.ALL_KEYS.
     */
    public static int getMessageId(String name) {
        int id = name.trim().hashCode();
        return id == Integer.MIN_VALUE ? 0 : id;
    }

    /**
     * Fills the arguments of a call such as "javascript:handleMessage()": the message name and
     * its data, as JavaScript strings.
     */
    public static String buildMessageJs(String js, String message, Object data) {
        String call = js.endsWith("()") ? js.substring(0, js.length() - 2) : js;
        return call + "(" + JSONObject.quote(message) + ","
                + JSONObject.quote(data == null ? "" : String.valueOf(data)) + ")";
    }
}
