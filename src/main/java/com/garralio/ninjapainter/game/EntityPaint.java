/*
 * Paint pickup carrying colour code R, G, B or P, where getCA maps codes 1 to 4 onto colour
 * entries 0 to 3. Its size is 0, so hitTest against a 32-wide entity needs |dx| < 16. The quad is
 * built once from the animation, and getTA follows its frame.
 */
package com.garralio.ninjapainter.game;

import com.garralio.ninjapainter.game.anim.AnimPaint;
import com.garralio.ninjapainter.utils.Texture;

public class EntityPaint extends Entity {
	public static final byte NONE = 0;
	public static final byte R = 1;
	public static final byte G = 2;
	public static final byte B = 3;
	public static final byte P = 4;

	public byte paint;

	public EntityPaint(int x, int y, byte paint) {
		this.x = x;
		this.y = y;
		this.paint = paint;
		anim = new AnimPaint();
		
		width = 0;
		height = 0;
		updateVA();
	}

	@Override
	public void update() {
		anim.update();
	}

	private void updateVA() {
		final float modX = anim.getModX(), modY = anim.getModY();
		final float hw = anim.getWidth() / 2, hh = anim.getHeight() / 2;

		// Six vertices forming two triangles over the animation-sized quad, offset by -modX in x
		// and +modY in y.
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
		return Texture.entity.paint[anim.getFrame()];
	}

	public float[] getCA() {
		return Texture.entity.color.paint[paint - 1];
	}
}
