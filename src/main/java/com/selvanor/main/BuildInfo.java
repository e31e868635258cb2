/*
 * Build constants compiled into the game.
 */
package com.selvanor.main;

public final class BuildInfo {
    /** The manifest's versionCode. */
    public static final int versionCode = 13;
}
