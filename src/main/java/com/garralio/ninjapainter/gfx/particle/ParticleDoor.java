/*
 * Door fragment that drifts at a fixed random velocity and spins while it fades; update returns
 * true once the private alpha, used only as a timer, falls to 0.03.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleDoor extends Particle {
	private float alpha;
	private int timer;
	
	private float hspeed, vspeed;
	private float rot;
	
	private int i;
	
	public ParticleDoor() {
		id = LayerParticles.PART_DOOR;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.door);
		
		size = 32;
		
		ca = new float[4];
	}
	
	/**
	 * The paint argument is ignored here; the class id stays PART_DOOR.
	 */
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 1;
		rot = RNG.range(1.5f, 3f);
		
		direction = 0;
		
		timer = 0;
		hspeed = RNG.range(-0.8f, 0.8f);
		vspeed = RNG.range(-0.8f, 0.8f);
		
		Utils.copyColor(ca, Texture.block.color.white);
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		timer++;
		// alpha stays at 1 for four updates and then drops 8.5% on each one; it reaches about
		// 0.029 on update 44, which returns true. ca dims from the first update.
		if(timer >= 5) {
			alpha *= 0.915f;
		}
		if(alpha <= 0.03) {
			destroy = true;
		} else {
			direction += rot;
			
			x += hspeed;
			y += vspeed;
			
			for(i = 0; i < 4; ++i) {
				ca[i] *= 0.915f;
			}
		}
		
		return destroy;
	}
}
