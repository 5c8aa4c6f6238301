/*
 * One row of an achievement list: a background image with a name label and a completion label.
 * Both labels use the golden font when gold is set and the white one otherwise. The row is drawn
 * only through render(xx, yy), which adds the parent's offset to the row's own position.
 */
package com.garralio.ninjapainter.newui;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet.Sprite;

public class UIAchievement extends UIElement {
	
	private UIImage backImage;
	private UIStaticText completionText;
	private UIStaticText text;
	
	public UIAchievement(Sprite backSprite, String name, String completion, boolean gold) {
		backImage = new UIImage(backSprite, Screen.y(500), Screen.y(60));
		String fontName = gold?"Golden":"White";
		// Label offsets are relative to the row centre: the completion label sits Screen.y(205)
		// across, the name is centred, and both are shifted by -Screen.y(20) in y.
		completionText = new UIStaticText(fontName, Screen.y(205), -Screen.y(20), Screen.y(30), 0, completion, 'C');
		text = new UIStaticText(fontName, 0, -Screen.y(20), Screen.y(30), 0, name, 'C');
	}
	public void onGLLoad() {
		completionText.onGLLoad();
		text.onGLLoad();
	}
	
	@Override
	public void render() {
		//nothing. ignore.
	}
	
	public void render(float xx, float yy) {
		visible = true;
		// The row is skipped once its centre is more than half the image height beyond the top or
		// the bottom of the screen.
		if(y+yy < -backImage.height/2)visible = false;
		if(y+yy > Screen.height+backImage.height/2)visible = false;
		
		if(!visible)return;
		
		backImage.render(x+xx, y+yy);
		completionText.render(x+xx, y+yy);
		text.render(x+xx, y+yy);
	}

}
