/*
 * Beam that stays in place, turning by 0.24 each update while its size shrinks 1% and its colour
 * dims 1.5%.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleBeam extends Particle {
	private float alpha;
	
	private int i;
	
	public ParticleBeam() {
		id = LayerParticles.PART_BEAM;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.beam);
		
		size = 54;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 1;
		
		// Reset here because update shrinks size in place and the constructor sets it only once.
		size = 54;
		direction = 0;
		
		Utils.copyColor(ca, Texture.particle.color.wall);
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		alpha *= 0.985f;
		// Starting from 1, alpha first drops just under 0.02 on the 259th update, which returns
		// true.
		if(alpha < 0.02f) {
			destroy = true;
		} else {
			size *= 0.99f;
			direction += 0.24f;
			
			for(i = 0; i < 4; ++i) {
				ca[i] *= 0.985f;
			}
		}
		
		return destroy;
	}
}
