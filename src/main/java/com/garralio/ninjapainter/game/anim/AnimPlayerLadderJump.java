/*
 * Holds sprite frame 5 for five updates, one step per update, while height and offset shrink back
 * toward the ladder pose.
 */
package com.garralio.ninjapainter.game.anim;

public class AnimPlayerLadderJump extends GameAnimation {

	
	/**
	 * Indexed by currentFrame like modYArray, so both must match frameSequence's length. The first
	 * update draws 33.8 tall at offset 12.5.
	 */
	private float[] heightArray = 
	{
		-7f, -5.5f, -4f, -2.5f, -1f
	};
	
	private float[] modYArray = 
	{
		-3.5f, -2.25f, -2f, -1.25f, -1f
	};

	public AnimPlayerLadderJump() {
		frameSequence = new byte[]{ 5, 5, 5, 5, 5 };
		speed = 1f;
	}

	@Override
	public float getWidth() {
		return 28.2f;
	}

	@Override
	public float getHeight() {
		return 40.8f + heightArray[currentFrame];
	}

	@Override
	public float getModX() {
		return 0;
	}

	@Override
	public float getModY() {
		return 16 + modYArray[currentFrame];
	}

}
