/*
 * Passes touches from Android's view listener to libGDX's AndroidInput.
 */
package com.selvanor.main;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidInput;

/** Hands each touch on the game view to libGDX's input. */
public class GameTouchListener implements View.OnTouchListener {
    private final AndroidInput input;

    public GameTouchListener(AndroidInput input) {
        this.input = input;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns what AndroidInput returns, which tells Android whether the touch was consumed.
        return input.onTouch(view, event);
    }
}
