/*
 * Animated combo banner. startCombo picks a colour and title from the combo size and sets the
 * score line. update advances a tick counter that flashes a white highlight, drifts the title row
 * left and the score row right, and later fades and hides both. render draws each row as a tinted
 * frame with its text, then the white highlight on top.
 */
package com.garralio.ninjapainter.newui;

import android.content.Context;
import android.graphics.Color;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.utils.ColorConverter;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet.Sprite;

public class UIComboText extends UIElement {

	private static int GREEN = Color.rgb(7, 182, 7);
	private String GOOD_COMBO;
	private String GREAT_COMBO;
	private String AMAZING_COMBO;
	private String UNREAL_COMBO;
	private int color = Color.RED;
	private UIImage comboFrame;
	private int state = 0;
	private float alpha;
	private float alphaEffect = 0;
	private UIStaticText titleText;
	private UIStaticText scoreText;
	
	private float relTextX;
	private float relValueX;
	private float deltaX;
	private float relTextY;
	private float relValueY;
	
	public UIComboText(Context context, Sprite comboFrame) {
		this.comboFrame = new UIImage(comboFrame, Screen.y(300),Screen.y(80));;
		
		GOOD_COMBO = context.getString(R.string.goodCombo);
		GREAT_COMBO = context.getString(R.string.greatCombo);
		AMAZING_COMBO = context.getString(R.string.amazingCombo);
		UNREAL_COMBO = context.getString(R.string.unrealCombo);
		
		x = Screen.x(400);
		y = Screen.y(480);
		
		relTextX = 0;
		relValueX = 0;
		// The drift step uses Screen.y, so the movement scales with screen height like the other
		// sizes.
		deltaX = Screen.y(1);
		
		visible = false;
		
		relTextY = -Screen.y(100);
		relValueY = -Screen.y(40);
		titleText = new UIStaticText("White", 0, relTextY-Screen.y(18), Screen.y(25), 0, "Test", 'C');
		scoreText = new UIStaticText("White", 0, relValueY-Screen.y(18), Screen.y(25), 0, "Test", 'C');
	}
	
	public void onGLLoad() {
		titleText.onGLLoad();
		scoreText.onGLLoad();
	}
	
	public void startCombo(int combo, int score) {
		state = 0;
		visible = true;
		alphaEffect = 0;
		relTextX = 0;
		relValueX = 0;
		alpha = 1;
		// Thresholds: up to 5 is good (green), 6 to 10 great (blue), 11 to 15 amazing (magenta),
		// and above 15 unreal (red). For example, combo 12 shows the amazing title with x12.
		if(combo <= 5) {
			color = GREEN;
			titleText.setTextOverride(GOOD_COMBO+" x"+combo);
		}
		else if(combo <= 10) {
			color = Color.BLUE;
			titleText.setTextOverride(GREAT_COMBO+" x"+combo);
		}
		else if(combo <= 15) {
			color = Color.MAGENTA;
			titleText.setTextOverride(AMAZING_COMBO+" x"+combo);
		}
		else {
			color = Color.RED;
			titleText.setTextOverride(UNREAL_COMBO+" x"+combo);
		}
		scoreText.setTextOverride("+"+score);
		// The outline colours are imported right after setColor, the same order render uses when
		// it reads ColorConverter.r, g and b.
		ColorConverter.setColor(color);
		scoreText.importOutlineColor();
		titleText.importOutlineColor();
	}
	
	public void update() {
		if(!visible)return;
		// Both rows drift by 0.6 of deltaX every tick. After tick 75 they add 30 times deltaX per
		// tick while alpha drops 0.1, so the banner is gone about ten ticks later.
		relTextX+=deltaX*0.6f;
		relValueX+=deltaX*0.6f;
		
		if(state > 75) {
			relTextX+=deltaX*30;
			relValueX+=deltaX*30;
			
			alpha-=0.1f;
			if(alpha < 0)alpha = 0;
		}
		// Hiding happens at tick 301, long after alpha has reached 0.
		if(state > 300)visible = false;
		
		// White flash: alphaEffect reaches about 0.99 after ticks 1 to 3 and holds at tick 4. It
		// then falls 0.2 per tick and clamps at 0 by tick 9.
		if(state >=1 && state <= 3) {
			alphaEffect+=0.33f;
		}
		
		if(state >=5 && state <=10) {
			alphaEffect-=0.2f;
			if(alphaEffect < 0) {
				alphaEffect = 0;
			}
		}
		
		state++;
	}
	
	public void render() {
		if(!visible)return;
		
		ColorConverter.setColor(color);
		comboFrame.r = ColorConverter.r;
		comboFrame.g = ColorConverter.g;
		comboFrame.b = ColorConverter.b;
		comboFrame.alpha = alpha;
		// The frame is placed at y plus relTextY, while the text gets the bare y. The text was
		// built with relTextY minus Screen.y(18), so it sits at a fixed offset inside its frame.
		comboFrame.render(x-relTextX, y+relTextY);
		titleText.alpha = alpha;
		titleText.render(x-relTextX, y);
		comboFrame.render(x+relValueX, y+relValueY);
		scoreText.alpha = alpha;
		scoreText.render(x+relValueX, y);
		
		comboFrame.r = 1;
		comboFrame.g = 1;
		comboFrame.b = 1;
		// Second pass redraws both frames untinted at the flash alpha.
		comboFrame.alpha = alphaEffect;
		comboFrame.render(x-relTextX, y+relTextY);
		comboFrame.render(x+relValueX, y+relValueY);
	}
}
