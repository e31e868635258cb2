package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

// Stand-in for Firebase Analytics: logs each event with its parameters instead of sending it.
public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }

    /**
     * A new object per call; Firebase returns one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
