/*
 * Element with no drawing of its own whose y can be eased toward a target. Each go call moves y a
 * fifth of the way toward 0 when fromBottom is set, and toward minus the screen height otherwise.
 */
package com.garralio.ninjapainter.newui;

import com.garralio.ninjapainter.utils.Screen;

import java.util.ArrayList;

public class UIContainer extends UIElement {
	
	private ArrayList<UIElement>children = new ArrayList<UIElement>();

	public UIContainer() {
		
	}
	
	public void render() {
	}
	
	public float getX() {
		return (parent == null)?x:super.getX();
	}
	
	public float getY() {
		return (parent == null)?y:super.getY();
	}
	
	public void go(boolean fromBottom) {
		if(fromBottom) {
			float currentY = getY();
			setY(currentY-currentY/5);
		}
		else {
			float currentY = getY();
			// With Screen.height 480 and y at 0, one call moves y to -96.
			setY(currentY-(Screen.height+currentY)/5);
		}
	}
	

}
