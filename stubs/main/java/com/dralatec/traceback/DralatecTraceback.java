package com.dralatec.traceback;

import android.content.Context;

// Stand-in for the ad-tracking SDK's entry point: initialize loads the Facebook integration as a
// TracebackListener and initializes it.
public class DralatecTraceback {
    private static final DralatecTraceback instance = new DralatecTraceback();

    public static DralatecTraceback getInstance() {
        return instance;
    }

    public void initialize(Context context, String key, String id) {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName(
                    "com.dralatec.traceback.integrations.facebookan.FacebookIntegration").getDeclaredConstructor();
            constructor.setAccessible(true);
            ((TracebackListener) constructor.newInstance()).initialize(context);
        } catch (ReflectiveOperationException e) {
            LogUtils.LogError("DralatecTraceback", "integration not loaded: " + e);
        }
    }
}
