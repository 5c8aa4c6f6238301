/*
 * Loops sixteen sprite frames at half a frame per update, so each frame shows for two updates
 * before wrapping back to 0.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimKey extends GameAnimation {

	public AnimKey() {
		frameSequence = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
		speed = 0.5f;
	}

	@Override
	public float getWidth() {
		return 21f;
	}

	@Override
	public float getHeight() {
		return 32f;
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
