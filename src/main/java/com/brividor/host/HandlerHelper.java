package com.brividor.host;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * One main-thread Handler for all hosts. Each runnable is posted with its host as the token, so
 * removeAllCallbacks drops only that host's work.
 */
public class HandlerHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean post(RunnableHost host, Runnable runnable) {
        return schedule(host, runnable, 0);
    }

    public static boolean postDelayed(RunnableHost host, Runnable runnable, long delayMillis) {
        return schedule(host, runnable, delayMillis);
    }

    /**
     * A negative delay runs as soon as possible.
     */
    public static boolean schedule(RunnableHost host, Runnable runnable, long delayMillis) {
        return HANDLER.postAtTime(runnable, host, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public static void removeAllCallbacks(RunnableHost host) {
        HANDLER.removeCallbacksAndMessages(host);
    }
}
