/*
 * Wraps one libGDX Preferences store with typed getters for the game's settings and session data.
 * Every accessor goes through getPreferences, which reopens the store whenever Gdx.app has
 * changed. Writers call save to flush. getDate both reads and, the first time, writes.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Date;

/**
 * The game's stored settings and session data, in libGDX's preferences "inkys.bubble.booty".
 */
public final class SessionTracker {
    public enum BubbleSize {
        SMALL("small"),
        MEDIUM("medium"),
        LARGE("large");

        public final String label;

        BubbleSize(String label) {
            this.label = label;
        }
    }

    public enum Difficulty {
        EASY("easy"),
        NORMAL("normal"),
        HARD("hard");

        public final String label;

        Difficulty(String label) {
            this.label = label;
        }
    }

    private static Preferences preferences;
    private static Application owner;

    /** One instance per application, so that what is put in it is flushed by save(). */
    public static Preferences getPreferences() {
        // Compares by identity, so when a new Application replaces Gdx.app the cached store is
        // dropped and puts go to that app's store.
        if (preferences == null || owner != Gdx.app) {
            owner = Gdx.app;
            preferences = Gdx.app.getPreferences("inkys.bubble.booty");
        }
        return preferences;
    }

    public static void save() {
        getPreferences().flush();
    }

    public static int getSessionCount() {
        return getPreferences().getInteger("SESSION_COUNT", 0);
    }

    public static boolean isSoundOn() {
        return getPreferences().getBoolean("SOUND", true);
    }

    public static BubbleSize getBubbleSize() {
        // valueOf matches the constant name, not the label, so a stored string that names no
        // constant throws IllegalArgumentException; a missing key gives MEDIUM.
        return BubbleSize.valueOf(getPreferences().getString("BUBBLE_SIZE", BubbleSize.MEDIUM.name()));
    }

    public static Difficulty getDifficulty() {
        return Difficulty.valueOf(getPreferences().getString("DIFFICULTY", Difficulty.NORMAL.name()));
    }

    /** The first session's date, stored the first time it is asked for. */
    public static Date getDate() {
        // The first call stores the current time and flushes it, so every later call, even after a
        // restart, returns that same moment.
        if (!getPreferences().contains("DATE")) {
            getPreferences().putLong("DATE", new Date().getTime());
            save();
        }
        // The key exists by this point, so getLong's default never applies.
        return new Date(getPreferences().getLong("DATE"));
    }

    public static String getGameModes() {
        return getPreferences().getString("GAME_MODES", "");
    }

    public static void setGameModes(String gameModes) {
        // Flushed at once, unlike a bare put, which stays unsaved until save is called.
        getPreferences().putString("GAME_MODES", gameModes);
        save();
    }
}
