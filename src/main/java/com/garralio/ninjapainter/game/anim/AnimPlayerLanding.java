/*
 * Squashes the standing pose over five updates, dipping height to 29.6 at the middle frame, then
 * recovering.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPlayerLanding extends GameAnimation {

	
	private float[] heightArray = {
			-1f, -2.5f, -4f, -2.5f, -1f
	};
	
	public AnimPlayerLanding() {
		speed = 1f;
		// Five zeros, so sprite frame 0 shows throughout and only heightArray changes the drawn
		// size.
		frameSequence = new byte[5];
	}

	@Override
	public float getWidth() {
		return 29.4f;
	}

	@Override
	public float getHeight() {
		return 33.6f + heightArray[currentFrame];
	}

	@Override
	public float getModX() {
		return 2;
	}

	@Override
	public float getModY() {
		return 16;
	}

}
