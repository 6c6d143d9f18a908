package com.brividor.baseBaseUi.base.config;

import com.brividor.baseBaseUi.base.BaseApplication;

/**
 * Request and log constants. Read after the application has started, as the server address comes
 * from it.
 */
public class UrlConstants {
    // Appended to every API name, e.g. "/headsetuser/headsetlogin" + ".do".
    public static final String URL_SUFFIX = ".do";
    public static final String LOG_TAG = "brividor";
    public static boolean debugEnabled = BaseApplication.getInstance().isDebug();
    // Identifies the app to the stats server.
    public static final String appKey = BaseApplication.getInstance().getPackageName();
    // Where UmsAgent posts its session and event logs.
    public static final String postUrl = BaseApplication.getInstance().getServerHost() + "/stats/post";
}
