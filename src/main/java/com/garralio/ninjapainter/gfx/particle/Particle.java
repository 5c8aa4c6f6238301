/*
 * Common fields for every particle kind: position, size, an angle called direction, the type id,
 * texture buffer tb and colour array ca.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.utils.RNG;

import java.nio.FloatBuffer;

public abstract class Particle {
	public float x, y;
	public float size;
	public float direction;
	
	public int id;
	
	public FloatBuffer tb;
	public float[] ca;
	
	public void init(float x, float y, byte paint) {
		this.x = x;
		this.y = y;
		
		direction = RNG.direction();
	}
	
	public boolean update() {
		return false;
	}
}
