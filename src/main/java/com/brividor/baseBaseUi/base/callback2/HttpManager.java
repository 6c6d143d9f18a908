/*
 * Holds one shared Apache HttpClient with pooled thread-safe connections, timeouts, gzip handling
 * and a common header map. It turns POST, GET and download calls into HttpTask jobs that run on a
 * static pool of three threads. A POST builds its query string and body from RequestParams,
 * prefixes the server host, checks connectivity and copies the session id into the common headers
 * before the task starts. Interceptors add every entry of the header map to each outgoing request
 * and replace gzip-encoded response bodies with a decompressing wrapper. Results and failures
 * reach the caller through the HttpCallback passed in.
 */
package com.brividor.baseBaseUi.base.callback2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.config.UrlConstants;
import com.brividor.baseBaseUi.base.message.HttpErrorException;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpManager {

    /**
     * Static settings read by each constructor; changing them later does not affect clients
     * already built.
     */
    private static int maxConnectionsPerRoute = 10;
    private static int timeout = 40 * 1000;// Timeout in milliseconds for the pool, the connection and the socket
    /**
     * Given to the retry handler installed on the client at the end of the constructor.
     */
    private static int retryCount = 3;
    private static int threadPoolSize = 3;

    private final HttpContext httpContext;
    private final DefaultHttpClient httpClient;

    /**
     * Created lazily by getInstance; direct constructor calls build independent clients that still
     * share the static executor.
     */
    private static HttpManager instance;
    private Context context;

    public HttpManager(Context context) {
        this.context = context;

        // Create and initialize default HTTP parameters
        BasicHttpParams hParams = new BasicHttpParams();

        // The pool wait, socket read and connect timeouts all use the same 40 second value, with
        // up to 10 connections per route and 10 in total.
        ConnManagerParams.setTimeout(hParams, timeout);
        ConnManagerParams.setMaxConnectionsPerRoute(hParams, new ConnPerRouteBean(maxConnectionsPerRoute));
        ConnManagerParams.setMaxTotalConnections(hParams, 10);

        // Set the default socket timeout (SO_TIMEOUT)
        // the time to wait for data – after establishing the connection
        // maximum period inactivity between two consecutive data packets)
        // in milliseconds.
        HttpConnectionParams.setSoTimeout(hParams, timeout);
        // Set the timeout in milliseconds until a connection is established.
        HttpConnectionParams.setConnectionTimeout(hParams, timeout);

        HttpConnectionParams.setTcpNoDelay(hParams, true);
        HttpConnectionParams.setSocketBufferSize(hParams, 8192);
        HttpProtocolParams.setVersion(hParams, HttpVersion.HTTP_1_1);

        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(hParams,
                schemeRegistry);

        // One synchronized context is shared by every request and worker thread of this manager.
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());

        httpClient = new DefaultHttpClient(cm, hParams);
        // request拦截器
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

            @Override
            public void process(HttpRequest request, HttpContext context) {
                // An existing Accept-Encoding header is kept; otherwise gzip is requested, and the
                // response interceptor below decompresses it.
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
                // Locks the synchronized map while iterating, so a concurrent addHeader or remove
                // cannot break the iteration.
                synchronized (HttpManager.this.headers) {
                    Iterator<String> iter = HttpManager.this.headers.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (AppLogger.debugEnabled){
                            AppLogger.error("addheader=== " + key);
                        }
                        // addHeader rather than setHeader, so a key already present on the request
                        // gets a second value.
                        request.addHeader(key, HttpManager.this.headers.get(key));
                    }
                }
            }
        });
        // response拦截器
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

            @Override
            public void process(HttpResponse response, HttpContext context) {
                final HttpEntity entity = response.getEntity();
                if (entity == null) {
                    return;
                }
                final Header encoding = entity.getContentEncoding();
                if (AppLogger.debugEnabled){
                    AppLogger.error("使用encoding " + encoding);
                }

                if (encoding != null) {
                    for (HeaderElement element : encoding.getElements()) {
                        if (AppLogger.debugEnabled){
                            AppLogger.error("使用gzip压缩了 " + element.getName());
                        }
                        // Only a gzip element triggers wrapping; bodies with other encodings pass
                        // through unchanged.
                        if (element.getName().equalsIgnoreCase("gzip")) {
                            response.setEntity(new GzipEntity(response
                                    .getEntity()));
                            return;
                        }
                    }
                }
            }
        });

        // Set HttpRequestRetryHandler.
        httpClient.setHttpRequestRetryHandler(new HttpRetryHandler(retryCount));

        // The map must exist before any request runs, because the request interceptor reads it. It
        // starts with Connection: Close, which asks the server to close each connection after the
        // response.
        headers = Collections.synchronizedMap(new HashMap<String, String>());
        headers.put("Connection", "Close");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, bound to the
     * application context.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Names worker threads with a running number and sets their priority one below normal.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AAHLHttp #" + counter.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    };

    /**
     * Shared by all instances: at most three requests or downloads run at once, and the rest wait
     * in the queue.
     */
    private static final Executor executor = Executors.newFixedThreadPool(threadPoolSize, threadFactory);

    private String charset = "utf-8";

    /**
     * Holds the executor of the latest download only; request tasks get their own local executor.
     */
    private RequestExecutor requestExecutor = null;

    private boolean cancelled = false;

    /**
     * Decompresses on read. The length is reported as -1 because the decompressed size is unknown,
     * which makes FileDownloader read until the stream ends.
     */
    private static class GzipEntity extends HttpEntityWrapper {
        public GzipEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public InputStream getContent() throws IOException {
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            return -1;
        }
    }

    private final Map<String, String> headers;

    /**
     * A header added here goes on every later request from this manager until it is removed.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * post请求
     */
    public HttpTask post(String url, RequestParams params, Class<?> responseClazz, HttpCallback callback) {
        return postWithSuffix(url, params, responseClazz, null, callback);
    }

    public HttpTask postWithSuffix(String url, RequestParams params, Class<?> responseClazz, String suffix, HttpCallback callback) {
        return postFile(null, url, params, responseClazz, suffix, callback);
    }

    /**
     * A null host means buildPostRequest uses the configured server host.
     */
    public HttpTask postFile(String host, String url, RequestParams params, Class<?> responseClazz, String suffix, HttpCallback callback) {
        AppLogger.infoWithTag("Test","postFile--url=======================>"+url);
        // For the two publishing endpoints the entity is built with withParams true and buildUrl
        // leaves off the query string. All other URLs carry their params in the query string, and
        // their entity is built with withParams false.
        HttpEntity entity = buildEntity(params, url.contains("/dynamic/publishDynamic") || url.contains("/enga/addEngaInfo"));
        // URL_SUFFIX goes before the query string, so buildPostRequest finds it in the url and
        // does not add it again. Example: '/user/info' with a=1 becomes '/user/info' + URL_SUFFIX
        // + '?a=1', and then the server host is prefixed.
        return executePost(host, buildUrl(url + UrlConstants.URL_SUFFIX, params), null, responseClazz, entity, suffix, callback);
    }

    /**
     * Returns null instead of a task when buildPostRequest reports no network; by then the
     * callback, if there is one and the manager is not cancelled, has already received onFailure.
     */
    private HttpTask executePost(String host, String url, String api, Class<?> responseClazz, HttpEntity entity, String suffix, HttpCallback callback) {
        HttpTask task = null;
        try {
            HttpUriRequest request = buildPostRequest(host, url, api, entity, callback);
            // The suffix argument is forwarded as executeRequest's contentType.
            task = executeRequest(url, responseClazz, httpClient, httpContext, request, suffix, callback);
        } catch (HttpErrorException e) {
            // no network: the task is not started
        }
        return task;
    }

    private HttpUriRequest buildPostRequest(String host, String url, String api, HttpEntity entity, HttpCallback callback) throws HttpErrorException {
        HttpUriRequest request = null;

        AppPreferences settingInfo = AppPreferences.getInstance();

        // With no host, the prefix is the server address, BaseApplication.getServerHost().
        if (StringUtils.isEmpty(host)) {
            host = BaseApplication.getInstance().getServerHost();
        }
        StringBuilder spec = new StringBuilder();
        spec.append(host).append(url);
        if (StringUtils.isEmpty(api)) {
            api = UrlConstants.URL_SUFFIX;
        }
        // The suffix is appended only when the url does not already contain it, so callers may
        // pass urls with or without it.
        if (url.indexOf(api) == -1) {// 当传入的字符串不包含最后的字符时，调用indexOf(String str)方法将返回-1
            spec.append(api);
        }

        if (AppLogger.debugEnabled){
            AppLogger.debugStatic("URL=" + spec.toString());
            AppLogger.debugStatic("request<=======================");
        }

        NetworkStateChecker stateChecker = new NetworkStateChecker(BaseApplication.getInstance());
        if (AppLogger.debugEnabled){
            AppLogger.error("网络连接是否可用isNetworkConnected = " + stateChecker.isNetworkConnected() + ", isAvailable " + stateChecker.isAvailable() + ", isAvailable(mContext) " + NetworkStateChecker.isAvailable(context));
        }

        // On API levels above 9 a missing connection stops the request. With no callback the error
        // is thrown; with a callback it is first reported through onFailure. When cancelled is
        // set, the check falls through and the request is still built.
        if (!stateChecker.isNetworkConnected() && Build.VERSION.SDK_INT > 9) {
            // 无可用网络
            HttpErrorException errorException = new HttpErrorException(10002, BaseApplication.getInstance().getString(StringRes.str_network_error), BaseApplication.getInstance().getString(StringRes.str_network_error), false);
            if (callback == null)
                throw errorException;
            else {
                if (!cancelled){
                    callback.onFailure(url, errorException, errorException.getCode(), errorException.getBody());
                    throw errorException;
                }
            }
        }

        // sessionId is stored in the shared header map, so it stays on all later requests until it
        // is overwritten or cleared in preferences.
        String sessionId = settingInfo.getSessionId();
        if (!StringUtils.isEmpty(sessionId)) {
            this.addHeader("sessionId", sessionId);
        } else {
            headers.remove("sessionId");
        }

        if (AppLogger.debugEnabled){
            if (url.startsWith("http://192.")){
                request = new HttpPost(url);
                attachEntity((HttpEntityEnclosingRequestBase) request, entity);
            }else {
                request = new HttpPost(spec.toString());
                attachEntity((HttpEntityEnclosingRequestBase) request, entity);
            }

        }else {
            request = new HttpPost(spec.toString());
            attachEntity((HttpEntityEnclosingRequestBase) request, entity);
        }
        return request;
    }

    /**
     * A plain GET of a full url with no callback, so the result is not delivered anywhere. No host
     * prefix or connectivity check applies, and the session header is whatever the map last held.
     */
    public HttpTask get(String url) {
        HttpUriRequest request = new HttpGet(url);
        return executeRequest("", null, httpClient, httpContext, request, null, null);
    }


    /**
     * 下载文件
     *
     * @param saveFilePath  文件的保存路徑
     * @param resume        true 代表断点续传. false代表重新下载
     * @param callback      异步回调
     */
    public HttpTask download(String url, RequestParams params, String saveFilePath, boolean resume, int taskCount, HttpCallback callback) {
        //添加参数
        HttpUriRequest request = new HttpGet(buildUrl(url, params));
        //创建任务
        requestExecutor = new RequestExecutor(httpClient, httpContext, charset, taskCount);
        // Passing saveFilePath in the url slot makes the task take its download branch.
        HttpTask task = new HttpTask(requestExecutor, callback, saveFilePath, resume, request);
        task.executeOnExecutor(executor);
        return task;
    }

    /**
     * 请求的执行
     */
    protected HttpTask executeRequest(String url, Class<?> responseClazz, DefaultHttpClient client, HttpContext context, HttpUriRequest request, String contentType, HttpCallback callback) {
        // Content-Type is set only for a non-empty value, which for POSTs is the suffix argument.
        if (!TextUtils.isEmpty(contentType)) {
            request.addHeader("Content-Type", contentType);
        }
        // onResponeStart fires on the calling thread before the task is queued.
        if (callback != null)
            callback.onResponeStart(url);

        // Each request gets a fresh executor, so forceStop on one task stops only that task's
        // executor.
        RequestExecutor requestExecutor = new RequestExecutor(httpClient, context, charset);
        HttpTask task = new HttpTask(url, responseClazz, requestExecutor, callback, request);
        task.executeOnExecutor(executor);
        return task;
    }

    /**
     * Synchronized on the manager. Null params give a null entity, and the POST is then sent
     * without a body.
     */
    private synchronized HttpEntity buildEntity(RequestParams params, boolean withParams) {
        HttpEntity entity = null;
        if (params != null) {
            entity = BaseApplication.getInstance().buildHttpEntity(params, withParams);
        }
        return entity;
    }

    /**
     * Example: '/x' with params a=1 and b=2 gives '/x?a=1&b=2', in the map's iteration order. The
     * two publishing paths are returned unchanged, and null params leave the url as it is.
     */
    public static String buildUrl(String url, RequestParams params) {
        String tempUrl = url;
        AppPreferences settingInfo = AppPreferences.getInstance();
        AppLogger.infoWithTag("Test","url=======================>"+url);
        if (url.contains("/dynamic/publishDynamic") || url.contains("/enga/addEngaInfo")) {

        } else {
            if (params != null)
                tempUrl += "?" + params.toEncodedString();
            if (AppLogger.debugEnabled){
                AppLogger.infoWithTag("Test","tempUrl=======================>"+tempUrl);
            }
        }

        return tempUrl;
    }

    /**
     * Leaves the request without a body when entity is null.
     */
    private HttpEntityEnclosingRequestBase attachEntity(
            HttpEntityEnclosingRequestBase request, HttpEntity entity) {
        if (null != entity)
            request.setEntity(entity);

        return request;
    }

}
