/*
 * Keeps one shared queue of tasks and hands them to a listener one at a time. addTask dispatches a
 * task at once only when no queued task is unfinished. exOk removes the finished task, then
 * dispatches the first unfinished one or reports noTask. A listener must be set before adding,
 * since addTask queues but does not dispatch a task when none is set. setTimeOut routes a task's
 * timer to the listener.
 */
package com.brividor.ui.matching.queue;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 排队任务链类(队列)
 */
public class LineUpTaskHelp<T extends ConsumptionTask> {

    private LinkedList<T> lineUpBeans = new LinkedList<>();
    private static LineUpTaskHelp lineUpTaskHelp;
    private OnTaskListener onTaskListener;

    /**
     * Creates the instance on the first call and returns that same raw-typed instance afterwards.
     */
    public static LineUpTaskHelp getInstance() {
        if (lineUpTaskHelp == null) {
            lineUpTaskHelp = new LineUpTaskHelp();
        }
        return lineUpTaskHelp;
    }

    private LineUpTaskHelp() {
    }

    /**
     * 加入任务
     */
    public void addTask(T lineUpBean) {
        if (lineUpBeans == null) {
            return;
        }
        // The check runs before the new task is appended, so only earlier tasks count. With an
        // empty queue, task A is dispatched and then stored; B, added while A is unfinished, is
        // only stored.
        Log.e("Post", "任务加入排队中" + lineUpBean.taskNo);
        //是否执行任务
        if (!chackTask()) {
            //执行
            if (onTaskListener != null) {
                onTaskListener.exNextTask(lineUpBean);
            }
        }
        lineUpBeans.addLast(lineUpBean);
    }

    private void deleteTask(T lineUpBean) {
        if (lineUpBeans == null || lineUpBean == null) {
            return;
        }
        deleteTaskNoAll(lineUpBean.taskNo);
    }

    /**
     * 检测是否还有任务
     */
    public boolean chackTask() {
        // Returns true if any queued task has isResult false; an empty queue gives false.
        if (lineUpBeans != null && lineUpBeans.size() > 0) {
            for (int i = 0; i < lineUpBeans.size(); i++) {
                if (!lineUpBeans.get(i).isResult) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public T getFirst() {
        if (lineUpBeans != null) {
            for (int i = 0; i < lineUpBeans.size(); i++) {
                if (!lineUpBeans.get(i).isResult) {
                    return lineUpBeans.get(i);
                }
            }
        }
        return null;
    }

    public void exOk(T lineUpBean) {
        // Continuing the example, exOk(A) removes the first task numbered like A, then dispatches
        // B, which is still unfinished.
        deleteTask(lineUpBean);
        //运行下个任务
        if (lineUpBeans == null) {
            return;
        }
        //是否执行任务
        if (chackTask()) {
            //执行
            if (onTaskListener != null) {
                // This is the first queued task whose isResult is false.
                onTaskListener.exNextTask(
                        getFirst()
                );
            }
        } else {
            if (onTaskListener != null) {
                onTaskListener.noTask();
            }
        }
    }

    public void deleteTaskNoAll(String taskNo) {
        if (lineUpBeans != null) {
            Iterator<T> iterator = lineUpBeans.iterator();
            // Null or empty taskNo removes nothing; only the first match is removed.
            if (TextUtils.isEmpty(taskNo)) return;
            while (iterator.hasNext()) {
                T messageBean = iterator.next();
                if (messageBean.taskNo.equals(taskNo)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void deletePlanNoAll(String planNo) {
        if (lineUpBeans != null) {
            Iterator<T> iterator = lineUpBeans.iterator();
            // Unlike deleteTaskNoAll, every task with this planNo is removed.
            if (TextUtils.isEmpty(planNo)) return;
            while (iterator.hasNext()) {
                T messageBean = iterator.next();
                if (messageBean.planNo.equals(planNo)) {
                    iterator.remove();
                }
            }
        }
    }

    public interface OnTaskListener<T extends ConsumptionTask> {
        void exNextTask(T task);

        void noTask();

        void timeOut(T task);
    }


    public LineUpTaskHelp<T> setOnTaskListener(OnTaskListener<T> onTaskListener) {
        this.onTaskListener = onTaskListener;
        return this;
    }

    public void setTimeOut(T task) {
        // The callback reads onTaskListener when the timer fires, so whichever listener is set at
        // that moment receives the timeout.
        task.setOnTimeOutLinsenet(new ConsumptionTask.OnTimeOutLinsenet() {
            @Override
            public void timeOut(ConsumptionTask task) {
                if (onTaskListener != null) {
                    onTaskListener.timeOut(task);
                }
            }
        });
        task.openTime();
    }
}
