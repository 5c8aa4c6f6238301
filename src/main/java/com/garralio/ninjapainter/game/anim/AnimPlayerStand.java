/*
 * An idle loop that sweeps frames 0 to 4 and back, eight steps at 0.3 per update, about 27 updates
 * each cycle.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPlayerStand extends GameAnimation {

	public AnimPlayerStand() {
		speed = 0.3f;
		frameSequence = new byte[]{ 0, 1, 2, 3, 4, 3, 2, 1 };
	}

	@Override
	public float getWidth() {
		return 29.4f;
	}

	@Override
	public float getHeight() {
		return 33.6f;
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
