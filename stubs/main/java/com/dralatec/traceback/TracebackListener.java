package com.dralatec.traceback;

import android.content.Context;

// Stand-in for the ad-tracking SDK's integration interface, as the integrations implement it.
public interface TracebackListener {
    void initialize(Context context);

    String getListenerName();

    String getListenerVersion();

    String getMinSdkVersion();

    String getMaxSdkVersion();

    String getSdkVersion();

    void shutdown();
}
