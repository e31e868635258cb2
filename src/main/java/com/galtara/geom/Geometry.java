/*
 * Plane geometry helpers; dst2 skips the square root, so compare its result against a squared
 * radius.
 */
package com.galtara.geom;

public final class Geometry {
    /** The squared distance between two points. */
    public static float dst2(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }
}
