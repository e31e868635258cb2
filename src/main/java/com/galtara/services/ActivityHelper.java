/*
 * Routes activity results to listeners given per call. startActivityForResult gives each launch a
 * fresh request code and remembers its listener. The owning activity must pass each result to
 * resultHandler.handleActivityResult, which hands it to that listener once. The lifecycle
 * callbacks do nothing.
 */
package com.galtara.services;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.IntMap;
import com.galtara.bubbles.services.ActivityHelpers;

public class ActivityHelper extends ActivityHelpers implements LifecycleListener {
    public interface ResultListener {
        void onResult(int resultCode, Intent data);
    }

    /** Takes the results of the activities started through the helper. */
    public static class ResultHandler {
        private final IntMap<ResultListener> waiting = new IntMap<ResultListener>();
        /**
         * Codes count up from this start, one per launch, and are never reused.
         */
        private int nextRequestCode = 0x4000;

        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            // remove makes each result one-shot. A repeated code, or a code this helper never
            // issued, returns false so the activity can handle the result itself.
            ResultListener listener = waiting.remove(requestCode);
            if (listener == null) {
                return false;
            }
            listener.onResult(resultCode, data);
            return true;
        }
    }

    public final ResultHandler resultHandler = new ResultHandler();
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Starts an activity whose result goes to the listener instead of the activity. */
    public void startActivityForResult(Intent intent, ResultListener listener) {
        // The listener is stored before the launch, keyed by the code the result will carry back.
        int requestCode = resultHandler.nextRequestCode++;
        resultHandler.waiting.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
