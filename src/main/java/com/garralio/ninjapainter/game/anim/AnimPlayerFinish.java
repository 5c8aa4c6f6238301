/*
 * Plays the rolling frames once while shrinking the drawn size to nothing, then stops instead of
 * looping.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPlayerFinish extends GameAnimation {

	/**
	 * Indexed by currentFrame, so it must match frameSequence's length.
	 */
	private float[] scaleSequence = 
	{
		1f, .8f, .6f, .4f, .2f, 0f
	};

	public AnimPlayerFinish() {
		frameSequence = new byte[]{ 10, 11, 12, 13, 14, 10 };
		speed = 0.6f;
	}

	@Override
	public float getWidth() {
		return 18.6f * scaleSequence[currentFrame];
	}

	@Override
	public float getHeight() {
		return 53.4f *  scaleSequence[currentFrame];
	}

	@Override
	public float getModX() {
		return 0;
	}

	@Override
	public float getModY() {
		return 22;
	}
	
	/**
	 * After stop, currentFrame stays at index 5, whose scale of 0 keeps the player at zero size.
	 */
	@Override
	protected void onAnimationEnd()
	{
		stop();
	}

}
