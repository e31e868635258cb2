/*
 * Checks sound effects and music through the app's loaded assets. Effects play only while the
 * SOUND preference is on, and each effect call looks up only its own asset. Music loops, dips
 * after a pause and resume, fades back to its set volume and fades out to zero. await runs host
 * frames so the timed volume changes advance.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AudioTest extends AppHarness {
    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        assertEquals(32, Assets.manager.getLoadedAssets());
        // play returns 1 while sound is on and -1 once SOUND is false.
        assertEquals(1, SoundEffects.play("sounds/button_back.wav"));
        SoundEffects.playRandomPop(0.5f);
        SessionTracker.getPreferences().putBoolean("SOUND", false).flush();
        assertEquals(-1, SoundEffects.play("sounds/button_back.wav"));
    }

    @Test
    public void eachCallPlaysItsOwnSound() {
        // An unloaded sound throws when asked for: so only the sound a call plays may be missing.
        Assets.manager.unload("sounds/button_press.wav");
        Assets.manager.unload(SoundEffects.bonusSounds[12]);
        // With index 12 unloaded, playBonus(11) still plays and playBonus(13) throws.
        SoundEffects.playBonus(11);
        assertThrows(GdxRuntimeException.class, () -> SoundEffects.playBonus(13));
        assertThrows(GdxRuntimeException.class, SoundEffects::playButtonPress);
        SessionTracker.getPreferences().putBoolean("SOUND", false).flush();
        // With sound off, neither unloaded sound is looked up, so these calls, including
        // playBonus(40), do not throw.
        SoundEffects.playButtonPress();
        SoundEffects.playBonus(40);
    }

    @Test
    public void musicLoopsFadesBackInAfterAPauseAndFadesOut() throws Exception {
        String track = "sounds/bonus (1).ogg";
        // Each media source reports a 1000 ms duration. The track is then unloaded and reloaded so
        // the new player picks this up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Assets.manager.unload(track);
        Assets.manager.load(track, Music.class);
        Assets.manager.finishLoading();
        Music music = Assets.manager.get(track);
        MusicManager.play(track);
        assertTrue(music.isPlaying() && music.isLooping());
        assertEquals(1f, music.getVolume(), 0f);
        MusicManager.setVolume(0.5f);
        assertEquals(0.5f, music.getVolume(), 0f);

        host.pauseAndResume();
        // Right after resume the volume is below the 0.5 set earlier, and it climbs back over
        // later frames.
        assertTrue(music.isPlaying() && music.getVolume() < 0.5f);
        await(() -> music.getVolume() == 0.5f);
        MusicManager.fadeOut();
        await(() -> music.getVolume() == 0f);
        close();
        // Closing the host stops the music.
        assertFalse(music.isPlaying());
    }
}
