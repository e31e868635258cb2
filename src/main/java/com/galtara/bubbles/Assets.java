/*
 * Loads the game's sound effects into one shared AssetManager, waiting until they finish, and
 * reads the downloaded level pack into a static field if its file exists.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public final class Assets {
    public static AssetManager manager;
    /** The local file into which LevelUpdater writes the downloaded level pack. */
    public static String levelPackPath = "levels.wad";
    public static LevelPack levelPack;

    /** Loads every sound SoundEffects plays, and the level pack downloaded before, if any. */
    public static void load() {
        manager = new AssetManager();
        for (String sound : SoundEffects.popSounds) {
            manager.load(sound, Sound.class);
        }
        for (String sound : SoundEffects.bonusSounds) {
            manager.load(sound, Sound.class);
        }
        manager.load("sounds/button_press.wav", Sound.class);
        manager.load("sounds/button_back.wav", Sound.class);
        // finishLoading blocks until every queued sound is loaded, so callers can fetch them from
        // the manager as soon as load returns.
        manager.finishLoading();
        // levelPack stays null when no pack file exists locally; readers must check for that.
        levelPack = Gdx.files.local(levelPackPath).exists() ? new LevelPack(Gdx.files.local(levelPackPath)) : null;
    }
}
