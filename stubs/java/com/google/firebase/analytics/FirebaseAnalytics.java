// Stand-in for Firebase Analytics: one instance that records events as text while collection is on.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    // For tests: each recorded event as name{k1=v1, k2=v2}, keys sorted.
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    // For tests: whether collection is on.
    public volatile boolean enabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder(name).append('{');
        if (params != null) {
            String sep = "";
            for (String key : new TreeSet<>(params.keySet())) {
                sb.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        events.add(sb.append('}').toString());
    }
}
