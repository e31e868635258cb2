package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

// Stand-in for the Facebook SDK's app events logger (g): logs the app's activation.
public final class g {
    public static void a(Context context) {
        Log.i("AppEventsLogger", "activated " + context.getPackageName());
    }
}
