/*
 * Golden combo counter that appears when setCount is called. It shows a label, an "x" and a
 * two-digit count, bounces through scaleArray, and fades out at 0.01 alpha per update. That is
 * about 100 updates, after which it hides itself.
 */
package com.garralio.ninjapainter.newui;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.StringCollection;

public class UIComboCounter extends UIElement {
	
	protected static final int RELEASE_FRAME = 6;
	/**
	 * Same bounce table as UIButton; index 0 is the resting scale of 1.
	 */
	protected static final float[]scaleArray = new float[]{1f,1.075f,1.15f,1.1f,1.05f,1.075f,1.1f,1.025f,0.95f,1,1.05f,1.025f,1};
	private static final float alphaSpeed = 0.01f;
	protected float frame = 0;
	protected int roundFrame;
	private float rX;
	private float rY;
	private float rScale;
	private UIStaticText comboText;
	private UIStaticText xText;
	private UIDynamicText comboCount;
	private float alpha = 0;
	
	public UIComboCounter() {
		visible = false;
		comboText = new UIStaticText("Golden", -Screen.y(5), -Screen.y(90), Screen.y(30), 0, StringCollection.combo, 'R');
		xText = new UIStaticText("Golden", -Screen.y(85), -Screen.y(60), Screen.y(45), 0, "x", 'C');
		comboCount = new UIDynamicText("Golden", -Screen.y(40), -Screen.y(60), Screen.y(45), 'C', 2);
	}

	public void onGLLoad() {
		super.onGLLoad();
		comboText.onGLLoad();
		xText.onGLLoad();
		comboCount.onGLLoad();
	}
	
	public void update() {
		super.update();
		if(frame > 0) {
			frame+=0.5f;
			if(frame >= scaleArray.length) {
				frame = 0;
			}
		}
		
		if(alpha > 0) {
			alpha-=alphaSpeed;
			if(alpha <= 0) {
				alpha = 0;
				// Hiding at zero alpha lets render skip all drawing until the next setCount.
				this.visible = false;
			}
		}
	}
	
	public void setCount(int count) {
		// Builds two ASCII digits from the count: 7 gives '0','7' and 23 gives '2','3'. The count
		// must be from 0 to 99 to give two digits.
		comboCount.string[0] = (char) ((count/10)+48);
		comboCount.string[1] = (char) ((count%10)+48);
		comboCount.updateText();
		// A small positive frame starts the bounce in update, since a frame of 0 stays idle. It
		// then steps 0.6, 1.1 and so on until 13.1 wraps it back to 0.
		frame = 0.1f;
		alpha = 1;
		visible = true;
	}
	

	@Override
	public void render() {
		if(!visible)return;
		rX = getX();
		rY = getY();
		// One scale is shared by all three texts, so the group bounces together around the
		// counter's position.
		rScale = scaleArray[(int)Math.floor(frame)];
		comboText.alpha = alpha;
		comboText.renderScaled(rX, rY, rScale);
		xText.alpha = alpha;
		xText.renderScaled(rX, rY, rScale);
		comboCount.alpha = alpha;
		comboCount.renderScaled(rX, rY, rScale);
	}
}
