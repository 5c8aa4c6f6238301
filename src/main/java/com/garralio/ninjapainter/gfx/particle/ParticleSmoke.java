/*
 * Smoke puff that drifts for 12 to 18 updates while spinning, then fades 6% per update until alpha
 * is below 0.05.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleSmoke extends Particle {
	private float alpha;
	private float rot;
	
	private int timer;
	private float hspeed, vspeed;
	
	private int i;
	
	public ParticleSmoke() {
		id = LayerParticles.PART_SMOKE;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.smoke);
		
		size = 15;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 1;
		rot = RNG.range(2f, 4f);
		
		timer = RNG.range(12, 18);
		hspeed = RNG.range(-0.8f, 0.8f);
		vspeed = RNG.range(-0.8f, 0.8f);
		
		this.x += RNG.range(-3f, 3f);
		this.y += RNG.range(-3f, 3f);
		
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
			alpha *= 0.94f;
		}
		
		// With a timer of 15, alpha needs 49 fades to pass below 0.05, so update 64 returns true.
		if(alpha < 0.05f) {
			destroy = true;
		} else {
			direction += rot;
			
			// ca dims only once timer is 0, which includes the update that brings timer to 0, so
			// the colour gets one more 0.94 factor than alpha.
			if(timer == 0) {
				for(i = 0; i < 4; ++i) {
					ca[i] *= 0.94f;
				}
			}
		}
		
		return destroy;
	}
}
