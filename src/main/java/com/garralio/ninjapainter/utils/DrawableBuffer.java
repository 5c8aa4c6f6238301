package com.garralio.ninjapainter.utils;

import android.opengl.GLES11;

import java.nio.FloatBuffer;

public class DrawableBuffer
{
	public FloatBuffer vb = null;
	public FloatBuffer cb = null;
	public FloatBuffer tb = null;
	
	public void reset (int maxQuads)
	{
		// Per unit of maxQuads, the buffers hold 6 vertices of 2 texture, 3 position and 4 colour
		// floats: 12, 18 and 24.
		tb = Utils.createFloatBuffer(maxQuads * 12);
        vb = Utils.createFloatBuffer(maxQuads * 18);
        cb = Utils.createFloatBuffer(maxQuads * 24);
	}
	
	public void bind ()
	{
		// Stride 0 means tightly packed, so these component counts must match the sizes used in
		// reset.
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vb);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, cb);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, tb);
	}
}
