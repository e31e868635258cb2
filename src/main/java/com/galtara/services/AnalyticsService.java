/*
 * Builds each event into a map of hit parameters and hands it to the tracker. When a
 * FirebaseAnalytics instance was given, it then logs the same event there, with the category as
 * the event name.
 */
package com.galtara.services;

import android.os.Bundle;

import com.google.android.gms.analytics.d;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/** Sends each event to the Google Analytics tracker and, when one was given, to Firebase Analytics. */
public class AnalyticsService implements com.galtara.bubbles.services.AnalyticsService {
    /**
     * Set the fields directly, then call build. logEvent needs tracker, while firebaseAnalytics
     * may stay null.
     */
    public static class Builder {
        public d tracker;
        public FirebaseAnalytics firebaseAnalytics;

        public AnalyticsService build() {
            return new AnalyticsService(tracker, firebaseAnalytics);
        }
    }

    private final d tracker;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsService(d tracker, FirebaseAnalytics firebaseAnalytics) {
        this.tracker = tracker;
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void logEvent(String category, String action) {
        // The short form is the long form with neither label nor value, so both paths build hits
        // the same way.
        logEvent(category, action, null, null);
    }

    @Override
    public void logEvent(String category, String action, String label, Long value) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        // Optional parts are left out, not sent empty. For example, a null label with value 5
        // gives four keys, the value as the string "5".
        if (label != null) {
            hit.put("&el", label);
        }
        if (value != null) {
            hit.put("&ev", value.toString());
        }
        tracker.a(hit);

        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("action", action);
            if (label != null) {
                params.putString("label", label);
            }
            if (value != null) {
                params.putLong("value", value);
            }
            // Firebase gets the category as the event name, with action, label and value as
            // parameters.
            firebaseAnalytics.logEvent(category, params);
        }
    }
}
