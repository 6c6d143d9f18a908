package com.brividor.bus.dispatch.core;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus: a greenrobot EventBus. Subscribers receive events in their
 * onEventMainThread methods, matched by the event's type. Screens register each time they show
 * and unregister once, so registering a subscriber that is already registered does nothing.
 */
public class MessageBus {
    private static final EventBus instance = new EventBus() {
        @Override
        public synchronized void register(Object subscriber) {
            if (!isRegistered(subscriber)) {
                super.register(subscriber);
            }
        }
    };

    public static EventBus getInstance() {
        return instance;
    }
}
