package com.garralio.ninjapainter.newui;

import android.view.MotionEvent;

import com.garralio.ninjapainter.utils.Screen;

import java.util.ArrayList;

public class UIAchievementsFrame extends UIElement {
	
	private float nextRowY = 0;
	private float listHeight = 0;
	private ArrayList<UIAchievement>achievements = new ArrayList<UIAchievement>();
	private final float space = Screen.y(65);
	private boolean touch;
	private float lastTouchY;
	private float flingSpeedY;
	private float maxY;
	private float minY;
	private final float minHeight;
	
	public UIAchievementsFrame() {
		nextRowY = space/2;
		x = Screen.x(400);
		minHeight = Screen.y(400);
	}
	
	public void onGLLoad() {
		int length = achievements.size();
		for(int i = 0; i < length; i++) {
			achievements.get(i).onGLLoad();
		}
	}
	
	/**
	 * Dragging moves the list directly; the last move delta becomes the fling speed once released.
	 */
	public void onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch = true;
				flingSpeedY = 0;
				lastTouchY = event.getY();
			break;
			
			case MotionEvent.ACTION_MOVE:
				float delta = event.getY()-lastTouchY;
				y+=delta;
				flingSpeedY = delta;
				lastTouchY = event.getY();
			break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touch= false;
			break;
		}
	}
	
	public void update() {
		super.update();
		// Momentum moves the list only once released, keeping 90% each update, so a fling of 10
		// becomes 9, then 8.1.
		if(!touch) y+=flingSpeedY;
		flingSpeedY*=0.9f;
		if(touch)return;
		// Only after release does it ease back, closing a fifth of the overshoot each update.
		if(y < minY) {
			y+=(minY-y)/5;
		}
		else if(y > maxY) {
			y+=(maxY-y)/5;
		}
	}
	
	public void render() {
		float xx = getX();
		float yy = getY();
		int length = achievements.size();
		for(int i = 0; i < length; i++) {
			achievements.get(i).render(xx,yy);
		}
	}
	
	public void addAchievement(UIAchievement achievement) {
		achievements.add(achievement);
		// Rows stack downward from space/2, each space apart.
		achievement.setY(nextRowY);
		nextRowY+=space;
		listHeight+=space;
	}
	/**
	 * Call after the last addAchievement. A list no taller than minHeight is centred on
	 * Screen.y(240) and cannot scroll. Ten rows give listHeight Screen.y(650), so minY is
	 * Screen.y(40-650+400) = Screen.y(-210).
	 */
	public void calculate() {
		if(listHeight <= minHeight) {
			maxY = Screen.y(240)-listHeight/2;
			minY = maxY;
			y = maxY;
		}
		else {
			maxY = Screen.y(40);
			minY = maxY-listHeight+minHeight;
			y = maxY;
		}
	}
	public void scrollUp() {
		y+=(minY-y)/4;
		
	}

}
