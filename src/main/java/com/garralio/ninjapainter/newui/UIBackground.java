/*
 * Full-screen background that keeps the sprite's aspect ratio and divides its scale by the smaller
 * of the sprite-to-screen width and height ratios, so it covers the screen.
 */
package com.garralio.ninjapainter.newui;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet.Sprite;

public class UIBackground extends UIImage {
	
	public UIBackground(Sprite spr) {
		super(spr, spr.width,spr.height);
		float scale = Math.min(spr.width/Screen.width, spr.height/Screen.height);
		scaleX/=scale;
		scaleY/=scale;
	}
	
	/**
	 * Position is returned as stored, with no parent offset.
	 */
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}

}
