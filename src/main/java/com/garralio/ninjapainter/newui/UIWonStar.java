/*
 * Animates one win-screen star: it starts invisible at eight times its base scale, then over about
 * ten updates flies to its rest point while fading in and shrinking back to base scale. Stage 0
 * means in flight, 1 landed and 2 placed statically.
 */
package com.garralio.ninjapainter.newui;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

public class UIWonStar extends UIImage {
	
	private byte stage = 0;
	private float restX, restY;
	private float speedX, speedY;
	/**
	 * Computed before the constructor multiplies scaleX by 8, so ten steps take a base scale s
	 * from 8s down to s.
	 */
	private float scaleStep = scaleX * 7f / 10f;

	public UIWonStar(SpriteSheet.Sprite spr, float width, float height) {
		super(spr, width, height);
		scaleX *= 8f;
		scaleY = scaleX;
		alpha = 0f;
	}

	public void holdCoords() {
		restX = x;
		restY = y;
	}
	
	public boolean updateSpecial() {
		boolean landed = true;
		super.update();
		switch(stage) {
		case 0:
			alpha += 0.1f;
			scaleX -= scaleStep;
			scaleY = scaleX;
			x += speedX;
			y += speedY;
			if(alpha >= 1f) {
				alpha = 1f;
				stage = 1;
				x = restX;
				y = restY;
				break;
			}else if(Math.abs(x - restX) < Math.abs(speedX + 1f) && Math.abs(y - restY) < Math.abs(speedY + 1f)) {
				alpha = 1f;
				stage = 1;
				x = restX;
				y = restY;
				break;
			}
			// still flying in: falls through and reports no landing
		default:
			landed = false;
		break;
		}
		return landed;
	}
	
	public void init(int index) {
		y = Screen.y(500f);
		switch(index) {
		case 0:
			x = -Screen.x(500f);
		break;
		case 1:
			x = 0f;
		break;
		case 2:
			x = Screen.x(500f);
		break;
		}
		// A tenth of the distance per update, so the flight takes ten updates; holdCoords must
		// already have set the rest point.
		speedX = (restX - x) / 10f;
		speedY = (restY - y) / 10f;
	}
	
	public void initStatic(int index) {
		alpha = 1f;
		visible = true;
		scaleX /= 8f;
		scaleY = scaleX;
		x = restX;
		y = restY;
		stage = 2;
	}
	
}
