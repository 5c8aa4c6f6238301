/*
 * Draws one set card: the sprite scaled to Screen.y(300) tall, plus labels, a star icon and, when
 * locked, a lock image, all offset from the card's position. onTouchEvent turns a short tap on an
 * unlocked card into a write to GlobalStatic.set followed by a listener call. The labels exist
 * only after onGLLoad, and unlocked cards also need initStaticTexts to have built the shared score
 * label first.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet;
import com.garralio.ninjapainter.utils.StringCollection;
import com.garralio.ninjapainter.utils.Utils;

public class UISet extends UIElement {
	private UIOnClickListener listener;
	private SpriteSheet.Sprite sprite;
	/**
	 * Shared by every card and built once by initStaticTexts.
	 */
	private static UIStaticText scoreText;
	private UIStaticText setNameText, scoreValue, maxStarsText, starsText;
	private UIImage starImage, lockImage;
	private int set;
	private boolean touch = false, unlocked, loaded = false;
	private float downX, downY, scale, radiusSqr, dragSqr;
	public UISet(SpriteSheet.Sprite sprite, SpriteSheet.Sprite star, SpriteSheet.Sprite lock, int set, UIOnClickListener listener) {
		this.listener = listener;
		this.set = set;
		this.sprite = sprite;
		unlocked = Settings.setUnlocked[set];
		scale = Screen.y(300) / sprite.height;
		// Both limits are squared here because they are compared against Utils.getDistanceNoSqrt.
		radiusSqr = Screen.y(150);
		radiusSqr *= radiusSqr;
		dragSqr = Screen.y(10);
		dragSqr *= dragSqr;
		starImage = new UIImage(star, Screen.y(35), Screen.y(35));
		if (unlocked) {
			starImage.setX(-Screen.y(45));
			starImage.setY(Screen.y(101));
		}
		else {
			starImage.setX(-Screen.y(63));
			starImage.setY(Screen.y(73));
		}
		if (!unlocked) {
			lockImage = new UIImage(lock, Screen.y(100), Screen.y(100));
		}
	}
	public void onTouchEvent(MotionEvent e) {
		// Locked cards ignore every touch, so they can never set GlobalStatic.set.
		if (!unlocked) return;
		switch(e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			if (Utils.getDistanceNoSqrt(downX, downY, getX(), getY()) < radiusSqr) {
				touch = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touch) {
				// Moving more than Screen.y(10) from the press point cancels the tap, so a swipe
				// that scrolls the browser does not select the card.
				if (Utils.getDistanceNoSqrt(downX, downY, e.getX(), e.getY()) > dragSqr) {
					touch = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touch) {
				touch = false;
				if (listener != null) {
					// The chosen set is stored globally before the listener runs, so the listener
					// can read it.
					GlobalStatic.set = set;
					listener.onClick();
				}
			}
			break;
		}
	}
	public void render() {
		GLES11.glPushMatrix();
		GLES11.glTranslatef(getX(), getY(), 0);
		GLES11.glScalef(scale, scale, 1);
		GLES11.glColor4f(1, 1, 1, 1);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
		
		GLES11.glPopMatrix();
		float trX = getX();
		float trY = getY();
		// Before onGLLoad the text fields are null, so only the card sprite is drawn.
		if (loaded) {
			scoreValue.render(trX, trY);
			setNameText.render(trX, trY);
			starImage.render(trX, trY);
			maxStarsText.render(trX, trY);
			starsText.render(trX, trY);
			if (!unlocked) {
				lockImage.render(trX, trY);
			}
			else {
				// Only unlocked cards show the shared score label; locked ones draw the lock image
				// in its place.
				scoreText.render(trX, trY);
			}
		}
	}
	public void onGLLoad() {
		super.onGLLoad();
		loaded = true;
		// Text positions are relative to the card centre, since render passes the card position as
		// the offset.
		setNameText = new UIStaticText("White", 0, Screen.y(-150), Screen.y(45), 0, StringCollection.set[set], 'C');
		setNameText.onGLLoad();
		if (unlocked) {
			scoreValue = new UIStaticText("Golden", 0, Screen.y(-70), Screen.y(30), 0, Utils.numericString(Settings.scoreSet[set]), 'C');
			scoreValue.onGLLoad();
			
			maxStarsText = new UIStaticText("White", -Screen.y(3), Screen.y(80), Screen.y(30), 0, StringCollection.maxStars[set], 'L');
			maxStarsText.onGLLoad();
			starsText = new UIStaticText("Golden", -Screen.y(3), Screen.y(80), Screen.y(30), 0, String.valueOf(Settings.starsSet[set]), 'R');
			starsText.onGLLoad();
		}
		else {
			// Shows how many more stars are needed: setStarsToUnlock for this set minus
			// totalStars, so 30 and 18 give 12.
			starsText = new UIStaticText("Golden", -Screen.y(28), Screen.y(52), Screen.y(30), 0, String.valueOf(Settings.setStarsToUnlock[set] - Settings.totalStars), 'C');
			starsText.onGLLoad();
			maxStarsText = new UIStaticText("White", Screen.y(2), Screen.y(52), Screen.y(30), 0, StringCollection.more, 'L');
			maxStarsText.onGLLoad();
			scoreValue = new UIStaticText("White", 0, Screen.y(80), Screen.y(30), 0, StringCollection.toUnlock, 'C');
			scoreValue.onGLLoad();
		}
	}
	public static void initStaticTexts() {
		scoreText = new UIStaticText("White", 0, Screen.y(-100), Screen.y(30), 0, StringCollection.score, 'C');
		scoreText.onGLLoad();
	}
}
