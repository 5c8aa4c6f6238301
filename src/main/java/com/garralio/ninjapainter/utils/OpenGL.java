package com.garralio.ninjapainter.utils;

import android.opengl.GLES11;

import java.nio.FloatBuffer;

/**
 * Draws quads the way the UI classes do: vertex and texture pointers, a fan of 4 vertices.
 */
public class OpenGL
{
	/** A unit square centred on the origin and its whole-texture coordinates. */
	public static final FloatBuffer vaSquare4 = Utils.wrapFloatBuffer(new float[]{-0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, 0.5f, 0.5f, 0f, -0.5f, 0.5f, 0f});
	public static final FloatBuffer taSquare4 = Utils.wrapFloatBuffer(new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f});
	
	public static void drawSprite(SpriteSheet.Sprite sprite)
	{
		drawRectangle(sprite.va, sprite.ta);
	}
	
	public static void drawRectangle(FloatBuffer va, FloatBuffer ta)
	{
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, va);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, ta);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
	}
}
