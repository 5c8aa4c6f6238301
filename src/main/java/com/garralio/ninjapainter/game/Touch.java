package com.garralio.ninjapainter.game;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.garralio.ninjapainter.utils.Point;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.Utils;

/**
 * Turns a single-finger swipe into one of four moves, and passes pinch callbacks straight to
 * Viewport.
 */
public class Touch extends ScaleGestureDetector.SimpleOnScaleGestureListener{

	
	
	/*Creates a realtime snapshot of the state of
	touch controls - no need to check if it's still
	pressed, where it is pressed that has been done
	
	All coords are the actual screen coords */
	private boolean pressed;
	private float pX, pY;
	
	private float movePlayerX, movePlayerY;
	private float distance, flingDistance;
	
	private Point[] movePoints;
	private int index;
	private boolean initialized = false;
	
	
	
	private Game game;
	
	public Touch(Context c, Game g)
	{
		game = g;
		movePoints = new Point[2];
		init(c);
	}

	public void init(Context c)
	{
		// The threshold is scaled by density so a swipe is the same physical length on every
		// screen; density 2 gives 80 px.
		flingDistance = 40f * Settings.density;
		for(index = 0; index < movePoints.length; index++)
		{
			movePoints[index] = new Point();
		}
		initialized = true;
	}

	public void update()
	{
		if(initialized && pressed)
		{
			// Distance is measured in raw screen pixels, before the viewport conversion below.
			distance = Utils.getLength(movePoints[0].x, movePoints[0].y, movePoints[1].x, movePoints[1].y);
	
			if(distance >= flingDistance)
			{
				// Both points get the same offset and the same scale, so the sign of their
				// difference, which picks the direction, is kept.
				movePoints[0].x += Viewport.s.x;
				movePoints[0].y += Viewport.s.y;
				movePoints[0].x /= Viewport.s.scale;
				movePoints[0].y /= Viewport.s.scale;
				
				movePoints[1].x += Viewport.s.x;
				movePoints[1].y += Viewport.s.y;
				movePoints[1].x /= Viewport.s.scale;
				movePoints[1].y /= Viewport.s.scale;
				
				// Newest point minus anchor: positive X is a swipe to the right and positive Y a
				// swipe down. Equal magnitudes go to the vertical branch.
				movePlayerX = movePoints[0].x - movePoints[1].x;
				movePlayerY = movePoints[0].y - movePoints[1].y;
				
				//Move along the dominant swipe axis
				if(Math.abs(movePlayerX) > Math.abs(movePlayerY))
				{
					if(movePlayerX > 0)
					{
						game.move(Player.RIGHT);
					}else
					{
						game.move(Player.LEFT);
					}
				}else
				{
					if(movePlayerY > 0)
					{
						game.move(Player.DOWN);
					}else
					{
						game.move(Player.UP);
					}
				}
				
				
				//Reset points from the last valid fling
				//Allow for continuous swipes
				resetMovePoints(pX, pY);
			}
		}
	}
	
	/**
	 * Puts both points on one spot so the distance is 0 until the finger moves again.
	 */
	private void resetMovePoints(float x, float y)
	{
		try{
		for(index = 0; index < movePoints.length; index++)
		{
			movePoints[index].x = x;
			movePoints[index].y = y;
		}
		}catch(ArrayIndexOutOfBoundsException e)
		{
			
		}
	}
	
	/**
	 * Index 1 stays as the anchor set by the last reset.
	 */
	private void pushMovePoints(float mx, float my)
	{
		//Only the newest point follows the finger
		movePoints[0].x = mx;
		movePoints[0].y = my;
	}

	//Multi-touch support:
	//We care about the second touch - if we have it by ActionPointerDown
	//Otherwise it is our fingers that touched and have not changed - so we care about
	//The primary touch
	
	public void onTouchEvent(MotionEvent e)
	{
		if(initialized)
		{
			switch (e.getAction() & MotionEvent.ACTION_MASK) 
			{
			case MotionEvent.ACTION_POINTER_DOWN: //Second finger
				// Stores a pointer index, which is later passed to getX/getY. A second finger
				// stops swipe tracking so a pinch does not move the player.
				pointer2Index = e.getActionIndex();
				pressed = false;
				break;
			case MotionEvent.ACTION_POINTER_UP: //Second finger
				// Any exception from reading the stored index is printed, and the rest of this
				// case is skipped.
				try {
				if(e.getActionIndex() != pointer2Index) //Lifted the primary
				{
					pX = e.getX(pointer2Index);
					pY = e.getY(pointer2Index);
				}
				// The move points are reset here, so a swipe starts anew where the remaining finger is.
				pressed = true; //Still pressed somehow - use the second finger now
				sPX = pX;
				sPY = pY;
				resetMovePoints(pX, pY);
				} catch(Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_DOWN: //First finger
				pressed = true;
				pX = e.getX();
				pY = e.getY();
				sPX = pX;
				sPY = pY;
				// A new touch starts with a zero-length swipe at the touch point.
				resetMovePoints(pX, pY);
				
				break;
			case MotionEvent.ACTION_UP: //First finger
				pressed = false;	
				break;
			case MotionEvent.ACTION_MOVE:
				//There could still be another hand touching
				//Only the first pointer is tracked
				pX = e.getX(0);
				pY = e.getY(0);
				pushMovePoints(pX, pY);
				break;
			}
		}
	}
	
	private int pointer2Index;

	private float sPX;

	private float sPY;

	private float tapX;

	private float tapY;

	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d)
	{
		Viewport.startZoom(d);
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector d)
	{
		Viewport.zoom(d);
		return true;
	}
	
	@Override
	public void onScaleEnd (ScaleGestureDetector d)
	{
		Viewport.stopZoom();
	}

	public void destroyRefs() {
		game = null;
	}	
}
