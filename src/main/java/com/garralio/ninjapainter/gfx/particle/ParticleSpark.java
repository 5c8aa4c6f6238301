package com.garralio.ninjapainter.gfx.particle;

import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class ParticleSpark extends Particle {
	private float alpha;
	private float rot;
	
	private int i;
	
	public ParticleSpark() {
		id = 2;
		
		tb = Utils.wrapFloatBuffer(Texture.particle.sparks);
		
		size = 16;
		
		ca = new float[4];
	}
	
	@Override
	public void init(float x, float y, byte id) {
		super.init(x, y, id);
		
		alpha = 1;
		
		rot = RNG.range(5f, 10f);
		this.x += RNG.range(-3f, 3f);
		this.y += RNG.range(-3f, 3f);
		
		// 0 gives white; any other value indexes paint at id - 1, so it must lie from 1 to
		// paint.length.
		if(id == 0) {
			Utils.copyColor(ca, Texture.block.color.white);
		} else {
			Utils.copyColor(ca, Texture.entity.color.paint[id - 1]);
		}
	}
	
	@Override
	public boolean update() {
		boolean destroy = false;
		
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
