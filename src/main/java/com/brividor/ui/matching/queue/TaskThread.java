/*
 * Runs a task's timeout check. The thread posts a delayed runnable to the main looper; after
 * timeOut milliseconds the runnable marks an unfinished task as timed out and calls its listener.
 */
package com.brividor.ui.matching.queue;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TaskThread extends Thread {
    private ConsumptionTask task;

    public ConsumptionTask getTask() {
        return task;
    }

    @Override
    public void run() {
        super.run();
        // setTask must run before start; a timeOut of 0 means no check at all.
        if (task.timeOut == 0) {
            return;
        }
        Log.e("Post", "记录当前任务，任务id:" + task.taskNo + "超时时间" + task.timeOut / 1000 + "s");
        handler.postDelayed(runnable, task.timeOut);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //超时判断
            if (!task.isResult) {
                task.isTimeOut = true;
                task.onTimeOutLinsenet.timeOut(getTask());
            }
            handler.removeCallbacks(runnable);
        }
    };

    public TaskThread setTask(ConsumptionTask task) {
        this.task = task;
        return this;
    }
}
