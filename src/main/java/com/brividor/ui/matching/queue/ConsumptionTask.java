/*
 * Describes one queued task: its plan and task numbers, completion and timeout flags, and the
 * callback that openTime's TaskThread fires if the task is unfinished after timeOut milliseconds.
 */
package com.brividor.ui.matching.queue;

/**
 * 定义消息消费体
 */
public class ConsumptionTask {
    public String planNo;
    public String taskNo;
    public long timeOut;
    public boolean isResult;//是否已经完成
    public boolean isTimeOut;//超时！！！
    public OnTimeOutLinsenet onTimeOutLinsenet;

    public void openTime() {
        //开启
        new TaskThread().setTask(this).start();
    }

    public void setOnTimeOutLinsenet(OnTimeOutLinsenet onTimeOutLinsenet) {
        this.onTimeOutLinsenet = onTimeOutLinsenet;
    }

    public interface OnTimeOutLinsenet {
        void timeOut(ConsumptionTask task);
    }

}
