/*
 * Holds a static slot for the share action; it is null until something assigns it.
 */
package com.galtara.bubbles;

public final class GameSharing {
    public interface ShareListener {
        void share();
    }

    public static ShareListener listener;
}
