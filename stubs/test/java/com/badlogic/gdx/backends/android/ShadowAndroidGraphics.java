/*
 * Stand-in for the device's OpenGL ES (EGL and the GL thread), which Robolectric doesn't have.
 * As a Robolectric shadow it answers libGDX's GLES 2.0 check with yes, so initializeForView builds its
 * view; its static members then play the GL thread's part: a GL20 that draws nothing (every call
 * returns its type's default, "" for a String), onSurfaceChanged once (create() and resize()) and onDrawFrame for
 * each frame (posted runnables, input events, render()).
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    private static final Object GL = Proxy.newProxyInstance(ShadowAndroidGraphics.class.getClassLoader(),
            new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == String.class) return "";
                if (type == void.class || !type.isPrimitive()) return null;
                return type == float.class ? (Object) 0f : type == double.class ? (Object) 0d : type == long.class ? (Object) 0L
                        : type == char.class ? (Object) (char) 0 : type == byte.class ? (Object) (byte) 0
                        : type == short.class ? (Object) (short) 0 : (Object) 0;
            });

    @Implementation
    protected boolean checkGL20() {
        // Always true in this shadow, unlike AndroidGraphics on a device, which asks EGL for a
        // config that supports OpenGL ES 2.0 and can answer false.
        return true;
    }

    private static AndroidGraphics graphics() {
        return (AndroidGraphics) Gdx.graphics;
    }

    /** The surface appears: the GL is set and the game is created and sized. */
    public static void surfaceChanged(int width, int height) {
        // onSurfaceCreated is never called here, so the GL fields that it sets up on a device are
        // assigned by hand before the surface is sized.
        Gdx.gl = Gdx.gl20 = graphics().gl20 = (GL20) GL;
        graphics().onSurfaceChanged((GL10) GL, width, height);
    }

    /** One frame of the GL thread. */
    public static void drawFrame() {
        graphics().onDrawFrame((GL10) GL);
    }

    /**
     * Runs a lifecycle step that waits for the GL thread (pause, destroy) while a GL thread renders
     * frames.
     */
    public static void whileRendering(Runnable step) {
        final AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                drawFrame();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GLThread stand-in");
        glThread.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                glThread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
