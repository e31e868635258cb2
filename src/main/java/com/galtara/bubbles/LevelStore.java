/*
 * Reads the saved progress entry for a storage key from a preferences file, decoding it from JSON.
 * For some modes it then raises the level to any larger value stored under a mode-specific key in
 * SessionTracker's preferences. getLastLevel returns just that level, and nothing is ever written
 * back.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.galtara.bubbles.services.AppInfo;

public final class LevelStore {
    public static final class LevelInfo {
        public int level;
        public boolean unlocked;
    }

    public static class LevelEntry {
        public int level = 0;
    }

    private Json json = new Json();

    public LevelStore() {
        // Unknown JSON fields are skipped, so a stored entry with extra fields still decodes into
        // LevelEntry.
        this.json.setIgnoreUnknownFields(true);
    }

    public final int getLastLevel(String key) {
        return getEntry(key).level;
    }

    public final LevelEntry getEntry(String key) {
        LevelEntry entry;
        Preferences prefs = Gdx.app.getPreferences("com.galtara.classicbubbles.GAME_ENTRIES");
        if (prefs.contains(key)) {
            entry = this.json.fromJson(LevelEntry.class, prefs.getString(key));
        } else {
            // A key with no stored entry starts at level 0 before the per-mode adjustments below.
            entry = new LevelEntry();
        }
        if (key.equals(GameMode.PUZZLE.getKey())) {
            // On a desktop test build, the puzzle level is forced to 5 whatever was saved.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop && AppInfo.isTestBuild()) {
                entry.level = 5;
            } else {
                // Keeps the larger of the two values: an entry of 3 with LastLevel 7 yields 7.
                // Modes not matched below, such as CLASSIC, get only the stored entry.
                entry.level = Math.max(entry.level, SessionTracker.getPreferences().getInteger("LastLevel", 0));
            }
        } else if (key.equals(GameMode.ARCADE.getKey())) {
            entry.level = Math.max(entry.level, SessionTracker.getPreferences().getInteger("ARCADE_LEVEL", 0));
        } else if (key.equals(GameMode.DELUXE.getKey())) {
            entry.level = Math.max(entry.level, SessionTracker.getPreferences().getInteger("DeluxeLastLevel", 0));
        } else if (key.equals(GameMode.POPPER.getKey())) {
            entry.level = Math.max(entry.level, SessionTracker.getPreferences().getInteger("PopperLastLevel", 0));
        }
        return entry;
    }
}
