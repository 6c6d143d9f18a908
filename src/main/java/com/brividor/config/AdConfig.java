package com.brividor.config;

import android.text.TextUtils;

import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.util.AppUtils;

/**
 * 广告投放配置
 */
public class AdConfig {
    public static String mainActivityClassName = "com.brividor.ui.activity.MainTabActivity";
    public static String appName = "trinkuLiteApp";
    public static final boolean logEnabled = readLogFlag();
    public static String adBaseUrl;
    /**
     * No app key is configured for this build.
     */
    public static String appKey = "";
    /**
     * Test builds are the ones whose launcher URI is "test", the same switch that picks the test
     * host in resolveAdBaseUrl.
     */
    public static final boolean testMode = "test".equals(AppUtils.getLauncherUri());

    static {
        // Static initializers run in source order, so logEnabled is read first. adBaseUrl is
        // assigned in the same statement that passes it to extractDomain.
        StringUtils.extractDomain(adBaseUrl = resolveAdBaseUrl());
    }

    public static String resolveAdBaseUrl() {
        String launcherUri = AppUtils.getLauncherUri();
        // Only a launcher URI of exactly "test" selects the test host. A null or empty one falls
        // to the server address setting.
        if (!TextUtils.isEmpty(launcherUri) && launcherUri.equals("test")) {
            return "http://adtest.sample.example";
        }
        return ApiConfig.serverHost;
    }

    private static boolean readLogFlag() {
        return AppUtils.getMetaDataBoolean("logFlag");
    }
}
