/*
 * Loops eleven frames in a 30 by 30 box with no offset at 0.3 per update, restarting after 37
 * updates.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimStar extends GameAnimation {

	public AnimStar() {
		frameSequence = new byte[]{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		speed = 0.3f;
	}

	@Override
	public float getWidth() {
		return 30f;
	}

	@Override
	public float getHeight() {
		return 30f;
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
