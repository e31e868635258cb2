package com.dralatec.traceback;

import android.util.Log;

// Stand-in for the ad-tracking SDK's logger.
public class LogUtils {
    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }
}
