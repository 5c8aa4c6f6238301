/*
 * Plays a 13-step pop-in for an image: each update advances frame by half a step, and render looks
 * up scale and alpha for the current whole step, overshooting to 1.2 before settling at 1.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

public class UIRecord extends UIImage {
	private float frame = 0;
	private static final int FRAMES = 13;
	private static final float[] alphaArray = new float[] {0, 0.2f, 0.4f, 0.6f, 0.8f,
		1, 1, 1, 1, 1, 1, 1, 1};
	private static final float[] scaleArray = new float[] {0, 0.2f, 0.4f, 0.6f, 0.8f,
			1, 1.067f, 1.13f, 1.2f, 1.05f, 0.9f, 0.95f, 1};
	public UIRecord(SpriteSheet.Sprite spr) {
		super(spr, Screen.y(spr.width) * 1.2f, Screen.y(spr.height) * 1.2f);
		x = Screen.y(115);
		y = Screen.y(45);
	}
	public void updateSpecial() {
		// Holds each table entry for two updates; the last index, 12, is reached after 24 updates
		// and then kept.
		frame += 0.5f;
		if (frame >= FRAMES) {
			frame = FRAMES - 1;
		}
	}
	public void render(float dx, float dy) {
		GLES11.glPushMatrix();
		GLES11.glTranslatef(this.x + dx, this.y + dy, 0);
		int frameIndex = (int)Math.floor(this.frame);
		GLES11.glScalef(scaleX * scaleArray[frameIndex], scaleY * scaleArray[frameIndex], 1);
		// Colour channels are multiplied by the alpha too, so at frame 0 everything is 0 and
		// nothing shows.
		GLES11.glColor4f(r * alphaArray[frameIndex], g * alphaArray[frameIndex], b * alphaArray[frameIndex], alphaArray[frameIndex]);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
		
		GLES11.glPopMatrix();
	}
	public void fill() {
		frame = FRAMES - 1;
	}
}
