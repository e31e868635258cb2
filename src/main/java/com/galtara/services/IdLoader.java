/*
 * Loads the device id once per instance and keeps it in public fields after handing it out.
 */
package com.galtara.services;

import android.app.Activity;
import android.provider.Settings;

import com.badlogic.gdx.utils.Array;

/** Reads the device's id off the main thread, then hands it to the waiting listeners on the main thread. */
public class IdLoader {
    public interface Listener {
        void onLoaded(String id);
    }

    public static IdLoader instance;

    public final Activity activity;
    public final Array<Listener> listeners = new Array<Listener>();
    public boolean loaded;
    public String id;

    public IdLoader(final Activity activity, Listener listener) {
        this.activity = activity;
        listeners.add(listener);
        // The Settings lookup runs on a new background thread, so the content resolver query stays
        // off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        id = deviceId;
                        loaded = true;
                        // Every listener added before this runs is called, then the list is
                        // emptied, so each hears once. A listener added later is never called here
                        // and should check loaded and read id instead.
                        for (Listener waiting : listeners) {
                            waiting.onLoaded(deviceId);
                        }
                        listeners.clear();
                    }
                });
            }
        }, "IdLoader").start();
    }
}
