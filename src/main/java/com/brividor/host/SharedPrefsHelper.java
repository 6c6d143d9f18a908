/*
 * Every getter asks the host for its Bundle on each call and falls back to a default when there is
 * none. When a Bundle exists, a missing key also gives the default, through Bundle's own default
 * handling.
 */
package com.brividor.host;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads a host's launch arguments. A host without a Bundle gives the default value (0, false or
 * null).
 */
public class SharedPrefsHelper {

    public static int getInt(PreferenceHost host, String key) {
        // Default 0.
        return getInt(host, key, 0);
    }

    public static int getInt(PreferenceHost host, String key, int defaultValue) {
        Bundle bundle = host.getBundle();
        // Bundle.getInt returns defaultValue when the key is missing.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(PreferenceHost host, String key) {
        return getBoolean(host, key, false);
    }

    public static boolean getBoolean(PreferenceHost host, String key, boolean defaultValue) {
        Bundle bundle = host.getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static Serializable getSerializable(PreferenceHost host, String key) {
        Bundle bundle = host.getBundle();
        // There is no default here: a missing key and a missing Bundle both give null.
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static ArrayList<String> getStringArrayList(PreferenceHost host, String key) {
        Bundle bundle = host.getBundle();
        // A missing key and a missing Bundle both give null.
        return bundle == null ? null : bundle.getStringArrayList(key);
    }
}
