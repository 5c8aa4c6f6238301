/*
 * Touchable image button with a press-and-release bounce. A down inside the image box starts a
 * grow animation, an up inside calls the listener, and sliding out or cancelling plays the release
 * bounce without a click. update steps the frame each tick, and render draws the sprite scaled by
 * scaleArray at that frame.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.utils.SpriteSheet.Sprite;

public class UIButton extends UIImage {
	
	protected static final String TAG = "UIButton";
	/**
	 * Frame at which a held button stops. Any release jumps to the frame just past it, so the
	 * bounce plays from there to the end of scaleArray.
	 */
	protected static final int RELEASE_FRAME = 6;
	/**
	 * Scale per frame of the bounce. The first and last entries are 1, so an idle button is drawn
	 * at normal size.
	 */
	protected static final float[]scaleArray = new float[]{1f,1.075f,1.15f,1.1f,1.05f,1.075f,1.1f,1.025f,0.95f,1,1.05f,1.025f,1};
	protected boolean pressed = false;
	protected float frame = 0;
	protected int roundFrame;
	protected float halfWidth;
	protected float halfHeight;
	protected UIOnClickListener listener = null;
	
	public UIButton(Sprite spr, float w, float h) {
		super(spr, w,h);
		// halfWidth and halfHeight keep half sizes, so inRange tests the full image box around the centre.
		halfWidth = w;
		halfHeight = h;
		halfWidth/=2;
		halfHeight/=2;
	}
	private boolean inRange(float xx, float yy) {
		float deltaX = Math.abs(xx-getX());
		float deltaY = Math.abs(yy-getY());
		// Edges count as inside: with w of 100, a touch exactly 50 from the centre still hits.
		if((deltaX <= halfWidth)&&(deltaY<=halfHeight))return true;
		return false;
	}
	
	protected void onPress() {
		if(listener != null) {
			listener.onClick();
		}
	}
	
	public void onTouchEvent(MotionEvent event) {
		float xx = event.getX();
		float yy = event.getY();
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a down inside the box arms the button, and frame restarts at 0 so the grow
				// animation begins fresh.
				if(inRange(xx,yy)) {
					pressed = true;
					frame = 0;
				}
			break;
			
			case MotionEvent.ACTION_MOVE:
				if(pressed) {
					if(!inRange(xx,yy)) {
						// Sliding off drops the click but still plays the release bounce.
						frame = RELEASE_FRAME+1;
						pressed = false;
					}
				}
			break;
			
			case MotionEvent.ACTION_UP:
				if(pressed) {
					frame = RELEASE_FRAME+1;
					pressed = false;
					// The click fires only on an up that follows an in-range down with no
					// slide-out.
					onPress();
				}
			break;
			
			case MotionEvent.ACTION_CANCEL:
				frame = RELEASE_FRAME+1;
				pressed = false;
			break;
		}
	}
	
	public void update() {
		super.update();
		if(pressed) {
			if(frame < RELEASE_FRAME) {
				// Half a frame per tick, so reaching frame 6 takes 12 updates while held.
				frame+=0.5f;
			}
		}
		else {
			if(frame > 0) {
				// After release the frame runs 7, 7.5 and so on up to 12.5. At 13, the array
				// length, it wraps to 0 and the button stays idle.
				frame+=0.5f;
				if(frame >= scaleArray.length) {
					frame = 0;
				}
			}
		}
	}
	
	public void render() {
		GLES11.glPushMatrix();
		// Flooring maps the half-step frame to a scaleArray index. Frame stays below 13 because
		// update wraps it.
		roundFrame = (int)Math.floor(frame);
		GLES11.glTranslatef(getX(), getY(), 0);
		GLES11.glScalef(scaleX*scaleArray[roundFrame], scaleY*scaleArray[roundFrame],1);
		GLES11.glColor4f(1, 1, 1, 1);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
		GLES11.glPopMatrix();
	}
	
	public void addOnClickListener(UIOnClickListener uiOnClickListener) {
		this.listener = uiOnClickListener;
	}

}
