package com.brividor.baseBaseUi.base.callback2;

/**
 * Receives the stages of one request. The first argument is the api name (or the save path of a
 * download) the request was made with.
 */
public interface HttpCallback {

    /**
     * Download progress in bytes.
     */
    void onLoading(String apiName, long total, long current);

    /**
     * Called on the calling thread just before the request is queued.
     */
    void onResponeStart(String apiName);

    /**
     * The parsed response object, the body string when no response class was given, or the saved
     * file of a download.
     */
    void onSuccess(String apiName, Object result);

    void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg);
}
