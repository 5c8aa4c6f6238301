/*
 * Keeps an element's offset, size and flags, and resolves the absolute position, visibility and
 * touchability by walking up the parent chain. For example, an element at own x 10 under a parent
 * at x 100, whose own parent is at x 50, reports getX 160, while getOwnX still returns 10. The
 * four hooks at the end do nothing here.
 */
package com.garralio.ninjapainter.newui;

import android.view.MotionEvent;

/**
 * Base of every UI element. Positions are relative to the parent; a hidden or untouchable parent
 * hides its children or keeps touches from them.
 */
public class UIElement {
	protected float x, y;
	protected float width, height;
	protected boolean visible = true;
	protected boolean touchable = true;
	protected UIElement parent;
	
	public void setX(float x) { this.x = x; }
	public void setY(float y) { this.y = y; }
	
	public float getX() { return (parent == null) ? x : x + parent.getX(); }
	public float getY() { return (parent == null) ? y : y + parent.getY(); }
	
	public float getOwnX() { return x; }
	public float getOwnY() { return y; }
	
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public void setParent(UIElement parent) { this.parent = parent; }
	
	public void hide() { visible = false; }
	public void show() { visible = true; }
	
	public boolean isVisible() {
		return visible && (parent == null || parent.isVisible());
	}
	
	public void setTouchable(boolean touchable) { this.touchable = touchable; }
	
	public boolean isTouchable() {
		// The element needs its own flag, its effective visibility and every ancestor's touchable
		// flag, so a hidden element never takes touches even while its flag is set.
		return touchable && isVisible() && (parent == null || parent.isTouchable());
	}
	
	public void update() {}
	public void render() {}
	public void onGLLoad() {}
	public void onTouchEvent(MotionEvent e) {}
}
