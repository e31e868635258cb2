/*
 * Thin wrappers over libGDX MathUtils, plus a closed-range test.
 */
package com.galtara.util;

import com.badlogic.gdx.math.MathUtils;

public final class MathFunctions {
    /** A random integer from 0 to n, both included. */
    public static int random(int n) {
        return MathUtils.random(n);
    }

    public static float sin(float radians) {
        // MathUtils.sin reads a lookup table, so its result is approximate.
        return MathUtils.sin(radians);
    }

    /** True when value lies between min and max, both ends included. */
    public static boolean inRange(float value, float min, float max) {
        return value >= min && value <= max;
    }

    public static float clamp(float value, float min, float max) {
        // Pins value into [min, max]; for example, clamp(12, 0, 10) gives 10.
        return MathUtils.clamp(value, min, max);
    }
}
