// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): an
// analytics service. Logged events are recorded in memory, in order, and nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Each logged event as "name Bundle[...]". */
    public final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

    public static class Param {
        public static final String CURRENCY = "currency";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        recorded.add(name + " " + (params == null ? "" : params.toString()));
    }
}
