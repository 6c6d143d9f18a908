/*
 * Thin facade that forwards post, register and unregister to the MessageBus singleton.
 */
package com.brividor.util;

import com.brividor.bus.dispatch.core.MessageBus;

public class EventBusHelper {
    private static EventBusHelper instance;

    public static EventBusHelper getInstance() {
        // Takes the class lock on every call, and the inner block re-enters that same lock.
        synchronized (EventBusHelper.class) {
            if (instance == null) {
                synchronized (EventBusHelper.class) {
                    instance = new EventBusHelper();
                }
            }
            return instance;
        }
    }

    public void post(Object msg) {
        MessageBus.getInstance().post(msg);
    }

    public void register(Object subscriber) {
        MessageBus.getInstance().register(subscriber);
    }

    public void unregister(Object subscriber) {
        MessageBus.getInstance().unregister(subscriber);
    }
}
