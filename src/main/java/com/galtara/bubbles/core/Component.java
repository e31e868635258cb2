/*
 * Subclasses must implement dispose, the only hook this base gives them.
 */
package com.galtara.bubbles.core;

/**
 * A part of the game that BubblesGame holds and disposes with itself.
 */
public abstract class Component {
    public abstract void dispose();
}
