package com.dralatec.traceback;

// Stand-in for the ad-tracking SDK's Runnable that logs instead of throwing.
public abstract class SafeRunnable implements Runnable {
    public abstract void safeRun();

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (RuntimeException e) {
            LogUtils.LogError("SafeRunnable", String.valueOf(e));
        }
    }
}
