package com.brividor.image.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.network.core.AppDataManager;

import java.io.File;

/**
 * Utility class for creating AppDataManager
 */
public class Volley {

    /**
     * Creates a default instance of the worker pool and calls {@link AppDataManager#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack   An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link AppDataManager} instance.
     */
    public static AppDataManager newRequestQueue(Context context, HttpStack stack) {
        // The disk cache lives in a "volley" subdirectory of the app cache dir.
        File cacheDir = new File(FileNameUtils.getCacheDir(context), "volley");

        // Fallback agent if the package lookup fails. Only the HttpClientStack branch uses it.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            // API 9 and above use HurlStack.
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                // Below API 9 the Apache HTTP client is used instead.
                stack = new HttpClientStack(userAgent);
            }
        }

        BasicNetwork network = new BasicNetwork(stack);
        AppDataManager queue;
        // Cache limit is 20 MiB (20,971,520 bytes) with a large heap, otherwise 5 MiB (5,242,880
        // bytes).
        if (FileNameUtils.hasLargeHeap()) {
            queue = new AppDataManager(new DiskBasedCache(cacheDir, 20 * 1024 * 1024), network);
        } else {
            queue = new AppDataManager(new DiskBasedCache(cacheDir, 5 * 1024 * 1024), network);
        }
        queue.start();

        return queue;
    }

    /**
     * Creates a default instance of the worker pool and calls {@link AppDataManager#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link AppDataManager} instance.
     */
    public static AppDataManager newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

}
