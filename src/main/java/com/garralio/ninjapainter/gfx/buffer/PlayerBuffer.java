/*
 * Builds client-side arrays for each frame of an animation so that drawing a frame only needs
 * bind. Each frame gets six vertices forming two triangles (18 floats, xyz) and six texture
 * coordinates (12 floats). One colour buffer of six RGBA values (24 floats) is shared by all
 * frames. The constructor calls setFrame on the animation to read each frame's size and offsets,
 * which leaves the animation on its last frame.
 */
package com.garralio.ninjapainter.gfx.buffer;

import android.opengl.GLES11;

import com.garralio.ninjapainter.game.anim.GameAnimation;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class PlayerBuffer {
	private FloatBuffer[] vertexBuffers;
	private FloatBuffer colorBuffer;
	private FloatBuffer[] texCoordBuffers;
	
	public PlayerBuffer(GameAnimation anim){
		int animLength = anim.getLength();
		
		vertexBuffers = new FloatBuffer[animLength];
		for(int i = 0; i < animLength; i++){
			anim.setFrame(i);
			vertexBuffers[i] = Utils.createFloatBuffer(18);

			// The quad is centred horizontally on the origin, shifted by the x offset, and extends
			// upward by the full height from y. Example: width 32, height 48, modX 2, modY 0 give
			// x from -18 to 14 and y from -48 to 0.
			final float w = anim.getWidth() / 2.0f;
			final float h = anim.getHeight();
			final float x = anim.getModX();
			final float y = anim.getModY();
			
			// Two triangles forming the frame's quad
			float[] vertices = new float[]{
					-w-x, y-h, 0.0f,
					w-x, y-h, 0.0f,
					w-x, y, 0.0f,
					-w-x, y-h, 0.0f,
					w-x, y, 0.0f,
					-w-x, y, 0.0f
			};
			// The buffer is rewound after writing so that GL reads from the first float. The cast
			// to Buffer keeps the call binding to Buffer.position.
			vertexBuffers[i].put(vertices);
			((Buffer) vertexBuffers[i]).position(0);
		}
		
		colorBuffer = Utils.createFloatBuffer(24);
		
		// The white colour array must hold no more than 24 floats. bind points GL at six
		// four-float colours.
		colorBuffer.put(Texture.block.color.white);
		((Buffer) colorBuffer).position(0);
		
		texCoordBuffers = new FloatBuffer[anim.getLength()];
		for(int i = 0; i < animLength; i++){
			texCoordBuffers[i] = Utils.createFloatBuffer(12);
			// Frame i takes its coordinates from the sprite entry at anim.getFrameAt(i). That
			// entry may hold at most 12 floats.
			texCoordBuffers[i].put(Texture.entity.ninja[anim.getFrameAt(i)]);
			((Buffer) texCoordBuffers[i]).position(0);
		}
	}
	
	/**
	 * curr must lie between 0 and the animation length minus 1. It selects that frame's vertex and
	 * texture arrays alongside the shared colours.
	 */
	public void bind(int curr){
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertexBuffers[curr]);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, colorBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffers[curr]);
	}
}
