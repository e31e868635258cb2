/*
 * Plays sound effects from the asset manager, but only while SessionTracker reports sound on. Also
 * builds the numbered lists of pop and bonus sound paths.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.audio.Sound;
import com.galtara.util.MathFunctions;

public final class SoundEffects {

	public static float volume = 0.1f;
	
	private static boolean initialized = false;
	public static final String[] popSounds = new String[17];
	public static final String[] bonusSounds = new String[13];

	static {

		// Numbering starts at 1, so popSounds[0] is "sounds/bub_pop (1).wav" and the last entry
		// uses 17.
		for (int i = 0; i < popSounds.length; i++) {
			popSounds[i] = "sounds/bub_pop (" + (i + 1) + ").wav";
		}
		for (int i = 0; i < bonusSounds.length; i++) {
			bonusSounds[i] = "sounds/bonus (" + (i + 1) + ").ogg";
		}
	}
	
	public static long play(String soundKey) {
        // Returns the id from Sound.play, or -1 when sound is off.
        return SessionTracker.isSoundOn() ? getSound(soundKey).play() : -1;
    }

    public static void playButtonPress() {
        play("sounds/button_press.wav");
    }

    public static void playButtonBack() {
        play("sounds/button_back.wav");
    }

    public static void playRandomPop(float v) {
		if (SessionTracker.isSoundOn()) {
			int cur = MathFunctions.random(popSounds.length - 1);
			Sound sound = getSound(popSounds[cur]);
			sound.setVolume(sound.play(), v);
        }
	}
	
	public static void playBonus(int i) {
		// Only the upper end is clamped, so i = 20 plays bonus (13).ogg.
		i = i > bonusSounds.length -1 ? bonusSounds.length - 1: i;
		play(bonusSounds[i]);
	}

	/**
	 * Play.
	 *
	 * @param soundKey the sound effect name
	 */

	public static void play(String soundKey, float v) {
		if (SessionTracker.isSoundOn()) {
			Sound sound = getSound(soundKey);
			sound.setVolume(sound.play(), v);
		}
	}

	private static Sound getSound(String soundKey) {
		// The key must already be loaded in Assets.manager.
		return Assets.manager.get(soundKey);
	}
}
