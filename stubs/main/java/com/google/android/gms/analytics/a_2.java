package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

// Stand-in for Google Analytics' entry class (a_2): gives trackers (d) for tracking ids.
public final class a_2 {
    private a_2() {
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    public d a(String trackingId) {
        Log.i("GoogleAnalytics", "tracker " + trackingId);
        return new d(trackingId);
    }
}
