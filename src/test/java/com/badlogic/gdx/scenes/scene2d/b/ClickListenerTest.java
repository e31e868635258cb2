/*
 * Exercises ClickListener's tap counting and click rules against a 50x50 actor. Each tap presses
 * at (40,40) on pointer 0, releases at a given point, then reads the private tapCount field by
 * reflection. The anonymous subclass counts each click in clicks.
 */
package com.badlogic.gdx.scenes.scene2d.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ClickListenerTest {
    private int clicks;
    private final InputEvent event = new InputEvent();
    private final ClickListener listener = new ClickListener() {
        @Override
        public void clicked(InputEvent event) {
            clicks++;
        }
    };

    /**
     * Every call presses at the same point (40,40), so only the release point varies between taps.
     * Reading tapCount by reflection ties this helper to that exact private field name.
     */
    private int tap(float upX, float upY) throws Exception {
        listener.touchDown(event, 40, 40, 0, 0);
        listener.touchUp(event, upX, upY, 0, 0);
        Field tapCount = ClickListener.class.getDeclaredField("tapCount");
        tapCount.setAccessible(true);
        return tapCount.getInt(listener);
    }

    public ClickListenerTest() {
        Actor actor = new Actor();
        actor.setSize(50, 50);
        // The listener actor supplies the 50x50 bounds that a release is hit-tested against.
        event.setListenerActor(actor);
    }

    @Test
    public void touchDownAndUpOverTheActorClicks() throws Exception {
        assertEquals(1, tap(10, 10));
        assertEquals(2, tap(45, 45));
        // Sleeping 450 ms lets the tap-count interval lapse, so the next tap restarts at 1 instead
        // of reaching 3.
        Thread.sleep(450);
        assertEquals(1, tap(45, 45));
        assertEquals(3, clicks);
    }

    @Test
    public void onlyTouchesOverTheActorOrTapSquareOnOnePointerClick() throws Exception {
        // (53,53) is outside the 50x50 actor, yet it still clicks because the release falls inside
        // the tap square around the press at (40,40).
        tap(53, 53);
        assertEquals(1, clicks);
        tap(60, 10);
        listener.touchDown(event, 40, 40, 0, 0);
        // Dragging to (100,100) leaves the tap square, so the later release at (53,53) no longer
        // clicks.
        listener.touchDragged(event, 100, 100, 0);
        listener.touchUp(event, 53, 53, 0, 0);
        assertEquals(1, clicks);

        listener.touchDown(event, 40, 40, 0, 0);
        // While pointer 0 holds the press, a second pointer's touchDown returns false and its
        // release adds no click.
        assertFalse(listener.touchDown(event, 40, 40, 1, 0));
        listener.touchUp(event, 40, 40, 1, 0);
        assertEquals(1, clicks);
        listener.touchUp(event, 40, 40, 0, 0);
        assertEquals(2, clicks);
    }
}
