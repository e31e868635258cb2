/*
 * Registers one notifier on the libGDX application and, on every resume, gives each listener the
 * stored session count.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.Array;

/**
 * Tells its listeners of a new session each time the player comes back to the app.
 */
public final class SessionNotifier implements LifecycleListener {
    public interface Listener {
        void onNewSession(int count);
    }

    public static SessionNotifier instance;
    public final Array<Listener> listeners = new Array<>();

    public static void init() {
        // Repeated calls do nothing while an instance exists; dispose clears it, so a later init
        // registers a new one. BubblesGame.app must already be set.
        if (instance == null) {
            instance = new SessionNotifier();
            BubblesGame.app.addLifecycleListener(instance);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        for (Listener listener : new Array<>(listeners)) {
            // The count is read from the stored preferences for each listener; nothing in this
            // class changes it.
            listener.onNewSession(SessionTracker.getSessionCount());
        }
    }

    @Override
    public void dispose() {
        instance = null;
    }
}
