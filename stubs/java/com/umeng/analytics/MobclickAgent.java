// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, not served): an analytics
// service. Calls are recorded in memory, in order, and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        LEGACY_AUTO
    }

    /** What was reported, e.g. "onEvent AppInstall {}" or "onResume MainTabActivity". */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

    public static void setPageCollectionMode(PageMode mode) {
        recorded.add("setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        recorded.add("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        recorded.add("onEvent " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        recorded.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        recorded.add("onPause " + context.getClass().getSimpleName());
    }
}
