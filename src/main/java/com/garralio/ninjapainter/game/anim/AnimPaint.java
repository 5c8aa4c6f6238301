/*
 * Loops sprite frames 0 to 13 at 0.3 per update, so one pass takes about 47 updates before the
 * default repeat restarts it.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPaint extends GameAnimation {

	public AnimPaint() {
		frameSequence = new byte[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
		speed = 0.3f;
	}

	@Override
	public float getWidth() {
		return 21f;
	}

	@Override
	public float getHeight() {
		return 27.6f;
	}

	@Override
	public float getModX() {
		return 0;
	}

	@Override
	public float getModY() {
		return 0;
	}

}
