/*
 * Star that flies for 10 to 15 updates and then fades by a per-particle step of 0.95 to 0.97,
 * turning slowly from the random direction set by the base init.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleStar extends Particle {
	private float alpha;
	private float rot;
	
	private int timer;
	private float hspeed, vspeed;
	
	private float step;
	
	private int i;
	
	public ParticleStar() {
		id = LayerParticles.PART_STAR;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.star);
		
		size = 18;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 1;
		rot = RNG.range(0.03f, 0.1f);
		
		step = RNG.range(0.95f, 0.97f);
		
		this.x += RNG.range(-5f, 5f);
		this.y += RNG.range(-5f, 5f);
		
		timer = RNG.range(10, 15);
		hspeed = RNG.range(-1.5f, 1.5f);
		vspeed = RNG.range(-1.5f, 1.5f);
		
		Utils.copyColor(ca, Texture.block.color.white);
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		// Turning happens before the fade check, so even the update that returns true still
		// rotates the star.
		direction += rot;
		
		if(timer > 0) {
			x += hspeed;
			y += vspeed;
			timer--;
		} else {
			alpha *= step;
		}
		
		// With step 0.96, 74 fades bring alpha under 0.05; ca dims by step on every live update,
		// flying ones too.
		if(alpha < 0.05f) {
			destroy = true;
		} else {
			for(i = 0; i < 4; ++i) {
				ca[i] *= step;
			}
		}
		
		return destroy;
	}
}
