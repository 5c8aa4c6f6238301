/*
 * Drives the win screen: the layout's container slides up into place, then each earned star flies
 * in one after another and plays a sound as it lands, and a record badge appears when newRecord is
 * set. One frame counter, advanced by update, times every phase, so update must run once per
 * frame. Callers use either setScoreAndStars, which starts the flights, or
 * setScoreAndStarsRestore, which places everything at rest at once. Stars and the badge are drawn
 * relative to the container's current position, so they move with its slide.
 */
package com.garralio.ninjapainter.newui;

import android.content.res.AssetManager;

import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;
import com.garralio.ninjapainter.utils.Utils;

import java.lang.ref.WeakReference;

public class UIWonLayout extends UILayout {

	private UIContainer frame;
	/**
	 * Frames elapsed so far; each phase in update starts once this passes its threshold.
	 */
	private int counter = 0;
	private float targetY;
	private UIRecord record;
	private UIWonStar[] stars = new UIWonStar[3];
	private int starsCount;
	private boolean isRecord;
	private WeakReference<SAGame> activityRef;

	public UIWonLayout(SAGame activity, AssetManager assets, String fileName) {
		super(activity, assets, fileName);
		activityRef = new WeakReference<SAGame>(activity);
		frame = (UIContainer) getElement("container");
		// Starts below the visible area and eases toward targetY once counter passes 30.
		frame.setY(Screen.y(720f));
		targetY = Screen.y(240f);
		SpriteSheet.Sprite star = activity.getSprite("starFilled");
		float starSize = Screen.y(100f);
		stars[0] = new UIWonStar(star, starSize, starSize);
		stars[0].setPosition(-Screen.y(110f), -Screen.y(50f));
		stars[0].hide();
		// Stores this position, relative to the container, as the rest point that init aims the
		// star's flight at.
		stars[0].holdCoords();
		stars[1] = new UIWonStar(star, starSize, starSize);
		stars[1].setPosition(0f, -Screen.y(50f));
		stars[1].hide();
		stars[1].holdCoords();
		stars[2] = new UIWonStar(star, starSize, starSize);
		stars[2].setPosition(Screen.y(110f), -Screen.y(50f));
		stars[2].hide();
		stars[2].holdCoords();
		record = new UIRecord(activity.getSprite("record"));
	}
	
	public void update() {
		super.update();
		if(counter > 30) {
			float frameY = frame.getY(); 
			// Covers a fifth of the remaining distance each frame: in Screen.y units 720 becomes
			// 624, then 547.2, nearing 240 without an exact stop.
			frame.setY((targetY - frameY) / 5f + frameY);
			if(counter > 45) {
				// updateSpecial returns true only on the landing frame, so each sound plays once;
				// the stars start at counts 46, 56 and 66.
				if(stars[0].updateSpecial()) {
					activityRef.get().getApplication().getSound().playStar();
				}
			}
			if(counter > 55) {
				if(stars[1].updateSpecial()) {
					activityRef.get().getApplication().getSound().playStar();
				}
			}
			if(counter > 65) {
				if(stars[2].updateSpecial()) {
					activityRef.get().getApplication().getSound().playStar();
				}
			}
			if(isRecord && counter > 80) {
				record.updateSpecial();
			}
		}
		counter++;
	}
	
	public void render() {
		super.render();
		float frameX = frame.getX();
		float frameY = frame.getY(); 
		for(int i=0; i<starsCount; i++) {
			stars[i].render(frameX, frameY);
		}
		if(isRecord) {
			record.render(frameX, frameY);
		}
	}
	
	public void setScoreAndStars(int score, int earnedStars, boolean newRecord) {
		isRecord = newRecord;
		((UIStaticText) getElement("scoreValue")).setTextOverride(Utils.numericString(score));
		starsCount = earnedStars;
		// earnedStars must be 0 to 3; a larger value overruns the star array.
		for(int i=0; i<earnedStars; i++) {
			this.stars[i].init(i);
		}
	}
	
	public boolean moment() {
		// True only between the update that makes counter 30 and the next one, just before the
		// slide begins.
		return counter == 30;
	}
	
	public void setScoreAndStarsRestore(int score, int earnedStars, boolean newRecord) {
		isRecord = newRecord;
		record.fill();
		// Skips the intro: the container is already at rest, and initStatic sets each star to a
		// stage that updateSpecial does not animate.
		frame.setY(targetY);
		((UIStaticText) getElement("scoreValue")).setText(Utils.numericString(score));
		starsCount = earnedStars;
		for(int i=0; i<earnedStars; i++) {
			this.stars[i].initStatic(i);
		}
	}
	
	public void initNextButton(UIOnClickListener nextListener) {
		// With no next level, the button is hidden instead of getting the listener.
		if(GlobalStatic.nextLevelExists()) {
			((UIButton) getElement("buttonNext")).addOnClickListener(nextListener);
		}else {
			((UIButton) getElement("buttonNext")).hide();
		}
	}

}
