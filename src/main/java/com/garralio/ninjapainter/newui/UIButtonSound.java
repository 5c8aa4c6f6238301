/*
 * Button that flips the global sound setting on each click. It draws like UIButton, with the
 * bounce scale, and adds a frame sprite over the body while sound is off.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;

import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet.Sprite;

public class UIButtonSound extends UIButton {
	
	private Sprite frameSpr;
	
	public UIButtonSound(Sprite spriteBack, Sprite frameSprite, float w, float h) {
		super(spriteBack, w, h);
		frameSpr = frameSprite;
		// The listener is assigned directly, so a later addOnClickListener call replaces this
		// toggle.
		listener = new UIOnClickListener() {
			@Override
			public void onClick() {
				Settings.sound = !Settings.sound;
			}
		};
	}

	@Override
	public void render() {
		GLES11.glPushMatrix();
		roundFrame = (int)Math.floor(frame);
		GLES11.glTranslatef(getX(), getY(), 0);
		GLES11.glScalef(scaleX*scaleArray[roundFrame], scaleY*scaleArray[roundFrame],1);
		GLES11.glColor4f(1, 1, 1, 1);
		
		//render the body
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
		
		//render the frame
		if(!Settings.sound) {
			// The frame is drawn with the body's quad, texture coordinates and scale, because only
			// the texture is rebound.
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, frameSpr.getTextureID());
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
		}
		GLES11.glPopMatrix();
	}

}
