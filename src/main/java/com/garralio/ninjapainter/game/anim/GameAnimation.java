package com.garralio.ninjapainter.game.anim;

/**
 * frame grows by speed on each update. Its floor, currentFrame, indexes frameSequence and any
 * per-frame arrays in subclasses.
 */
public abstract class GameAnimation {
	
	protected byte[] frameSequence;
	/* x and y mod offset a frame whose width
	 and height differ from the base size
	 of the object */
	

	
	
	protected float frame = 0;
	protected int currentFrame = 0;
	
	protected float speed;
	
	protected boolean playing = true;
	
	public abstract float getWidth();
	public abstract float getHeight();
	public abstract float getModX();
	public abstract float getModY();
	
	public void update()
	{
		if(playing)
		{
			frame += speed;
			// The end hook runs before currentFrame is recomputed, so a reset it makes takes
			// effect in this same update; after stop, the clamp below keeps the last frame.
			if(frame >= frameSequence.length)
			{
				onAnimationEnd();
			}
			currentFrame = (int)Math.floor(frame);
			//Clamp to the last frame
			if(currentFrame == frameSequence.length) { currentFrame--; }
		}
	}
	
	//Only indexframe is wanted if x and y mod are important
	//IE. we are using indexframe to access x and y mod arrays as well
	public byte getFrame()
	{
		return frameSequence[currentFrame];
	}
	public int getIndexFrame()
	{
		return currentFrame;
	}
	
	protected void repeat()
	{
		frame = 0;
		currentFrame = 0;
	}
	protected void onAnimationEnd()
	{
		repeat();
	}
	
	public void rewind()
	{
		repeat();
	}
	
	public int getLength()
	{
		return frameSequence.length;
	}

	/**
	 * pos is not checked against the sequence length.
	 */
	public byte getFrameAt(int pos) {
		return frameSequence[pos];
	}

	/**
	 * Drops any fractional progress. index must be below getLength().
	 */
	public void setFrame(int index) {
		frame = index;
		currentFrame = index;
	}

	/**
	 * Only clears playing, so the position stays where it ended. rewind resets the position but
	 * leaves playing unchanged.
	 */
	protected void stop() {
		playing = false;
	}
}
