/*
 * Lays its children out in a horizontal row, space apart, and scrolls the whole row by moving its
 * own x: dragging moves x directly, releasing picks the nearest child, and update eases x there. A
 * row of dots, fixed under the centre, marks the focused child. All children must be added before
 * onGLLoad, since the dot row is centred from the child count.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

import java.util.ArrayList;

public class UISetBrowser extends UIContainer {
	private SpriteSheet.Sprite dotFill, dotEmpty;
	private static final String TAG = "UISetBrowser";
	protected ArrayList<UIElement> children = new ArrayList<UIElement>();
	private int childrenLength = 0;
	private float startX, space, dotsSize, dotsX, dotsY, destX, lastTouchX, flingSpeedX;
	private boolean touch = true;
	private int focusedSet;
	public UISetBrowser(UIElement parent, SpriteSheet.Sprite dotFill, SpriteSheet.Sprite dotEmpty) {
		this.dotFill = dotFill;
		this.dotEmpty = dotEmpty;
		focusedSet = GlobalStatic.set;
		destX = 0;
		dotsSize = Screen.y(20);
		UIDot.scaleX = dotsSize / dotFill.width;
		UIDot.scaleY = UIDot.scaleX;
		// The extra Screen.y(5) turns dot size into dot spacing, leaving a gap between dots.
		dotsSize += Screen.y(5);
		setParent(parent);
		y = Screen.y(240);
		x = Screen.x(400);
		startX = x;
		space = Screen.y(400);
		// Shows the set the dots mark.
		setFocused(focusedSet);
	}
	public void onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		// Children get every event before the browser's own handling, so a card can still take a
		// tap the browser also tracks.
		for (int i = 0; i < childrenLength; i += 1) {
			children.get(i).onTouchEvent(e);
		}
		switch(e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch = true;
			flingSpeedX = 0;
			lastTouchX = e.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = e.getX() - lastTouchX;
			x += deltaX;
			// Keeps only the last move's delta as fling speed; update decays it by 0.9 each frame.
			flingSpeedX = deltaX;
			lastTouchX = e.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touch = false;
			// snap to the nearest set, projecting the current fling speed
			focusedSet = -Math.round((x - startX + flingSpeedX * 12) / space);
			// Example: with space 400, x - startX = -500 and flingSpeedX = -10, round(-620 / 400) =
			// -2, so set 2 is focused before clamping.
			if (focusedSet < 0) {
				focusedSet = 0;
			}
			else if (focusedSet >= childrenLength) {
				focusedSet = childrenLength - 1;
			}
			destX = startX - focusedSet * space;
			break;
		}
	}
	public void update() {
		super.update();
		flingSpeedX *= 0.9;
		for (int i = 0; i < childrenLength; i += 1) {
			children.get(i).update();
		}
		if (!touch) {
			// Closes a fifth of the gap to destX each update while no finger is down.
			x += (destX - x) / 5;
		}
	}
	public void render() {
		super.render();
		for (int i = 0; i < childrenLength; i += 1) {
			children.get(i).render();
		}
		float y = getY();
		for (int i = 0; i < childrenLength; i += 1) {
			// Dots use the container's y but not its x, so they stay put while the cards scroll.
			UIDot.render(dotEmpty, dotsX + i * dotsSize, dotsY + y);
		}
		UIDot.render(dotFill, dotsX + focusedSet * dotsSize, dotsY + y);
	}
	public void addChild(UIElement e) {
		// A child's x is its offset from the container, index times space.
		e.setX(this.children.size() * space);
		childrenLength += 1;
		children.add(e);
		e.setParent(this);
	}
	public void onGLLoad() {
		super.onGLLoad();
		dotsY = Screen.y(220);
		// Example: 3 children and a dot spacing of 25 give dotsX = Screen.x(400) - 25, placing
		// dots at -25, 0 and +25 around the centre.
		dotsX = Screen.x(400) - dotsSize * (childrenLength - 1) / 2f;
		for (int i = 0; i < childrenLength; i += 1) {
			children.get(i).onGLLoad();
		}
	}
	public int getFocused() {
		return focusedSet;
	}
	public void setFocused(int index) {
		focusedSet = index;
		x = startX - focusedSet * space;
		destX = x;
	}
	protected static class UIDot {
		public static void render(SpriteSheet.Sprite dot, float x, float y) {
			GLES11.glPushMatrix();
			GLES11.glTranslatef(x, y, 0);
			GLES11.glScalef(scaleX, scaleY, 1);
			GLES11.glColor4f(1, 1, 1, 1);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, dot.getTextureID());
			GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, dot.va);
			GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, dot.ta);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
			
			GLES11.glPopMatrix();
		}
		public static float scaleX, scaleY;
	}
}
