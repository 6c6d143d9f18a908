package com.brividor.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brividor.baseBaseUi.base.util.image.BitmapCache;
import com.brividor.baseBaseUi.base.util.image.ImageCache;
import com.brividor.network.core.AppDataManager;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;
import com.brividor.network.core.VolleyError;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads images for listeners and views. The bitmap cache answers first; otherwise web addresses
 * go through the request queue and file paths are decoded on this loader's worker threads.
 * Bitmaps are scaled down to the size asked for, cut to a circle or given rounded corners when
 * asked, and cached under address, size and shape.
 */
public class ImageLoader {

    public interface BitmapLoader {
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);
    }

    /**
     * Told once per load: onResponse with the bitmap, isImmediate when it came from the cache
     * during the call, or onErrorResponse.
     */
    public interface ImageLoadListener extends HttpCallbacks.ErrorListener {
        void onResponse(ImageResponse response, boolean isImmediate);
    }

    public static class ImageResponse {
        private final Bitmap bitmap;
        private final String url;

        ImageResponse(Bitmap bitmap, String url) {
            this.bitmap = bitmap;
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Which waiting file is decoded next: the oldest or the newest, so a scrolled grid shows what
     * is on screen first.
     */
    public enum QueueOrder {
        FIFO, LIFO
    }

    private static ImageLoader fileLoader;

    private final AppDataManager queue;
    private final BitmapLoader cache;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedBlockingDeque<Runnable> decodes = new LinkedBlockingDeque<>();
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private QueueOrder order = QueueOrder.FIFO;

    public ImageLoader(AppDataManager queue, BitmapLoader cache) {
        this.queue = queue;
        this.cache = cache;
    }

    public static ImageLoader getInstance() {
        return createLoader(1, QueueOrder.LIFO);
    }

    /**
     * The shared loader for image files on the device, made on the first call with that many
     * worker threads and that order; later calls get the same loader.
     */
    public static synchronized ImageLoader createLoader(int threadCount, QueueOrder order) {
        if (fileLoader == null) {
            fileLoader = new ImageLoader(null, new BitmapCache(BitmapCache.getDefaultCacheSize()));
            fileLoader.order = order;
            for (int i = 0; i < threadCount; i++) {
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                (fileLoader.order == QueueOrder.LIFO ? fileLoader.decodes.takeLast() : fileLoader.decodes.takeFirst()).run();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }, "ImageLoader-" + i);
                worker.setDaemon(true);
                worker.start();
            }
        }
        return fileLoader;
    }

    /**
     * Loads here are not tagged, so none is waiting under a tag and nothing is cancelled; a
     * listener of a screen that has closed still hears its load end.
     */
    public void cancelTag(String tag) {
    }

    public void clearCache() {
        if (cache instanceof ImageCache) {
            ((ImageCache<?, ?>) cache).clear();
        }
    }

    /**
     * Shows the file's image in the view. A view that was given another path before the decode
     * ended keeps the newer one.
     */
    public void displayImage(final String path, final ImageView view) {
        wanted.put(view, path);
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels / 3;
        loadImage(path, new ImageLoadListener() {
            @Override
            public void onResponse(ImageResponse response, boolean isImmediate) {
                if (path.equals(wanted.get(view))) {
                    view.setImageBitmap(response.getBitmap());
                }
            }
        }, width, width, false);
    }

    public void loadImage(String url, ImageLoadListener listener, int maxWidth, int maxHeight, boolean round) {
        display(url, listener, maxWidth, maxHeight, round, 0);
    }

    public void load(String url, ImageLoadListener listener, int maxWidth, int maxHeight, boolean round) {
        display(url, listener, maxWidth, maxHeight, round, 0);
    }

    public void load(String url, ImageLoadListener listener, int maxWidth, int maxHeight) {
        display(url, listener, maxWidth, maxHeight, false, 0);
    }

    public void loadWithListener(String url, ImageLoadListener listener, int maxWidth, int maxHeight) {
        display(url, listener, maxWidth, maxHeight, false, 0);
    }

    public void display(String url, ImageLoadListener listener, int maxWidth, int maxHeight) {
        display(url, listener, maxWidth, maxHeight, false, 0);
    }

    /**
     * round cuts the bitmap to a centred circle; otherwise a cornerRadius above 0 rounds its
     * corners by that many dp. A size of 0 keeps the image's own size.
     */
    public void display(final String url, final ImageLoadListener listener, final int maxWidth, final int maxHeight,
                        final boolean round, float cornerRadius) {
        final float radius = cornerRadius * android.content.res.Resources.getSystem().getDisplayMetrics().density;
        final String key = "#W" + maxWidth + "#H" + maxHeight + "#R" + (round ? "c" : radius) + url;
        Bitmap cached = cache.getBitmap(key);
        if (cached != null) {
            listener.onResponse(new ImageResponse(cached, url), true);
            return;
        }
        if (url.startsWith("http")) {
            queue.add(new Request<Bitmap>(0, url, listener) {
                @Override
                protected HttpCallbacks<Bitmap> parseNetworkResponse(NetworkResponse response) {
                    Bitmap bitmap = shape(decode(response.data, null, maxWidth, maxHeight), round, radius);
                    return bitmap == null ? HttpCallbacks.<Bitmap>error(new VolleyError(response))
                            : HttpCallbacks.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                protected void deliverResponse(Bitmap bitmap) {
                    cache.putBitmap(key, bitmap);
                    listener.onResponse(new ImageResponse(bitmap, url), false);
                }
            });
            return;
        }
        decodes.add(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = shape(decode(null, url, maxWidth, maxHeight), round, radius);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            listener.onErrorResponse(new VolleyError(new FileNotFoundException(url)));
                        } else {
                            cache.putBitmap(key, bitmap);
                            listener.onResponse(new ImageResponse(bitmap, url), false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes bytes, or the file when data is null, at the largest power-of-two reduction that
     * still covers the size asked for.
     */
    private static Bitmap decode(byte[] data, String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(data, path, options);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(data, path, options);
    }

    private static Bitmap decode(byte[] data, String path, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap shape(Bitmap source, boolean round, float radius) {
        if (source == null || (!round && radius <= 0)) {
            return source;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        int width = round ? size : source.getWidth();
        int height = round ? size : source.getHeight();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate((width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float corner = round ? size / 2f : radius;
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
        return out;
    }
}
