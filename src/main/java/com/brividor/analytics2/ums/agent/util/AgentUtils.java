/*
 * Static helpers that read device, permission, preference and manifest state for the analytics
 * agent and locate its cache files. getCachePath and listCachedFiles use the same directory under
 * the app's files dir, named after the package, so every file a batch writer creates is later
 * found by the sender. All preference reads use one preferences file, named from config_ plus the
 * package name.
 */
package com.brividor.analytics2.ums.agent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.config.UrlConstants;
import com.brividor.baseBaseUi.base.util.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AgentUtils {

    /**
     * 判断是否有某个权限
     */
    public static boolean hasPermission(Context context, String permission) {

        if (context == null) {
            return false;
        }
        // Compares the result with PERMISSION_GRANTED for this app's own package name.
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(permission, context.getPackageName());
    }

    /**
     * 获取application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者找不到包)，则返回值为空
     */
    public static String getMetaData(Context context, String key) {
        String resultData = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle, a missing key or a missing package all leave the
            // empty-string default.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            if (value != null) {
                resultData = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    public static String getCachePath(Context context) {
        // The last path part is UmsAgent.pageStartTime, so records flushed while that value stays
        // the same are appended to the same file.
        return context.getFilesDir().getAbsolutePath()
                + "/mobclick_agent_cached_" + context.getPackageName() + File.separator + UmsAgent.pageStartTime;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion(Context context) {
        // Gated on READ_PHONE_STATE. Without it this returns null, which makes collectDeviceInfo
        // return null and the pending file get discarded.
        if (hasPhoneStatePermission(context)) {
            String OsVerson = android.os.Build.VERSION.RELEASE;
            if (UrlConstants.debugEnabled) AgentUtils.logDebug("android_osVersion", "OsVerson" + OsVerson);
            return OsVerson;
        } else {
            if (UrlConstants.debugEnabled) AppLogger.errorWithTag("android_osVersion", "OsVerson get failed");
            return null;
        }
    }

    /**
     * 获取注册时间
     */
    public static String getRegTime(Context context) {
        // Both this method and getIdentifier return an empty string when the key was never stored.
        SharedPreferences mPreferences = context.getSharedPreferences(config_+context.getPackageName(), Context.MODE_PRIVATE);
        String regTime = mPreferences.getString("regTime", "");
        return regTime;
    }

    /**
     * 获取userId
     */
    public static String getIdentifier(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(config_+context.getPackageName(), Context.MODE_PRIVATE);
        String regTime = mPreferences.getString("identifier", "");
        return regTime;
    }

    /**
     * 判断是否是登录用户
     */
    public static String isRegistered(Context context) {
        String isRegist = "";
        try {
            SharedPreferences mPreferences = context.getSharedPreferences(config_ + context.getPackageName(), Context.MODE_PRIVATE);
            // Returns the stored text, not a boolean. The string "false" is both the default and
            // the result on any exception.
            isRegist = mPreferences.getString("isRegist", "false");
            return isRegist;
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }

    }

    /**
     * condition: 需要android.permission.ACCESS_NETWORK_STATE和
     * android.permission.ACCESS_WIFI_STATE权限 ;判断当前是否存在可用连接的wifi
     */
    public static boolean isWifiConnected(Context context) {
        if (AgentUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // Gives true only when a network whose type name is exactly WIFI is connected. A
                // missing permission, a missing service or no networks all give false.
                NetworkInfo[] net_info = connectivity.getAllNetworkInfo();
                if (net_info != null) {
                    for (int i = 0; i < net_info.length; i++) {
                        if (net_info[i].getTypeName().equals("WIFI")
                                && net_info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } else {
            if (UrlConstants.debugEnabled) AppLogger.errorWithTag("lost permission", "lost--->android.permission.ACCESS_WIFI_STATE");
        }
        return false;
    }

    /**
     * 拿当前时间
     */
    public static String getCurrentTime() {
        Date d = new Date();
        // A new formatter is made on each call. The ENGLISH locale keeps the digits ASCII whatever
        // the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                java.util.Locale.ENGLISH);
        return sdf.format(d);
    }

    /**
     * Uses the same directory as getCachePath, minus the file name. listFiles returns null when
     * the directory does not exist, and CachedLogSender.run checks for that.
     */
    public static File[] listCachedFiles(Context c) {
        String cachePath = c.getFilesDir()
                .getAbsolutePath()
                + "/mobclick_agent_cached_"
                + c.getPackageName() + File.separator;
        File logFilesDir = new File(cachePath);
        return logFilesDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                File f = new File(dir, name);
                // Only regular files pass, so subdirectories are skipped.
                return f.isFile();
            }
        });
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return PackageManager.PERMISSION_GRANTED == context
                .getPackageManager().checkPermission(
                        "android.permission.READ_PHONE_STATE",
                        context.getPackageName());
    }

    /**
     * Logs nothing unless UrlConstants.debugEnabled is set.
     */
    public static void logDebug(String tag, String msg) {
        if (UrlConstants.debugEnabled) {
            AppLogger.debug(tag, msg);
        }
    }

    /**
     * Prefix of the shared-preferences file name used by the three preference readers above.
     */
    private static String config_ = "ums_agent_online_setting_";

}
