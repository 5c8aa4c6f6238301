/*
 * Loops rolling frames 10 to 14 at 0.6 per update, using the same size and offset as the finish
 * animation at full scale.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPlayerRolling extends GameAnimation {

	
	public AnimPlayerRolling() {
		frameSequence = new byte[]{ 10, 11, 12, 13, 14 };
		speed = 0.6f;
	}

	@Override
	public float getWidth() {
		return 18.6f;
	}

	@Override
	public float getHeight() {
		return 53.4f;
	}

	@Override
	public float getModX() {
		return 0;
	}

	@Override
	public float getModY() {
		return 22;
	}

}
