/*
 * Key pickup with a 32x32 hit box at x, y. Its drawn quad takes the animation's size and offsets
 * and is built once in the constructor; update advances the animation, and getTA picks the texture
 * frame the animation reports.
 */
package com.garralio.ninjapainter.game;

import com.garralio.ninjapainter.game.anim.AnimKey;
import com.garralio.ninjapainter.utils.Texture;

public class EntityKey extends Entity {
	// Just a key
	public EntityKey(int x, int y) {
		this.x = x;
		this.y = y;

		width = 32;
		height = 32;
		anim = new AnimKey();
		updateVA();
	}

	@Override
	public void update() {
		anim.update();
	}

	private void updateVA() {
		final float modX = anim.getModX(), modY = anim.getModY();
		final float hw = anim.getWidth() / 2, hh = anim.getHeight() / 2;

		// Two triangles with corners (bl, br, tr) and (bl, tr, tl), three floats per vertex with z
		// 0; x is shifted by -modX and y by +modY.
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
		return Texture.entity.key[anim.getFrame()];
	}
}
