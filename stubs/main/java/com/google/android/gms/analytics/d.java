package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

// Stand-in for Google Analytics' tracker (d): keeps the values set on it and logs each hit sent,
// with those values, instead of sending it.
public final class d {
    private final Map<String, String> values = new TreeMap<String, String>();

    d(String trackingId) {
        values.put("&tid", trackingId);
    }

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(values);
        sent.putAll(hit);
        Log.i("GoogleAnalytics", "hit " + sent);
    }
}
