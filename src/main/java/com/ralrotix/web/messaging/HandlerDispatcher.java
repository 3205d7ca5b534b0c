package com.ralrotix.web.messaging;

import android.os.Handler;
import android.os.Message;

/**
 * A Message Dispatcher that will use the message queue to
 * dispatch event to the Handlers.
 */
public class HandlerDispatcher extends WeakDispatcher<Handler, Message> {
    @Override
    protected void deliver(Handler listener, Message deliverable) {
        if (listener == null || deliverable == null) return;
        // Each handler gets its own copy, because one Message object cannot sit in two queues at
        // once.
        Message msg = new Message();
        msg.copyFrom(deliverable);
        listener.sendMessage(msg);
    }
}
