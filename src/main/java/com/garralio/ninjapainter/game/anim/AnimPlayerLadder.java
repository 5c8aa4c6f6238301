/*
 * Climbs frames 5 to 9 and back down again, eight steps at 0.2 per update, so one cycle takes 40
 * updates.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPlayerLadder extends GameAnimation {

	public AnimPlayerLadder() {
		frameSequence = new byte[]{ 5, 6, 7, 8, 9, 8, 7, 6 };
		speed = 0.2f;
	}

	@Override
	public float getWidth() {
		return 28.2f;
	}

	@Override
	public float getHeight() {
		return 40.8f;
	}

	@Override
	public float getModX() {
		return 0;
	}

	@Override
	public float getModY() {
		return 16;
	}

}
