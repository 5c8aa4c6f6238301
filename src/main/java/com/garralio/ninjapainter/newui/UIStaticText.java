/*
 * Builds a string once into vertex and texture-coordinate buffers from a GLFont and draws it twice
 * per frame: the back texture in the main colour, then the front texture in the outline colour.
 * onGLLoad must run before any render or rebuild, since it fetches the font, fills the buffers,
 * picks colours and converts scale.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;
import android.util.Log;

import com.garralio.ninjapainter.gfx.font.GLFont;
import com.garralio.ninjapainter.utils.ColorConverter;
import com.garralio.ninjapainter.utils.Utils;

import java.nio.FloatBuffer;

public class UIStaticText extends UIText {
	private FloatBuffer va, ta;
	private char align;
	private String text;
	private String fontName;
	private float cR, cG, cB, oR, oG, oB, rotation = 0, scale;
	private GLFont font;
	private int vertices;
	public float alpha = 1f;
	private static final String TAG = "UIStaticText";
	public UIStaticText(String fontName, float x, float y, float scale, float rotation, String text, char align) {
		this.fontName = fontName;
		this.x = x;
		this.y = y;
		this.text = text;
		this.scale = scale;
		// The angle is stored negated before it reaches glRotatef.
		this.rotation = -rotation;
		this.align = align;
		Log.i(TAG, "Text = '" + text + "' x = " + x + " y = " + y + " scale = " + scale);
	}
	public void setText(String t) {
		// Only stores the string; the buffers keep the old text until setTextOverride or onGLLoad
		// rebuilds them.
		text = t;
	}
	public void onGLLoad() {
		font = GLFont.getFont(fontName);
		updateText();
		// Only "White" and "Golden" set colours; any other font name leaves every channel at 0,
		// drawing black.
		if (fontName.equals("White")) {
			// ColorConverter keeps its result in shared static fields, so each channel is copied
			// right after setColor.
			ColorConverter.setColor(0xFFFFFFFF);
			cR = ColorConverter.r;
			cG = ColorConverter.g;
			cB = ColorConverter.b;
			ColorConverter.setColor(0xFF6A2E00);
			oR = ColorConverter.r;
			oG = ColorConverter.g;
			oB = ColorConverter.b;
		}
		else if (fontName.equals("Golden")) {
			ColorConverter.setColor(0xFFFFFF00);
			cR = ColorConverter.r;
			cG = ColorConverter.g;
			cB = ColorConverter.b;
			ColorConverter.setColor(0xFF6A2E00);
			oR = ColorConverter.r;
			oG = ColorConverter.g;
			oB = ColorConverter.b;
		}
		// Turns the given scale into a factor on font units, so a scale of 30 with a font size of
		// 60 becomes 0.5; a second call would divide again.
		scale /= font.getSize();
	}
	public void setTextOverride(String text) {
		this.text = text;
		updateText();
	}
	protected void updateText() {
		// Six vertices per character, two triangles per quad; the buffers hold 3 floats per vertex
		// position and 2 per texture coordinate.
		vertices = text.length()*6;
		va = Utils.createFloatBuffer(vertices * 3);
		ta = Utils.createFloatBuffer(vertices * 2);
		va.position(0);
		ta.position(0);
		font.putStatic(text, align, va, ta);
		va.position(0);
		ta.position(0);
	}
	public void render() {
		GLES11.glPushMatrix();
		GLES11.glTranslatef(getX(), getY(), 0f);
		GLES11.glScalef(scale, scale, 1);
		GLES11.glRotatef(rotation, 0f, 0f, 1f);
		// Unlike the offset variants, this one leaves the colour unmultiplied by alpha.
		GLES11.glColor4f(cR, cG, cB, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureBack);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, ta);
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, va);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);
		GLES11.glColor4f(oR, oG, oB, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureFront);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);
		GLES11.glPopMatrix();
	}
	public void render(float dx, float dy) {
		GLES11.glPushMatrix();
		GLES11.glTranslatef(this.x + dx, this.y + dy, 0f);
		GLES11.glScalef(scale, scale, 1);
		GLES11.glRotatef(rotation, 0f, 0f, 1f);
		// Colour is multiplied by alpha here, so alpha 0.5 halves every channel as well as the
		// opacity.
		GLES11.glColor4f(cR * alpha, cG * alpha, cB * alpha, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureBack);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, ta);
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, va);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);
		GLES11.glColor4f(oR * alpha, oG * alpha, oB * alpha, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureFront);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);
		GLES11.glPopMatrix();
	}
	public void renderScaled(float dx, float dy, float ds) {
		GLES11.glPushMatrix();
		GLES11.glTranslatef(dx, dy, 0f);
		GLES11.glScalef(ds, ds, 1);
		// The outer translate and scale ds also apply to the text's own offset, so the whole text
		// scales about (dx, dy).
		GLES11.glTranslatef(this.x, this.y, 0f);
		GLES11.glScalef(scale, scale, 1);
		GLES11.glRotatef(rotation, 0f, 0f, 1f);
		GLES11.glColor4f(cR * alpha, cG * alpha, cB * alpha, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureBack);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, ta);
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, va);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);
		GLES11.glColor4f(oR * alpha, oG * alpha, oB * alpha, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureFront);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);
		GLES11.glPopMatrix();
	}
	public void importOutlineColor() {
		// Copies whatever ColorConverter last holds, so ColorConverter.setColor must be called
		// first.
		oR = ColorConverter.r;
		oG = ColorConverter.g;
		oB = ColorConverter.b;
	}
}
