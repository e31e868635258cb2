/*
 * Starts the app as Android would, with Robolectric as its host (see GameHost): the launcher
 * activity is created, the game runs frame after frame until the process is stopped or for the
 * seconds given in -Dlaunch.seconds, then the activity is paused, stopped and destroyed. The app's
 * log (logcat, with Gdx.app.log) goes to standard output. Not part of the test suite:
 * mvn -q test -Dtest=GameLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.seconds=10
 */
package com.selvanor.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    private static volatile boolean stopped;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        long seconds = Long.getLong("launch.seconds", 0);
        long end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : Long.MAX_VALUE;
        CountDownLatch closed = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            stopped = true;
            try {
                closed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }));
        GameHost host = GameHost.start(null);
        System.out.println("launched " + host.activity().getClass().getName());
        while (!stopped && System.currentTimeMillis() < end) {
            host.frame();
            // Frames here come from a fixed 16 ms sleep added to each frame's own work, not from
            // the display's refresh as on a device.
            Thread.sleep(16);
        }
        host.close();
        System.out.println("closed " + host.activity().getClass().getName() + " after "
                + com.badlogic.gdx.Gdx.graphics.getFrameId() + " frames");
        closed.countDown();
    }
}
