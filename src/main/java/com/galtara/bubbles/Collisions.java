/*
 * Tests a circle against the filled cells of a grid, one cell at a time.
 */
package com.galtara.bubbles;

import com.galtara.geom.Geometry;
import com.galtara.util.MathFunctions;

public final class Collisions {
    /** True when the circle at (x, y) with this radius overlaps an occupied cell of the grid. */
    public static boolean hitsBubble(float x, float y, float radius, Grid<?> grid) {
        float size = grid.getCellSize();
        // Visits every cell, so the cost grows with columns times rows; the first overlap found
        // returns at once.
        for (int column = 0; column < grid.getColumns(); column++) {
            for (int row = 0; row < grid.getRows(); row++) {
                if (grid.get(column, row) == null) continue;
                // The cell's nearest point to the centre lies within the radius.
                float nearestX = MathFunctions.clamp(x, column * size, (column + 1) * size);
                float nearestY = MathFunctions.clamp(y, row * size, (row + 1) * size);
                // Squared distances avoid a square root, and the strict < means a circle that only
                // touches a cell edge does not hit. Example: with size 10, a centre at (12, 5) and
                // radius 3, cell (0, 0) gives the nearest point (10, 5), and 4 < 9 is a hit.
                if (Geometry.dst2(x, y, nearestX, nearestY) < radius * radius) return true;
            }
        }
        return false;
    }
}
