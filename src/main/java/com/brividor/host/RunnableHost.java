package com.brividor.host;

/**
 * A page that posts work to the main thread and drops all of it when it goes away (see
 * HandlerHelper).
 */
public interface RunnableHost {
    boolean post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    boolean schedule(Runnable runnable, long delayMillis);

    void removeAllCallbacks();
}
