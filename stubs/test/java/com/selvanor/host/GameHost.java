/*
 * Stand-in for Android itself, the app's host here: under Robolectric it starts the manifest's
 * launcher activity through the activity lifecycle, runs the game's frames through the GL stand-in
 * (ShadowAndroidGraphics) with the main looper idled between them, and closes the activity again.
 */
package com.selvanor.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.backends.android.ShadowAndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public final class GameHost {
    public final ActivityController<? extends Activity> controller;

    private GameHost(ActivityController<? extends Activity> controller) {
        this.controller = controller;
    }

    /** Launches the launcher activity with the given extras (or none), creates the game and runs a frame. */
    @SuppressWarnings("unchecked")
    public static GameHost start(Intent extras) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        GameHost host = new GameHost(Robolectric.buildActivity(type, launch).setup());
        // The surface is always 480 by 800 and is sized only once, whatever display Robolectric
        // reports. A device calls onSurfaceChanged again whenever the surface changes size.
        ShadowAndroidGraphics.surfaceChanged(480, 800);
        host.frame();
        return host;
    }

    public Activity activity() {
        return controller.get();
    }

    /** Idles the main looper, then draws one frame. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAndroidGraphics.drawFrame();
    }

    /** The player leaves the app and comes back. */
    public void pauseAndResume() {
        ShadowAndroidGraphics.whileRendering(() -> controller.pause().stop());
        controller.restart().start().resume();
        frame();
    }

    /** Finishes the activity: it pauses, stops and is destroyed, and the game is disposed. */
    public void close() {
        activity().finish();
        // Under Robolectric, finish() only marks the activity as finishing and does not drive the
        // lifecycle the way Android does, so the controller steps it through pause, stop and
        // destroy.
        ShadowAndroidGraphics.whileRendering(() -> controller.pause().stop().destroy());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
