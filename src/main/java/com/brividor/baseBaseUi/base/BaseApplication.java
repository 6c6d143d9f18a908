/*
 * Abstract application base that sets up process-wide services and leaves environment details such
 * as hosts, channel, platform info and logout to a subclass. onCreate registers the static
 * instance first, then initialises screen adaptation and file naming, records the screen size in
 * AppPreferences, stores display density and registers lifecycle tracking. Image loaders and the
 * request queue are built lazily by getters. One AppDataManager is shared by three ImageLoader
 * variants: disk-cached, memory-cached, and one with a flagged bitmap cache.
 */
package com.brividor.baseBaseUi.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brividor.baseBaseUi.base.callback2.RequestParams;
import com.brividor.baseBaseUi.base.tools.lifecycle.LifecycleRegistrar;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.image.BitmapCache;
import com.brividor.baseBaseUi.base.util.image.ImageDiskCache;
import com.brividor.image.loader.ImageLoader;
import com.brividor.image.loader.Volley;
import com.brividor.network.core.AppDataManager;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public abstract class BaseApplication extends Application {
    public static Object sharedLock;
    /**
     * -1 means not yet set; onCreate fills both from the display metrics.
     */
    private int densityDpi = -1;
    private float density = -1;
    private static BaseApplication instance;
    private BitmapCache bitmapMemoryCache;
    private ImageLoader dataHelper;
    private AppDataManager dataManager;
    /**
     * 0 until a caller sets it; this class never measures it.
     */
    private int statusBarHeight = 0;
    private ImageDiskCache imageDiskCache;

    public static void setInstance(BaseApplication instance) {
        BaseApplication.instance = instance;
    }

    /**
     * Synchronized on the application object, so one thread at a time adds platformInfo and builds
     * an entity. Returns null when requestParams is null.
     */
    public synchronized HttpEntity buildHttpEntity(RequestParams requestParams,
                                                   boolean needSession) {
        HttpEntity httpEntity = null;
        if (requestParams != null) {
            JSONObject platformInfo = getPlatformInfo();
            if (platformInfo != null) {
                try {
                    // The JSON text is URL-encoded as UTF-8, so {"a":1} becomes %7B%22a%22%3A1%7D.
                    // If encoding throws, the raw JSON is put instead, so the key is present
                    // whenever getPlatformInfo returns non-null.
                    requestParams.put(
                            "platformInfo",
                            URLEncoder.encode(platformInfo.toString(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    requestParams.put("platformInfo", platformInfo.toString());
                }
            }

            httpEntity = requestParams.toHttpEntity(needSession);
        }

        return httpEntity;

    }

    /**
     * Clears only the two memory caches; the disk cache is cleared by clearPrimaryCache. Either
     * cache may still be null if its getter was never called.
     */
    public void clearImageCaches() {
        if (imageMemoryCache != null) {
            imageMemoryCache.clear();
        }
        if (bitmapMemoryCache != null) {
            bitmapMemoryCache.clear();
        }
    }

    private BitmapCache imageMemoryCache;
    private ImageLoader imageDataHelper;
    private ImageLoader bitmapDataHelper;

    public void clearPrimaryCache() {
        if (imageDiskCache != null) {
            imageDiskCache.clear();
        }
    }

    /**
     * Each init method fills only fields that are still null, so repeated getter calls reuse the
     * same objects. All three can create the shared request queue, and whichever getter runs first
     * creates it.
     */
    private void initPrimaryHelpers() {
        if (dataManager == null) {
            dataManager = Volley.newRequestQueue(BaseApplication.getInstance());
        }
        if (imageDiskCache == null) {
            imageDiskCache = new ImageDiskCache(ImageDiskCache.getInstance());
        }
        if (dataHelper == null) {
            dataHelper = new ImageLoader(dataManager,
                    imageDiskCache);
        }

    }

    private void initBitmapHelpers() {
        if (dataManager == null) {
            dataManager = Volley.newRequestQueue(BaseApplication.getInstance());
        }
        if (bitmapMemoryCache == null) {
            // Uses the same default size as the image cache but passes true, which is the only
            // difference between the two memory caches.
            bitmapMemoryCache = new BitmapCache(BitmapCache.getDefaultCacheSize(), true);
        }
        if (bitmapDataHelper == null) {
            bitmapDataHelper = new ImageLoader(dataManager,
                    bitmapMemoryCache);
        }

    }

    private void initImageHelpers() {
        if (dataManager == null) {
            dataManager = Volley.newRequestQueue(BaseApplication.getInstance());
        }
        if (imageMemoryCache == null) {
            imageMemoryCache = new BitmapCache(BitmapCache.getDefaultCacheSize());
        }
        if (imageDataHelper == null) {
            imageDataHelper = new ImageLoader(dataManager, imageMemoryCache);
        }

    }

    public abstract String getDeviceToken();

    public abstract String getChannel();

    public abstract String getUserAgent();

    public abstract String getVersionName();

    public abstract String getBaseUrl();

    public abstract String getServerHost();

    public abstract String getBackupHost();

    public abstract String getUrlSuffix();

    public abstract void logout();

    public abstract boolean isDebug();

    public abstract int getPlatformType();

    /**
     * 获取平台相关参数
     */
    public abstract String buildPlatformParam(boolean forAppendUrl,
                                              String urlSeperator);

    public abstract JSONObject getPlatformInfo();

    public abstract String getAppKey();

    public abstract boolean isTestMode();

    /**
     * Hook for work done once after the app is installed.
     */
    public abstract void onFirstInstall();

    public void setDensity(float density) {
        this.density = density;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    /**
     * Calls Display.getRealMetrics through reflection, which fills the passed metrics in place, so
     * the caller's object now holds the real size. Any failure returns null, which onCreate treats
     * as the signal to fall back.
     */
    public Point getRealScreenSize(Context context, DisplayMetrics metrics) {
        try {
            WindowManager w = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, metrics);
            Point screen = new Point();
            screen.x = metrics.widthPixels;
            screen.y = metrics.heightPixels;
            return screen;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Null until onCreate calls setInstance; AppPreferences and the lazy helpers depend on it.
     */
    public static BaseApplication getInstance() {
        return instance;
    }



    public ImageLoader getImageDataHelper() {
        initImageHelpers();
        return imageDataHelper;
    }

    public ImageLoader getDataHelper() {
        initPrimaryHelpers();
        return dataHelper;
    }



    /**
     * Runs the image helper setup, so asking for the request queue also creates the image memory
     * cache and its loader.
     */
    public AppDataManager getDataManager() {
        initImageHelpers();
        return dataManager;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public ImageLoader getBitmapDataHelper() {
        initBitmapHelpers();
        return bitmapDataHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // Set first because AppPreferences and the helper initialisers read the static
            // instance.
            BaseApplication.setInstance(this);
            ScreenAdapterTools.init(this);
            FileNameUtils.init(this);
            AppPreferences prefs = AppPreferences.getInstance();

            DisplayMetrics metrics = getApplicationContext().getResources()
                    .getDisplayMetrics();

            // When the real size is known, it overwrites any saved size on each launch.
            Point screenSize = getRealScreenSize(this, metrics);
            if (screenSize != null) {
                prefs.saveScreenWidth(screenSize.x);
                prefs.saveScreenHeight(screenSize.y);
            } else {
                // Fallback path: saved values are kept, and metrics are written only where the
                // stored value is -1.
                int screenWidth = prefs.getScreenWidth();
                if (screenWidth == -1)
                    prefs.saveScreenWidth(metrics.widthPixels);
                int screenHeight = prefs.getScreenHeight();
                if (screenHeight == -1)
                    prefs.saveScreenHeight(metrics.heightPixels);
                // 横屏的时候 screenWidth与screenHeight相比的话，screenHeight大，需要交换
                if (screenWidth > screenHeight) {
                    // The test uses the values read before the saves above. When it holds, they
                    // are written back exchanged, so a stored 1920 by 1080 becomes width 1080 and
                    // height 1920.
                    prefs.saveScreenWidth(screenHeight);
                    prefs.saveScreenHeight(screenWidth);
                }
            }

            setDensity(metrics.density);
            setDensityDpi(metrics.densityDpi);

            if (AppLogger.debugEnabled) {
                AppLogger.infoWithTag("Test",
                        "屏幕分辨率为:" + prefs.getScreenHeight() + "*"
                                + prefs.getScreenWidth());
                AppLogger.infoWithTag("Test", "当前密度为：" + densityDpi + " = "
                        + density);
            }

            LifecycleRegistrar.getInstance().register(getApplicationContext());
        }catch (Exception e){
            // Any exception is printed and swallowed, so the remaining setup steps are skipped but
            // the app keeps starting.
            e.printStackTrace();
        }
    }
}
