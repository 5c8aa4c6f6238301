package com.garralio.ninjapainter.game;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;

/**
 * Static camera: x and y are a pixel offset into the scaled level. Drawing and input read the
 * snapshot in s.
 */
public class Viewport {

	public static int width;
	public static int height;
	
	public static float scale;
	private static float minScale;
	private static float maxScale;
	
	public static float x;
	public static float y;
	public static int levelWidth;
	public static int levelHeight;
	
	/*target*/
	public static float toX;
	public static float toY;

	private static float panStartX;
	private static float panStartY;
	
	private static boolean scaleChanged;
	public static boolean pan = false;
	public static boolean zoom = false;
	
	private static float tX, tY;
	
	private static float tPX;
	private static float tPY;
	
	private static boolean pressed = false;

	private static float zoomModX;
	private static float zoomModY;
	private static int pointer2Index;
	
	private static int shakeTimer;
	
	
	/**
	 * Filled only by updateStatic; Touch converts swipe points with these values.
	 */
	public static class s{
		public static float x;
		public static float y;
		public static float scale;
		public static boolean updated;
	}
	
	public static void init(int w, int h)
	{
		width = w;
		height = h;
		
		levelWidth = 0;
		levelHeight = 0;
		
		x = 0;
		panStartX = x;
		y = 0;
		panStartY = y;
		
		// Zoom limits follow density; density 2 allows 1.6 to 3.0.
		scale = Settings.density;
		minScale = Settings.density * 0.8f;
		maxScale = Settings.density * 1.5f;
		
		scaleChanged = false;
		shakeTimer = 0;
		
		updateStatic();
	}
	
	public static void setLevelBounds(int levelTilesW, int levelTilesH)
	{
		//Set size of the entire level to properly bound the screen
		levelWidth = levelTilesW;
		levelHeight = levelTilesH;
		
		scale = ((Screen.height / 480) * 1.5f);
		// scale is the smaller fit ratio and minScale the larger, so the check below always raises
		// scale to minScale. For 800x480 and a 40x30 level, 16 becomes 20. Both sizes must be
		// positive.
		scale = Math.min( (float)height / (float)levelHeight, (float)width / (float)levelWidth);
		minScale = Math.max( (float)height / (float)levelHeight, (float)width / (float)levelWidth);
		// A zoom is never clamped below the level's fit.
		maxScale = Math.max(maxScale, minScale);
		
		if(scale < minScale)
		{
			scale = minScale;
		}
		
		checkBounds();
	}

	/**
	 * Uses the same pointer rules as Touch. A drag moves the camera against the finger.
	 */
	public static void pan(MotionEvent e)
	{
		switch (e.getAction() & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_POINTER_DOWN: //Second finger
			pointer2Index = e.getActionIndex();
			pressed = false;
			pan = false;
			break;
		case MotionEvent.ACTION_POINTER_UP: //Second finger
			if(e.getActionIndex() != pointer2Index) //Lifted the primary
			{
				tX = e.getX(pointer2Index);
				tY = e.getY(pointer2Index);
			}
			pressed = true; //Still pressed somehow - use the second finger now
			tPX = tX;
			tPY = tY;
			break;
		case MotionEvent.ACTION_DOWN: //First finger
			pressed = true;
			tX = e.getX();
			tY = e.getY();
			tPX = tX;
			tPY = tY;
			break;
		case MotionEvent.ACTION_UP: //First finger
			pressed = false;	
			pan = false;
			break;
		case MotionEvent.ACTION_MOVE:
			//There could still be another hand touching
			//Only the first pointer is tracked
			tX = e.getX(0);
			tY = e.getY(0);
			break;
		}
		
		if(pressed)
		{
			//Start panning only once the finger has moved far enough
			if(!pan && 
					( Math.abs(tX - tPX) > 15f
							|| Math.abs(tY - tPY) > 15f )
			)
			{
				pan = true;
				panStartX = x;
				panStartY = y;
			}
			if(pan)
			{
				// Dragging 20 px right from the pan start lowers x by 20.
				x = panStartX + (tPX - tX);
				y = panStartY + (tPY - tY);
			}
		}
		
		
		checkBounds();
	}
	
	/**
	 * Only y is clamped; x is left as it is. Level height 30, scale 20 and height 480 cap y at
	 * 120.
	 */
	public static void checkBounds()
	{
		if(y < 0)
		{
			y = 0;
		}
		if(y + height  > levelHeight * scale)
		{ 
			y = levelHeight * scale - height;
		}
	}

	public static void shake(int ticks) {
		shakeTimer = ticks;
	}

	/**
	 * Save current viewport state to a snapshot
	 * */
	public static void updateStatic()
	{
		s.x = x;
		s.y = y;
		s.scale = scale;
		
		// The shake goes only into the snapshot, so it never builds up in x and y.
		if(shakeTimer > 0)
		{
			shakeTimer--;
			s.x += RNG.range(-3, 2);
			s.y += RNG.range(-3, 2);
		}
		
		// updated is true for exactly one snapshot after a zoom step.
		if(scaleChanged)
		{
			s.updated = true;
			scaleChanged = false;
		}else
		{
			s.updated = false;
		}
	}
	
	
	
	

	public static void startZoom(ScaleGestureDetector d)
	{
		
	}

	public static void stopZoom() {
		zoom = false;
		
	}

	public static void zoom(ScaleGestureDetector detector) {
		// Scale is multiplied first. The offset only shifts while the result is strictly inside
		// the limits, then it is clamped.
		scale *= detector.getScaleFactor(); 
		scaleChanged = true;
		//Centre of screen
		if(scale < maxScale && scale > minScale)
		{
			// An active pan rebuilds x from panStartX, so panStartX follows the new scale.
			panStartX *= detector.getScaleFactor();
			panStartY *= detector.getScaleFactor();
			
			
			
			// Scales x, then shifts it by (factor − 1) · width/2, so the screen centre stays put. A
			// factor of 1.1 on an 800-wide screen at x 0 adds 40.
			zoomModX = (1f - detector.getScaleFactor()) * width / 2f;
			zoomModY = (1f - detector.getScaleFactor()) * height / 2f;
			
			x *= detector.getScaleFactor();
			y *= detector.getScaleFactor();
			x -= zoomModX;
			y -= zoomModY;
		}
		if(scale < minScale)
		{
			scale = minScale;
		}
		if(scale > maxScale)
		{
			scale = maxScale;
		}	
	}

	
	
}
