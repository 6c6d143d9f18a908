/*
 * Runs one HTTP job in the background and delivers its outcome to an HttpCallback. The download
 * constructor gives a save path and a resume flag, so doInBackground has the RequestExecutor write
 * the file and publish progress. The request constructor leaves that path null, so the executor
 * just runs the request. onPostExecute reports an HttpErrorException as a failure and turns a
 * string into the response type through JsonConverter, decrypting it first when needed. Any other
 * result goes to onSuccess, and forceStop silences all later callbacks.
 */
package com.brividor.baseBaseUi.base.callback2;

import org.apache.http.client.methods.HttpUriRequest;

import com.brividor.baseBaseUi.base.message.HttpErrorException;
import com.brividor.baseBaseUi.base.task.AsyncTaskBase;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.CryptoUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.r.reflect.JsonConverter;

public class HttpTask extends AsyncTaskBase<Object, Object, Object> {

    private HttpCallback listener = null;
    /**
     * Set only by forceStop; each listener call below checks it.
     */
    private boolean stopped = false;
    /**
     * Holds the save path for downloads and stays null for plain requests; doInBackground branches
     * on it.
     */
    private String url = null;
    private boolean resume = false;
    /**
     * Passed back to the listener: "download" for downloads, the request url otherwise.
     */
    private String tag = null;
    private Class<?> responseType = null;
    private RequestExecutor requestExecutor;
    private HttpUriRequest request;

    public HttpTask(RequestExecutor requestExecutor, HttpCallback listener, String url, boolean resume, HttpUriRequest request) {
        this.requestExecutor = requestExecutor;
        this.listener = listener;
        this.url = url;
        this.resume = resume;
        this.request = request;
        tag = "download";
    }

    public HttpTask(String url, Class<?> responseType, RequestExecutor requestExecutor, HttpCallback listener, HttpUriRequest request) {
        this.tag = url;
        this.requestExecutor = requestExecutor;
        this.listener = listener;
        this.request = request;
        this.responseType = responseType;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Progress values are laid out as type, tag, total bytes and current bytes. Only type 1 is
        // handled, and the numbers are parsed back from their string form.
        int type = Integer.valueOf(String.valueOf(values[0]));
        if(type==1){
            if (listener!=null && !stopped)
                listener.onLoading(String.valueOf(values[1]),Long.valueOf(String.valueOf(values[2])),Long.valueOf(String.valueOf(values[3])));
        }
        super.onProgressUpdate(values);
    }

    /**
     * 强制停止联网
     */
    public void forceStop() {
        // The listener is cleared, so onPostExecute and onProgressUpdate deliver nothing even if
        // the background work still finishes.
        listener = null;
        stopped = true;
        cancel(true);
        if (requestExecutor != null)
            requestExecutor.setStopped(true);
        if (AppLogger.debugEnabled){
            AppLogger.debugStatic("强制终止联网线程 cancel " + isCancelled() + "==" + this);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        if (AppLogger.debugEnabled){
            AppLogger.debugStatic("强制终止联网线程 isCancel "+isCancelled() + ", isStop " + stopped + "==" + this);
        }
        boolean runInUIThread = AppLogger.debugEnabled;
        if (listener != null) {
            if (result instanceof HttpErrorException) {
                HttpErrorException errorException = (HttpErrorException) result;
                if (!stopped) {
                    listener.onFailure(tag, errorException,
                            errorException.getCode(), errorException.getBody());
                }
            } else if (result instanceof String) {
                Object resul = null;
                if (responseType != null) {
                    JsonConverter conver = new JsonConverter();
                    try {
                        // An encrypted body is decrypted before parsing. A failure here is
                        // reported with code 1021 and leaves resul null, so onSuccess is not
                        // called.
                        if (CryptoUtils.isEncrypted((String) result)) {
                            try {
                                resul = conver.fromJson(
                                        CryptoUtils.decrypt((String) result, "YOUR_DECRYPTION_KEY"),
                                        responseType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!stopped) {
                                    listener.onFailure(tag,
                                            e, 1021, "gson解析出错:" + e.toString());
                                }
                            }
                        } else {
                            resul = conver.fromJson((String) result, responseType);
                        }
                    } catch (Exception e) {
                        if (AppLogger.debugEnabled) {
                            e.printStackTrace();
                            AppLogger.error("error json :" + (String) result);
                        }
                        if (!stopped) {
                            listener.onFailure(tag,
                                    e, 1021, "gson解析出错:" + e.toString());
                        }
                    }
                    // A parse that yields null sends neither a success nor a failure.
                    if (!stopped && resul != null) {
                        listener.onSuccess(tag, resul);
                    }
                } else {
                    // Without a response type the raw string is delivered.
                    if (!stopped) {
                        listener.onSuccess(tag, (String) result);
                    }
                }

            } else {
                // Any other result, including null, goes to onSuccess unchanged.
                if (!stopped) {
                    listener.onSuccess(tag, result);
                }
            }

        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // With no executor the task yields null, which onPostExecute passes to onSuccess.
        if (requestExecutor != null)
            if (!StringUtils.isEmpty(url)) { // 文件下载
                return requestExecutor.execute(url, resume, request,
                        new ProgressListener() {
                            @Override
                            public void onProgress(long totalBytes, long currentBytes, boolean done) {
                                // Relayed through publishProgress with type 1 to onProgressUpdate;
                                // the done flag is dropped.
                                if (listener != null)
                                    publishProgress(1, tag, totalBytes, currentBytes);
                            }
                        });
            } else {// 请求服务器返回json串
                return requestExecutor.execute(request);
            }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (AppLogger.debugEnabled){
            AppLogger.debugStatic("强制终止联网线程 onCancelled " + isCancelled() + "==" + this);
        }
    }
}
