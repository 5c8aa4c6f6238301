/*
 * Star pickup with a 32x32 hit box at x, y. The drawn quad is sized and offset by its animation
 * when constructed; update steps the animation, and getTA returns the matching star texture frame.
 */
package com.garralio.ninjapainter.game;

import com.garralio.ninjapainter.game.anim.AnimStar;
import com.garralio.ninjapainter.utils.Texture;

public class EntityStar extends Entity {
	// Just a star
	public EntityStar(int x, int y) {
		this.x = x;
		this.y = y;

		width = 32;
		height = 32;
		anim = new AnimStar();
		updateVA();
	}

	@Override
	public void update() {
		anim.update();
	}

	private void updateVA() {
		final float modX = anim.getModX(), modY = anim.getModY();
		final float hw = anim.getWidth() / 2, hh = anim.getHeight() / 2;

		// Quad as two triangles (bl, br, tr) and (bl, tr, tl), z fixed at 0; the animation's
		// offsets shift x by -modX and y by +modY.
		va = new float[] { x - hw - modX, y + modY - hh, 0,
				x + hw - modX, y + modY - hh, 0,
				x + hw - modX, y + modY + hh, 0,
				
				x - hw - modX, y + modY - hh, 0,
				x + hw - modX, y + modY + hh, 0,
				x - hw - modX, y + modY + hh, 0 };
	}

	public float[] getVA() {
		return va;
	}

	public float[] getTA() {
		return Texture.entity.star[anim.getFrame()];
	}
}
