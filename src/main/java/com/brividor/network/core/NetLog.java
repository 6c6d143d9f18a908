package com.brividor.network.core;

import android.util.Log;

import java.util.Locale;

/**
 * Error log of the request queue; the message is a String.format pattern.
 */
public class NetLog {

    private static final String TAG = "AppDataManager";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args));
    }

    public static void error(String format, Object... args) {
        e(format, args);
    }
}
