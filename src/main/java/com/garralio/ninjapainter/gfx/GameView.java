/*
 * A GL surface view that is its own renderer and draws the game each frame. init wires in the
 * game's render manager and touch handler, and touch events go to that handler. onDrawFrame holds
 * the lock passed to setDrawLock for the whole frame, so init and setDrawLock must both run before
 * the first frame. Each frame draws static layers in screen space, then applies the viewport's
 * offset and scale and draws dynamic layers. onSurfaceCreated sets up a y-down orthographic
 * projection with premultiplied-alpha blending and messages the activity's handler. destroyRefs
 * drops the game references.
 */
package com.garralio.ninjapainter.gfx;

import android.content.Context;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garralio.ninjapainter.game.Game;
import com.garralio.ninjapainter.game.Touch;
import com.garralio.ninjapainter.game.Viewport;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView implements Renderer{
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Game game, Handler activityHandler){
		this.game = game;
		this.activityHandler = activityHandler;
		rm = game.getRenderManager();
		touch = game.getTouch();
		
		// The fields are assigned before setRenderer because it starts the render thread that
		// reads them.
		this.setRenderer(this);
		
		init = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(touch != null){
			touch.onTouchEvent(event);
		}
		
		// Returning true consumes every event, so the view keeps receiving the MOVE and UP events
		// of a gesture it accepted.
		return true;
	}
	
	private boolean init = false;
	
	private RenderManager rm;
	private Touch touch;
	private Game game;

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized(drawLock){
			GLES11.glClear(GL10.GL_COLOR_BUFFER_BIT);
			GLES11.glLoadIdentity();
			
			Viewport.updateStatic();
			rm.renderStatic();
			
			// The translate is issued before the scale, so a world point p lands at p*scale - (x,
			// y). The viewport offset is therefore in scaled screen pixels. Example: scale 2 and x
			// 100 put world x 60 at screen x 20.
			GLES11.glTranslatef(-Viewport.s.x, -Viewport.s.y, 0);
			GLES11.glScalef(Viewport.s.scale, Viewport.s.scale, 0);
			rm.renderDynamic();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES11.glLoadIdentity();
		
		GLES11.glMatrixMode(GL10.GL_PROJECTION);
		// Top is 0 and bottom is the height, so units are view pixels and y grows downward. The
		// size is read once, when the surface is created.
		GLES11.glOrthof(0.0f, getWidth(), getHeight(), 0, 0.0f, 1.0f);
		
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
		GLES11.glEnable(GL10.GL_BLEND);
		
		GLES11.glMatrixMode(GL10.GL_MODELVIEW);
		GLES11.glEnable(GL10.GL_TEXTURE_2D);
		GLES11.glLoadIdentity();
		GLES11.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
		// GL_ONE as the source factor treats texture colours as already multiplied by their alpha.
		GLES11.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		GLES11.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		// Tell the activity that the GL context is ready for textures
		Message msg = new Message();
		msg.arg1 = 100;
		activityHandler.sendMessage(msg);
	}
	
	private Object drawLock;
	public void setDrawLock(Object drawLock){
		this.drawLock = drawLock;
	}
	
	private Handler activityHandler;
	
	/**
	 * After this call touch events are ignored, because onTouchEvent checks touch for null.
	 */
	public void destroyRefs(){
		game = null;
		touch = null;
		rm = null;
		activityHandler = null;
	}
}
