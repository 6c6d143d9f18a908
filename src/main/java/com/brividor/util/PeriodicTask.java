/*
 * Runs a callback repeatedly on a java.util.Timer background thread, and scheduling begins in the
 * constructor. stop cancels and clears both the timer and the task. That lets a later start create
 * a new Timer, since a cancelled Timer cannot schedule again.
 */
package com.brividor.util;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTask {
    private Timer timer;
    private TimerTask task;
    private boolean running = false;
    public PeriodicTask(long delay,long period,final SuccessCallback callback) {
        timer=new Timer();
        start(delay,period,callback);
    }
    public void start(long delay, long period, final SuccessCallback callback) {
        // Each start makes a new task; if start is called twice without stop, both tasks run on
        // one timer, and stop's timer.cancel discards them all.
        task = new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success();
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, delay, period);
        running = true;
    }
    public boolean isRunning() {
        return running;
    }
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        running = false;
    }
    public interface SuccessCallback {
        void success();
    }
}
