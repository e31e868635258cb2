/*
 * Tests where BubbleTrail places its bubbles on a 10x20 grid of unit cells. The trail is placed
 * along a line, then drawn to a proxy Batch that records each drawn centre. A subclass stops the
 * trail once the jump count exceeds maxJumps, which lets a test cut a trail after a set number of
 * bounces.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BubbleTrailTest {
    private final Grid<Board.Cell> grid = new Grid<>(10, 20, 1f);

    /** Places the trail and returns the centres it draws, as "x,y" rounded to tenths. */
    private List<String> trail(float length, int maxJumps, float startX, float startY, float endX, float endY) {
        BubbleTrail trail = new BubbleTrail(length) {
            @Override
            protected boolean shouldStop(int cycles, float length, int jumps, boolean endPointHit) {
                return jumps > maxJumps;
            }
        };
        trail.placeAlongLine(grid, startX, startY, endX, endY);
        // Every Graphics method answers 0.1f, so draw can read frame timing with no backend.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> 0.1f);
        List<String> centres = new ArrayList<>();
        // args[1] to args[4] are taken as x, y, width and height. The centre is x + width/2 and y
        // + height/2, formatted to one decimal.
        Batch batch = (Batch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> centres.add(String.format("%.1f,%.1f", (float) args[1] + (float) args[3] / 2,
                        (float) args[2] + (float) args[4] / 2)));
        trail.draw(batch, 1f, new TextureRegion());
        return centres;
    }

    @Test
    public void bubblesAreLaidLengthApartUpToABubbleOfTheGrid() {
        grid.set(5, 10, new Board.Cell());
        // The line runs straight up from (5,1) with a spacing of 2, giving y = 1, 3, 5, 7, 9. The
        // occupied cell at (5,10) ends the trail at 9.
        assertEquals(List.of("5.0,1.0", "5.0,3.0", "5.0,5.0", "5.0,7.0", "5.0,9.0"), trail(2f, 9, 5, 1, 5, 2));
    }

    @Test
    public void trailsBounceOffWallsAndStopAtTheBottomOrWhenTold() {
        // Half steps of (0.5, 0.5): the step past the wall is clamped back to it.
        assertEquals(List.of("8.5,1.0", "9.5,2.0", "9.0,3.0", "8.0,4.0"), trail(1.4142135f, 9, 8.5f, 1, 9.5f, 2).subList(0, 4));
        // With maxJumps 0, the first bounce stops the trail, leaving only the two bubbles before
        // the wall.
        assertEquals(List.of("8.5,1.0", "9.5,2.0"), trail(1.4142135f, 0, 8.5f, 1, 9.5f, 2));
        // Aiming down from (5,3) gives 3, 2, 1, and the trail stops at the bottom.
        assertEquals(List.of("5.0,3.0", "5.0,2.0", "5.0,1.0"), trail(1f, 9, 5, 3, 5, 2));
    }
}
