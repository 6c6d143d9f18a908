package com.brividor.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brividor.baseBaseUi.base.BaseApplication;

/**
 * The server addresses, read once from the application's manifest meta-data: "serverHost", and
 * "backupHost", which falls back to serverHost when the manifest has none.
 */
public class ApiConfig {

    public static String serverHost = readMetaData("serverHost", "");
    public static String backupHost = readMetaData("backupHost", serverHost);

    private static String readMetaData(String key, String defaultValue) {
        try {
            Context context = BaseApplication.getInstance();
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String value = metaData == null ? null : metaData.getString(key);
            return value == null ? defaultValue : value;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
