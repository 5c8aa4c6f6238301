/*
 * Draws a full-screen black quad whose alpha steps by 0.05 each update, toward maximum while
 * darkening or toward 0 while lightening; render skips drawing at alpha 0.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Utils;

import java.nio.FloatBuffer;

public class UIOverlay extends UIElement {
	/**
	 * Starts at 0.5 but lightening, so a fresh overlay fades out over about ten updates.
	 */
	private float alpha = 0.5f;
	private float maximum = 0.5f;
	private byte dir = LIGHTEN;
	private FloatBuffer va;
	private static final byte DARKEN = 0, LIGHTEN = 1;
	public UIOverlay() {
		va = Utils.wrapFloatBuffer(new float[] {0, 0, 0, Screen.width, 0, 0,
				Screen.width, Screen.height, 0, 0, Screen.height, 0});
	}
	public void update() {
		super.update();
		if (dir == DARKEN) {
			if (alpha < maximum) {
				alpha += 0.05f;
				if (alpha > maximum) {
					alpha = maximum;
				}
			}
		}
		else {
			if (alpha > 0) {
				alpha -= 0.05f;
				if (alpha < 0) {
					alpha = 0;
				}
			}
		}
	}
	public void render() {
		if (alpha > 0) {
			GLES11.glColor4f(0, 0, 0, alpha);
			// Texturing is switched off so the quad draws in the flat colour, then back on for the
			// textured elements drawn after it.
			GLES11.glDisable(GLES11.GL_TEXTURE_2D);
			GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, va);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
			GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		}
	}
	public void turnOn() {
		dir = DARKEN;
		// Jumps to 0.5 directly, not to maximum; the next update then steps toward maximum.
		alpha = 0.5f;
	}
	public void turnDark() {
		dir = DARKEN;
	}
	public void turnLight() {
		dir = LIGHTEN;
	}
	public void turnOff() {
		dir = LIGHTEN;
		alpha = 0f;
	}
	public void setMaximum(float max) {
		maximum = max;
	}
	public boolean isDark() {
		if (alpha >= maximum) {
			return true;
		}
		else {
			return false;
		}
	}
	public boolean isWhite() {
		if (alpha <= 0) {
			return true;
		}
		else {
			return false;
		}
	}
}
