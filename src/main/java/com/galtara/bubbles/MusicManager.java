/*
 * Plays one looping music track at a time. Its volume is the product of a per-track volume (0 to
 * 1, changed by play, setVolume and timed fades) and a global on/off setting read once from the
 * MUSIC preference. Every static entry point goes through ensureInstance, which creates the single
 * instance and registers it for app pause, resume and dispose. Pausing silences and pauses the
 * track, and resuming restarts it and fades back up to the previous volume over one second.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Timer;

public final class MusicManager implements LifecycleListener {
    private static MusicManager instance = null;
    /**
     * Becomes 1 or 0 from the MUSIC preference at class load. When it is 0 every track plays
     * silently, and later changes to the preference have no effect here.
     */
    private static float musicVolumeSetting = 0.0f;
    private Music currentTrack = null;
    private Timer.Task fadeTask;
    private boolean started = false;
    private float volume = 1.0f;

    static {
        musicVolumeSetting =  SessionTracker.getPreferences().getBoolean("MUSIC", true) ? 1.0f : 0.0f;
    }

    private MusicManager() {
    }

    public static void update() {
        ensureInstance();
        instance.applyVolume();
    }

    public static void setVolume(float volume) {
        ensureInstance();
        // Cancels any running fade first, so a scheduled tick cannot overwrite the explicitly set
        // volume.
        if (instance.fadeTask != null) {
            instance.fadeTask.cancel();
        }
        instance.volume = volume;
        instance.applyVolume();
    }

    private void fadeTo(final float target, float duration) {
        // If the target equals the current volume, nothing is scheduled and any fade already
        // running continues.
        if (target != this.volume) {
            // The change applied per 0.1-second tick: fading from 1 to 0 over 2 seconds gives
            // -0.05 per tick, with ceil(2 / 0.1) = 20 as the repeat count. The clamp below stops
            // the value exactly at the target, so extra ticks do no harm.
            final float step = ((target - this.volume) / duration) * 0.1f;
            if (this.fadeTask != null) {
                this.fadeTask.cancel();
            }
            this.fadeTask = new Timer.Task() {
                @Override
                public final void run() {
                    float next = MusicManager.this.volume + step;
                    if ((step < 0.0f && next < target) || (step > 0.0f && next > target)) {
                        next = target;
                    }
                    MusicManager.this.volume = next;
                    MusicManager.update();
                }
            };
            Timer.schedule(this.fadeTask, 0, 0.1f, (int) Math.ceil(duration / 0.1f));
        }
    }

    public static void play(String trackName) {
        ensureInstance();
        Music track = Assets.manager.get(trackName);
        // The same track that is already started is not restarted. Otherwise the old track stops
        // and the new one starts looping. In both cases setVolume below resets the volume to 1 and
        // cancels any fade-out.
        if (!(instance.currentTrack == track && instance.started)) {
            if (instance.currentTrack != null) {
                instance.currentTrack.stop();
            }
            instance.volume = 1.0f;
            instance.started = true;
            track.setLooping(true);
            track.play();
        }
        setVolume(1.0f);
        instance.currentTrack = track;
        update();
    }

    public static void fadeOut() {
        ensureInstance();
        instance.fadeTo(0.0f, 2.0f);
    }

    private static void ensureInstance() {
        if (instance == null) {
            instance = new MusicManager();
            // Registration happens once per created instance, so pause, resume and dispose reach
            // only the current instance.
            BubblesGame.app.addLifecycleListener(instance);
        }
    }

    private void applyVolume() {
        if (this.currentTrack != null) {
            this.currentTrack.setVolume(this.volume * musicVolumeSetting);
        }
    }

    @Override
    public final void dispose() {
        ensureInstance();
        if (instance.currentTrack != null) {
            instance.currentTrack.stop();
            instance.currentTrack = null;
        }
        // After dispose, the next static call creates and registers a fresh instance.
        instance = null;
    }

    @Override
    public final void pause() {
        if (this.currentTrack != null) {
            // The volume is dropped to 0 before pausing, so the track is silent until resume fades
            // it back in.
            this.currentTrack.setVolume(0.0f);
            this.currentTrack.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.currentTrack != null) {
            this.currentTrack.play();
            float previousVolume = this.volume;
            this.volume = 0.0f;
            this.currentTrack.setVolume(this.volume);
            // The fade runs from 0 back to the saved volume over one second. If the saved volume
            // was 0, the target equals the current volume and no fade is scheduled.
            fadeTo(previousVolume, 1.0f);
            this.currentTrack.setLooping(this.started);
            this.currentTrack.play();
        }
    }
}
