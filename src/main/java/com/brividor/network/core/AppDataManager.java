/*
 * Runs requests on background threads and hands their results to the main thread. add numbers a
 * request and puts it in a priority queue. After start, each worker takes requests one at a time,
 * reads the disk cache or calls the network, lets the request parse the bytes, and posts delivery
 * to the main looper. Requests added before start wait in the queue until start runs.
 */
package com.brividor.network.core;

import android.os.Handler;
import android.os.Looper;

import com.brividor.image.loader.BasicNetwork;
import com.brividor.image.loader.DiskBasedCache;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The request queue: four worker threads take requests by priority, answer a GET from a fresh
 * cache entry or else from the network, and deliver the results on the main thread.
 */
public class AppDataManager {

    private static final int THREAD_POOL_SIZE = 4;

    private final DiskBasedCache cache;
    private final BasicNetwork network;
    /**
     * Priority order comes from how Request compares itself, not from this class.
     */
    private final PriorityBlockingQueue<Request<?>> queue = new PriorityBlockingQueue<Request<?>>();
    /**
     * Counts every add from 1 upward; AtomicInteger keeps the numbers unique when several threads
     * add at once.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only read and written inside synchronized start, so two racing calls cannot both start a
     * pool.
     */
    private boolean started;

    public AppDataManager(DiskBasedCache cache, BasicNetwork network) {
        this.cache = cache;
        this.network = network;
    }

    public DiskBasedCache getCache() {
        return cache;
    }

    /**
     * A second call returns at once, so the pool always stays at four threads.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (int i = 0; i < THREAD_POOL_SIZE; i++) {
            Thread dispatcher = new Thread("AppDataManager #" + (i + 1)) {
                @Override
                public void run() {
                    // take blocks until a request is present, so idle workers wait without
                    // spinning.
                    while (true) {
                        try {
                            process(queue.take());
                        } catch (InterruptedException e) {
                            // An interrupt ends this worker; nothing in this class interrupts it.
                            return;
                        }
                    }
                }
            };
            // Daemon threads do not keep the process alive on their own.
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }

    public <T> Request<T> add(Request<T> request) {
        // The number is set before the request is queued, so a worker never sees the request
        // without it.
        request.sequence = sequence.incrementAndGet();
        queue.add(request);
        return request;
    }

    private <T> void process(final Request<T> request) {
        // Requests canceled while waiting are dropped with no callback.
        if (request.isCanceled()) {
            return;
        }
        HttpCallbacks<T> result;
        try {
            // Only method 0 reads or writes the cache; every other method goes to the network.
            boolean cacheable = request.getMethod() == 0;
            DiskBasedCache.Entry entry = cacheable ? cache.get(request.getCacheKey()) : null;
            // An expired entry is not used, even if the network then fails; that failure is
            // delivered as an error.
            if (entry != null && !entry.isExpired()) {
                // Cached bytes are wrapped as a status-200 response so the request parses them the
                // same way as fresh data.
                result = request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders));
            } else {
                result = request.parseNetworkResponse(network.performRequest(request));
                // The cache is written only for a successful result that carries an entry; errors
                // and null entries leave it unchanged.
                if (cacheable && result.isSuccess() && result.cacheEntry != null) {
                    cache.put(request.getCacheKey(), result.cacheEntry);
                }
            }
        } catch (NetworkError e) {
            result = HttpCallbacks.error(e);
        } catch (RuntimeException e) {
            result = HttpCallbacks.error(new VolleyError(e));
        }
        final HttpCallbacks<T> delivered = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the request can be canceled while it is being processed.
                if (request.isCanceled()) {
                    return;
                }
                // Success means the error field is null, so the result is delivered even when it
                // is itself null.
                if (delivered.isSuccess()) {
                    request.deliverResponse(delivered.result);
                } else {
                    request.deliverError(delivered.error);
                }
            }
        });
    }
}
