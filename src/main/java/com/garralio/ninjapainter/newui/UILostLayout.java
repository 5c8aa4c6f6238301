/*
 * Slides the "container" frame from Screen.y(720) toward Screen.y(240), closing a fifth of the
 * remaining gap each update; centrize jumps straight there.
 */
package com.garralio.ninjapainter.newui;

import android.content.res.AssetManager;

import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.Screen;

public class UILostLayout extends UILayout {
	private UIContainer frame;
	private float targetY;
	public UILostLayout(SActivity activity, AssetManager am, String layoutFileName) {
		super(activity, am, layoutFileName);
		frame = (UIContainer)getElement("container");
		frame.setY(Screen.y(720));
		targetY = Screen.y(240);
	}
	public void update() {
		super.update();
		float frameY = frame.getY();
		// Example: a gap of 480 gives a first step of 96, landing at 624, and the frame never
		// overshoots.
		frameY += (targetY - frameY) / 5;
		frame.setY(frameY);
	}
	public void centrize() {
		frame.setY(targetY);
	}
}
