/*
 * Sends analytics events to Umeng's MobclickAgent, either bare or with one or two string
 * attributes placed in a new map on each call. In the two-attribute form, equal keys leave only
 * the second value.
 */
package com.brividor.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static void trackEvent(Context context, String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, event, map);
    }

    public static void trackEvent(Context context, String event, String key1, String value1, String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        MobclickAgent.onEvent(context, event, map);
    }

    public static void trackEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
