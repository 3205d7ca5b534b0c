package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (see UMConfigure for why Umeng is not used here): each event
 * is logged and kept in memory, in order, instead of being sent to Umeng.
 */
public final class MobclickAgent {
    private static final List<Map<String, Object>> EVENTS = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Map<String, Object> event = new HashMap<>(attributes == null ? Collections.<String, Object>emptyMap() : attributes);
        event.put("eventId", eventId);
        EVENTS.add(event);
        Log.i("MobclickAgent", eventId + " " + attributes);
    }

    /** The events recorded so far, oldest first. */
    public static List<Map<String, Object>> recordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
