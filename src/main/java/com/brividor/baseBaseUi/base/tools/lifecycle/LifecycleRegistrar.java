/*
 * Logs the lifecycle of every activity by registering one shared instance on the Application.
 * Nothing in the class unregisters it, so it stays attached for the application's lifetime.
 * getInstance and register are synchronized, so concurrent callers share one instance and attach
 * it only once.
 */
package com.brividor.baseBaseUi.base.tools.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brividor.baseBaseUi.base.util.AppLogger;

/**
 * Registers one set of activity lifecycle callbacks on the application, which log each page's
 * lifecycle in debug builds. Registering again does nothing.
 */
public class LifecycleRegistrar implements Application.ActivityLifecycleCallbacks {
    private static LifecycleRegistrar instance;
    private boolean registered;

    public static synchronized LifecycleRegistrar getInstance() {
        if (instance == null) {
            instance = new LifecycleRegistrar();
        }
        return instance;
    }

    public synchronized void register(Context context) {
        // When the context's application context is not an Application, nothing is registered and
        // the flag stays false, so a later call can still try again.
        if (!registered && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    private void log(Activity activity, String event) {
        // The flag is read on every event, so logging follows its current value rather than its
        // value at registration.
        if (AppLogger.debugEnabled) {
            AppLogger.infoWithTag("Lifecycle", activity.getClass().getSimpleName() + " " + event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
    }

    /**
     * Saving instance state is the one callback that is not logged.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
