/*
 * Turns a touch-down and touch-up pair on an actor into a clicked callback, tracking one pressed
 * pointer at a time. touchDown records the pointer, button and start position. touchDragged keeps
 * the pressed flag in step with whether the touch is still over the actor. touchUp fires clicked
 * and updates the tap count when the release lands over the actor, then resets the press state,
 * while enter and exit only follow hover events.
 */
package com.badlogic.gdx.scenes.scene2d.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ClickListener extends com.badlogic.gdx.scenes.scene2d.InputListener {
    public static float visualPressedDuration = 0.1F;
    private float tapSquareSize = 14.0F;
    private float tapX = -1.0F;
    private float tapY = -1.0F;
    private int pressedPointer = -1;
    private int pressedButton = -1;
    private boolean pressed;
    private long tapCountInterval = 400000000L;
    private boolean over;
    private boolean cancelled;
    private int tapCount;
    private long pressDeadline;
    private long lastTapTime;
    private int button;

    /**
     * A point counts as over when the hit test lands on the actor or one of its descendants, or,
     * while a press position is recorded, when it lies within tapSquareSize of that position on
     * both axes: from a press at (10,10), the point (23,10) still counts and (24,10) does not.
     */
    private boolean isOver(Actor actor, float x, float y) {
        Actor hit = actor.hit(x, y, true);
        return hit != null && hit.isDescendantOf(actor)?true:(this.tapX != -1.0F || this.tapY != -1.0F) && Math.abs(x - this.tapX) < this.tapSquareSize && Math.abs(y - this.tapY) < this.tapSquareSize;
    }

    @Override
    public final void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Only pointer -1 events change the hover flag, and libGDX uses that pointer for mouse
        // movement without a touch; while cancelled, these events are ignored.
        if(pointer == -1) {
            if(this.cancelled) {
                return;
            }

            this.over = true;
        }

    }

    @Override
    public final void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        if(pointer == -1) {
            if(this.cancelled) {
                return;
            }

            this.over = false;
        }

    }

    public void clicked(InputEvent event) {
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        if(pointer == this.pressedPointer && !this.cancelled) {
            this.pressed = this.isOver(event.getListenerActor(), x, y);
            // On pointer 0 with a button filter, the press ends as soon as Gdx.input reports that
            // button is no longer held, even before a touchUp for it arrives.
            if(this.pressed && pointer == 0 && this.button != -1 && !com.badlogic.gdx.Gdx.input.isButtonPressed(this.button)) {
                this.pressed = false;
            }

            // Once the press is lost, the start position is cleared, so the tap square gives no
            // more slack and only the hit test decides from then on.
            if(!this.pressed) {
                this.tapX = -1.0F;
                this.tapY = -1.0F;
            }
        }

    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if(pointer == this.pressedPointer) {
            if(!this.cancelled) {
                boolean isClick = this.isOver(event.getListenerActor(), x, y);
                boolean touchUpOver = isClick;
                // On pointer 0 with a button filter, a release over the actor is a click only if
                // the released button matches the filter.
                if(isClick && pointer == 0 && this.button != -1) {
                    isClick = button == this.button;
                } else {
                    isClick = touchUpOver;
                }

                if(isClick) {
                    long time = System.nanoTime();
                    // tapCountInterval is in nanoseconds (0.4 s): two clicks 300 ms apart give
                    // tapCount 2, while a gap of more than 400 ms resets the count first, so it
                    // becomes 1.
                    if(time - this.lastTapTime > this.tapCountInterval) {
                        this.tapCount = 0;
                    }

                    ++this.tapCount;
                    this.lastTapTime = time;
                    this.clicked(event);
                }
            }

            // The press state is reset even for a cancelled press, and cancelled is cleared so the
            // next press starts fresh.
            this.pressed = false;
            this.pressedPointer = -1;
            this.pressedButton = -1;
            this.cancelled = false;
        }

    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A press starts only when none is active and, on pointer 0, the button matches the filter
        // (-1 accepts any). button starts at 0, so unless it is set otherwise only button 0 starts
        // a press on pointer 0. Returning true lets this listener receive the later drag and up
        // events for the touch.
        if(!this.pressed && (pointer != 0 || this.button == -1 || button == this.button)) {
            this.pressed = true;
            this.pressedPointer = pointer;
            this.pressedButton = button;
            this.tapX = x;
            this.tapY = y;
            // With visualPressedDuration at 0.1 the deadline is 100 ms after the touch-down.
            this.pressDeadline = System.currentTimeMillis() + (long)(visualPressedDuration * 1000.0F);
            return true;
        } else {
            return false;
        }
    }
}
