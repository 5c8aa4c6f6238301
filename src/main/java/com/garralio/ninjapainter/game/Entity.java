/*
 * Base for positioned game objects: each is a box centred on x, y, whose vertex array and
 * animation the subclasses fill in.
 */
package com.garralio.ninjapainter.game;

import com.garralio.ninjapainter.game.anim.GameAnimation;

public abstract class Entity {
	public int x, y;
	protected float width, height;
	protected float[] va;

	protected boolean vaUpdate = true;
	protected GameAnimation anim;

	/**
	 * Strict overlap test on centres: two 32x32 entities collide only when both |dx| and |dy| are
	 * under 32.
	 */
	public static boolean hitTest(Entity e1, Entity e2) {
		if (Math.abs(e1.x - e2.x) < ((e1.width + e2.width) / 2))
			if (Math.abs(e1.y - e2.y) < (e1.height + e2.height) / 2)
				return true;
		return false;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}

	public void update() {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
