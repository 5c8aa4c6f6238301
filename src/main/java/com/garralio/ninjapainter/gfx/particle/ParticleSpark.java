/*
 * Spark that appears within 3 units of the point, stays in place, spins 5 to 10 per update and
 * fades 6% each update; its colour is white or a paint colour picked by the paint argument.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleSpark extends Particle {
	private float alpha;
	private float rot;
	
	private int i;
	
	public ParticleSpark() {
		id = LayerParticles.PART_SPARK;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.sparks);
		
		// size stays 16 for the whole life, since update never changes it.
		size = 16;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 1;
		
		rot = RNG.range(5f, 10f);
		this.x += RNG.range(-3f, 3f);
		this.y += RNG.range(-3f, 3f);
		
		// 0 gives white; any other value indexes Texture.entity.color.paint at paint - 1, so it
		// must lie from 1 to that array's length.
		if(paint == 0) {
			Utils.copyColor(ca, Texture.block.color.white);
		} else {
			Utils.copyColor(ca, Texture.entity.color.paint[paint - 1]);
		}
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		// Starting from 1, alpha first reaches 0.02 or less on the 64th update, which returns
		// true.
		alpha *= 0.94f;
		if(alpha <= 0.02f) {
			destroy = true;
		} else {
			direction += rot;
			
			for(i = 0; i < 4; ++i) {
				ca[i] *= 0.94f;
			}
		}
		
		return destroy;
	}
}
