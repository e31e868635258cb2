/*
 * A singleton, created lazily, that holds the current token.
 */
package com.galtara.bubbles.services;

import com.badlogic.gdx.utils.Array;

/**
 * Holds the push messaging token that the platform hands in; a changed token is announced to the
 * listeners.
 */
public final class MessagingService {
    public interface Listener {
        void onTokenRefresh();
    }

    public static Array<Listener> listeners;
    private static MessagingService instance;
    private String token;

    public static MessagingService getInstance() {
        if (instance == null) {
            instance = new MessagingService();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Null and unchanged tokens are ignored, so listeners hear only of real changes; setting
        // the same token twice notifies once.
        if (token == null || token.equals(this.token)) {
            return;
        }
        this.token = token;
        // listeners is static and stays null until something creates it. A copy is iterated, so
        // listeners may unregister while being notified.
        if (listeners != null) {
            for (Listener listener : new Array<>(listeners)) {
                listener.onTokenRefresh();
            }
        }
    }
}
