package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.galtara.geom.Geometry;
import com.galtara.util.MathFunctions;

/**
 * Holds up to MAX_BUBBLES precomputed trail positions. These are reused on every placement to
 * avoid allocating.
 */
public abstract class BubbleTrail {
	
	private float elapsed = 0;
	private float length;
	private Vector2[] positions;
	private int count;
	private static int MAX_BUBBLES = 800;
	private boolean ignoreBounds;
	private float spacing = 0.3f;
	
	/**
	 * Instantiates a new bubble trail.
	 *
	 * @param length distance between two neighbouring bubbles of the trail
	 */
	public BubbleTrail(float length) {
		this.length = length;
		positions = new Vector2[MAX_BUBBLES];
		ignoreBounds = false;

		for (int i = 0; i < MAX_BUBBLES; i++) {
			positions[i] = new Vector2(0, 0);
		}
	}
	
	/**
	 * Draw.
	 *
	 * @param batch batch to draw with
	 * @param size bubble size
	 * @param bubbleTrailCircle region drawn for every bubble
	 */
	public void draw(Batch batch, float size, TextureRegion bubbleTrailCircle) {
		elapsed  += Gdx.graphics.getDeltaTime();

		for (int i = 0; i < count; i++) {
			// The scale oscillates between 0 and 0.53*size. i%3 gives three phase offsets (0, 0.3,
			// 0.6), so neighbouring bubbles pulse out of step.
			float scale = ( MathFunctions.sin(i%3*0.3f+0.5f*elapsed)*0.5f+0.5f)*(0.53f*size);
			// Drawn centred on the position, with width and height equal to twice the scale.
			batch.draw(bubbleTrailCircle, positions[i].x - scale, positions[i].y - scale, scale * 2f,
					scale * 2f);
		}
	}
	
	/**
	 * Shouldstop.
	 *
	 * @param cycles the number of bubbles placed so far
	 * @param length the length
	 * @param jumps the jumps
	 * @param endPointHit the end point hit
	 * @return true, if successful
	 */
	protected abstract boolean shouldStop(int cycles, float length,
			int jumps, boolean endPointHit);
	
	/**
	 * Place along line.
	 *
	 * @param grid the grid the trail bounces within
	 * @param startX the start x
	 * @param startY the start y
	 * @param endX the end x
	 * @param endY the end y
	 */
	public void placeAlongLine(Grid<Board.Cell> grid,
			float startX, float startY, float endX, float endY) {
		float traveled = 0;
		// Substeps are kept no larger than one cell, so collisions are not skipped. For example,
		// length 1.5 with cell size 1 gives 2 substeps of 0.75.
		int stepsPerBubble = (int) Math.ceil(length / grid.getCellSize());
		float step = length / stepsPerBubble;
		// Start and end must differ; otherwise dist is 0 and the speeds are not finite.
		float dist = (float) Math.sqrt(Geometry.dst2(startX, startY, endX, endY));
		float speedX = (endX - startX) / dist * step;
		float speedY = (endY - startY) / dist * step;
		int jumps = 0;
		float radius = grid.getCellSize() / 2f;
		boolean endPointHit = false;

		// count is reset, so each call replaces the previous trail.
		count = 0;
		for (int i = 0; count < MAX_BUBBLES; i++) {
			if(shouldStop(count, traveled, jumps, endPointHit)) break;
			if(Collisions.hitsBubble(startX, startY, spacing * radius, grid) && !ignoreBounds) break;
			if(!MathFunctions.inRange(startY, radius, Float.MAX_VALUE)) break;

			// A bubble is recorded only every stepsPerBubble substeps, giving a spacing of length.
			if (i % stepsPerBubble == 0) {
				positions[count].set(startX, startY);
				count++;
			}
			startX += speedX;
			startY += speedY;
			traveled += step;

			// Side walls reflect the trail. x is clamped back inside, and jumps is counted.
			// endPointHit stays true only for the step that bounced.
			if (!MathFunctions.inRange(startX, radius, grid.getWidth()
					- radius)) {
				speedX *= -1;
				startX = MathFunctions.clamp(startX, radius, grid.getWidth()
						- radius);
				jumps++;
				endPointHit = true;
			} else {
				endPointHit = false;
			}
		}
	}
}
