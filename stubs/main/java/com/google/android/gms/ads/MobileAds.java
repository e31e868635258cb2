package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

// Stand-in for Google Mobile Ads' MobileAds: logs the initialization with the app's AdMob id.
public final class MobileAds {
    /**
     * Only logs; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized for " + context.getPackageName() + " with " + applicationId);
    }
}
