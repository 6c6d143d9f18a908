package com.brividor.baseBaseUi.base.callback2;

import android.os.AsyncTask;

import com.brividor.network.core.Request;
import com.brividor.r.reflect.JsonConverter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts one API call through HttpManager: the request object travels as JSON in the form field
 * "data" (no field when it is null). A task sent with a tag is kept until it has finished, so
 * cancel and cancelByTag can stop it.
 */
public class RequestSender {

    private static final Map<String, HttpTask> tasks = new HashMap<String, HttpTask>();

    public static HttpTask send(String apiName, Object request, Class<?> responseClass, HttpCallback callback, String tag) {
        return send(apiName, request, responseClass, callback, tag, Request.Priority.NORMAL);
    }

    /**
     * HttpManager's three workers take the calls in the order they are sent; the priority does not
     * reorder them.
     */
    public static HttpTask send(String apiName, Object request, Class<?> responseClass, HttpCallback callback, String tag, Request.Priority priority) {
        RequestParams params = new RequestParams();
        if (request != null) {
            params.put("data", new JsonConverter().toJson(request));
        }
        HttpTask task = HttpManager.getInstance().post(apiName, params, responseClass, named(apiName, callback));
        if (task != null && tag != null) {
            synchronized (tasks) {
                Iterator<HttpTask> it = tasks.values().iterator();
                while (it.hasNext()) {
                    if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
                        it.remove();
                    }
                }
                tasks.put(tag, task);
            }
        }
        return task;
    }

    /**
     * HttpManager names a call by its URL, suffix and query included; the callback is told the api
     * name the call was sent with.
     */
    private static HttpCallback named(final String apiName, final HttpCallback callback) {
        if (callback == null) {
            return null;
        }
        return new HttpCallback() {
            @Override
            public void onLoading(String url, long total, long current) {
                callback.onLoading(apiName, total, current);
            }

            @Override
            public void onResponeStart(String url) {
                callback.onResponeStart(apiName);
            }

            @Override
            public void onSuccess(String url, Object result) {
                callback.onSuccess(apiName, result);
            }

            @Override
            public void onFailure(String url, Throwable throwable, int errorNo, String strMsg) {
                callback.onFailure(apiName, throwable, errorNo, strMsg);
            }
        };
    }

    /**
     * Stops the task sent with this tag; its callback gets nothing more.
     */
    public static void cancel(String tag) {
        HttpTask task;
        synchronized (tasks) {
            task = tasks.remove(tag);
        }
        if (task != null) {
            task.forceStop();
        }
    }

    /**
     * Stops every task whose tag starts with this callback class name ("name-apiName", as
     * ApiClient.buildTaskKey makes them).
     */
    public static void cancelByTag(String tag) {
        synchronized (tasks) {
            Iterator<Map.Entry<String, HttpTask>> it = tasks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HttpTask> entry = it.next();
                if (entry.getKey().startsWith(tag + "-")) {
                    entry.getValue().forceStop();
                    it.remove();
                }
            }
        }
    }

    /**
     * Stops every task sent with a tag.
     */
    public static void cancelAll() {
        synchronized (tasks) {
            for (HttpTask task : tasks.values()) {
                task.forceStop();
            }
            tasks.clear();
        }
    }
}
