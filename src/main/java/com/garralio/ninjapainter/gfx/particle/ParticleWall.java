/*
 * Wall flash that stays still and unrotated, starting at alpha 0.4 and fading 5% per update.
 */
package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleWall extends Particle {
	private float alpha;
	
	private int i;
	
	public ParticleWall() {
		id = LayerParticles.PART_WALL;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.wall);
		
		size = 32;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte paint) {
		super.init(x, y, paint);
		
		alpha = 0.4f;
		direction = 0;
		
		Utils.copyColor(ca, Texture.particle.color.wall);
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
		// 0.4 times 0.95^59 is about 0.019, so the 59th update returns true; ca starts from the
		// full colour and is not scaled by the 0.4.
		alpha *= 0.95f;
		if(alpha < 0.02f) {
			destroy = true;
		} else {
			for(i = 0; i < 4; ++i) {
				ca[i] *= 0.95f;
			}
		}
		
		return destroy;
	}
}
