/*
 * Glass shard placed within 3 units of the point, drifting up to 1 per axis and spinning 5 to 10
 * per update as it fades 5% each time.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleGlass extends Particle {
	private float alpha;
	
	private float hspeed, vspeed;
	private float rot;
	
	private int i;
	
	public ParticleGlass() {
		id = LayerParticles.PART_GLASS;
		
		// The shard texture is chosen once here, so init keeps whatever shape this instance got.
		tb = Utils.wrapFloatBuffer(Texture.particle.glass[RNG.range(0, 2)]);
		
		size = 14;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 1;
		rot = RNG.range(5f, 10f);
		
		hspeed = RNG.range(-1f, 1f);
		vspeed = RNG.range(-1f, 1f);
		
		this.x += RNG.range(-3f, 3f);
		this.y += RNG.range(-3f, 3f);
		
		Utils.copyColor(ca, Texture.block.color.white);
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		alpha *= 0.95f;
		// Starting from 1, alpha first reaches 0.02 or less on the 77th update.
		if(alpha <= 0.02f) {
			destroy = true;
		} else {
			direction += rot;
			
			x += hspeed;
			y += vspeed;
			
			for(i = 0; i < 4; ++i) {
				ca[i] *= 0.95f;
			}
		}
		
		return destroy;
	}
}
