/*
 * Key sparkle that flies for 16 to 24 updates, then fades by a per-particle step of 0.94 to 0.96
 * until alpha drops below 0.05; it never rotates.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleKey extends Particle{
	private float alpha;
	
	private int timer;
	private float hspeed, vspeed;
	
	private float step;
	
	private int i;

	public ParticleKey() {
		id = LayerParticles.PART_KEY;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.key);
		
		size = 14;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		direction = 0;
		alpha = 1;
		
		step = RNG.range(0.94f, 0.96f);
		timer = RNG.range(16, 24);
		
		this.x += RNG.range(-5f, 5f);
		this.y += RNG.range(-5f, 5f);
		
		hspeed = RNG.range(-1.5f, 1.5f);
		vspeed = RNG.range(-1.5f, 1.5f);
		
		Utils.copyColor(ca, Texture.block.color.white);
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		if(timer > 0) {
			x += hspeed;
			y += vspeed;
			timer--;
		} else {
			alpha *= step;
		}
		
		if(alpha < 0.05f) {
			destroy = true;
		} else {
			// ca dims by step on every live update, flying ones included: with step 0.95 and a
			// timer of 20 it is near 0.36 before alpha moves, and update 79 returns true.
			for(i = 0; i < 4; ++i) {
				ca[i] *= step;
			}
		}
		
		return destroy;
	}
}
