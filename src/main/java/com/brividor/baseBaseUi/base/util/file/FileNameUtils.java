package com.brividor.baseBaseUi.base.util.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names, the app's folders, sizes and a plain debug log file. init must run first (done by
 * BaseApplication.onCreate) for the methods that take no Context.
 */
public class FileNameUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardMounted();
    }

    public static boolean hasLargeHeap() {
        return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
    }

    /**
     * The last path segment: "a/b/c.jpg" gives "c.jpg". Null gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The last segment of the URL without its query: "http://h/x/app.apk?v=2" gives "app.apk".
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return getFileName(query >= 0 ? url.substring(0, query) : url);
    }

    /**
     * "file:///android_asset/a/b.mp3" gives "a/b.mp3", the name AssetManager opens.
     */
    public static String getAssetPath(String source) {
        String prefix = "android_asset/";
        int index = source.indexOf(prefix);
        return index < 0 ? source : source.substring(index + prefix.length());
    }

    /**
     * The app's own files folder, on external storage when it is mounted.
     */
    public static File getAppDir(Context context) {
        File dir = isSdCardMounted() ? context.getExternalFilesDir(null) : null;
        return mkdirs(dir != null ? dir : context.getFilesDir());
    }

    public static String getRootDir(Context context) {
        return getAppDir(context).getAbsolutePath();
    }

    public static File getExternalDir(Context context) {
        return getAppDir(context);
    }

    /**
     * The app's cache folder, on external storage when it is mounted.
     */
    public static File getCacheDir(Context context) {
        File dir = isSdCardMounted() ? context.getExternalCacheDir() : null;
        return mkdirs(dir != null ? dir : context.getCacheDir());
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    public static File getDiskCacheDir(Context context) {
        return getCacheDir(context);
    }

    public static File getDownloadDir(Context context) {
        return mkdirs(new File(getAppDir(context), "download"));
    }

    public static void createCacheDirs(Context context) {
        mkdirs(new File(getCacheDir(context), "video"));
        mkdirs(new File(getCacheDir(context), "message"));
        mkdirs(new File(getAppDir(context), "audio"));
        getDownloadDir(context);
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Empties the message cache folder.
     */
    public static void clearCache() {
        deleteChildren(new File(getCacheDir(appContext), "message"));
    }

    /**
     * Empties the video cache folder. True when every file in it was deleted.
     */
    public static boolean clearCacheFiles() {
        return deleteChildren(new File(getCacheDir(appContext), "video"));
    }

    private static boolean deleteChildren(File dir) {
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    ok &= deleteChildren(file);
                }
                ok &= file.delete();
            }
        }
        return ok;
    }

    /**
     * Free bytes on the storage that holds the file.
     */
    public static long getAvailableSize(File file) {
        return file.getUsableSpace();
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /**
     * Reads a text file from the assets, or from the file system when external is true. A file
     * that cannot be read gives "".
     */
    public static String readFile(Context context, String path, boolean external) {
        try (InputStream in = external ? new FileInputStream(path) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Appends a time-stamped line to log.txt in the app folder. Callers only log in debug builds.
     */
    public static synchronized void appendToLog(String line) {
        if (appContext == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(getAppDir(appContext), "log.txt"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String line) {
        appendToLog(line);
    }

    public static void writeLog(String line) {
        appendToLog(line);
    }
}
