package com.brividor.bus.dispatch.core;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus: greenrobot's default EventBus. Subscribers receive events in their
 * onEventMainThread methods, matched by the event's type.
 */
public class MessageBus {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
