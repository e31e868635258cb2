package com.google.firebase.crash;

import android.util.Log;

// Stand-in for Firebase Crash Reporting: logs the messages and reports it is given instead of
// sending them.
public final class FirebaseCrash {
    public static void a(String message) {
        Log.i("FirebaseCrash", message);
    }

    public static void a(Throwable th) {
        Log.e("FirebaseCrash", "report", th);
    }
}
