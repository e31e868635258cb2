package com.facebook;

import android.content.Context;
import android.util.Log;

// Stand-in for the Facebook SDK's setup class (h): keeps the application id and logs the SDK's start.
public final class h {
    private static String applicationId;

    public static void a(String id) {
        applicationId = id;
        Log.i("FacebookSdk", "application id " + id);
    }

    public static void a(Context context) {
        Log.i("FacebookSdk", "initialized for " + context.getPackageName() + " with application id " + applicationId);
    }
}
