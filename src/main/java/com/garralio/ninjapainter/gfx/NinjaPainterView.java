/*
 * A GL surface view that shows the current SActivity and runs queued work on the GL thread. post
 * is overridden to add to a locked queue, and onDrawFrame drains that queue before rendering the
 * activity under App.synch. setSActivity clears OK and queues the swap: unload the old activity,
 * install the new one, then queue its texture load, which sets OK. onPause marks textures unloaded
 * so the next onResume reloads them.
 */
package com.garralio.ninjapainter.gfx;

import android.content.Context;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.garralio.ninjapainter.App;
import com.garralio.ninjapainter.gfx.font.GLFont;
import com.garralio.ninjapainter.subactivities.SActivity;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NinjaPainterView extends GLSurfaceView implements Renderer {
	private static final String TAG = "NinjaPainterView";
	
	public NinjaPainterView(Context context) {
		super(context);
		
		setRenderer(this);
	}
	
	public NinjaPainterView(Context context, AttributeSet attr){
		super(context, attr);
		
		setRenderer(this);
	}

	private SActivity sActivity;
	
	private LinkedList<Runnable> runnables = new LinkedList<Runnable>();

	// Queued actions run on the GL thread in onDrawFrame
	@Override
	public boolean post(Runnable action) {
		// The queue is locked because post is called from the UI thread while the GL thread drains
		// it.
		synchronized(runnables){
			runnables.add(action);
		}
		
		return true;
	}
	
	/**
	 * OK stays false from a setSActivity call until the new activity's onGLLoad has finished on
	 * the GL thread.
	 */
	public boolean OK = false;
	
	public void setSActivity(final SActivity newSActivity){
		OK = false;
			
		// The swap runs on the GL thread, so onGLUnload has a current context and no frame renders
		// halfway through a switch.
		post(new Runnable(){
			@Override
			public void run(){
				if(sActivity != null){
					sActivity.onGLUnload(newSActivity);
				}
				
				sActivity = newSActivity;
				
				// loadTextures queues a further task. The drain loop in onDrawFrame runs until the
				// queue is empty, so this load still runs in the same frame, before onGLRender.
				// The lock is reentrant, so posting from inside the loop does not block.
				loadTextures();
			}
		});
	}
	
	private void loadTextures(){
		Log.i(TAG, "Loading textures");
		
		// The check happens when the task is queued, so an activity whose texturesLoaded is true
		// is not loaded again.
		if(sActivity != null && !sActivity.texturesLoaded){
			post(new Runnable(){
				@Override
				public void run(){
					sActivity.onGLLoad();
					sActivity.texturesLoaded = true;
					OK = true;
				}
			});
		}
	}
	
	private void unloadTextures(){
		if(sActivity != null){
			sActivity.texturesLoaded = false;
			
			sActivity.onGLUnloadContext();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		loadTextures();
	}
	
	@Override
	public void onPause(){
		// Clearing texturesLoaded here makes the loadTextures call in onResume queue onGLLoad
		// again.
		unloadTextures();
		
		super.onPause();
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Reading the size before taking the lock skips locking on frames with nothing queued.
		if(runnables.size() > 0){
			synchronized(runnables){
				while(runnables.size() > 0){
					runnables.poll().run();
				}
			}
		}
		
		if(sActivity != null){
			// Rendering holds App.synch, so it cannot run while other code holds the same lock.
			synchronized(App.synch){
				sActivity.onGLRender();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(sActivity != null){
			sActivity.onTouchEvent(event);
		}

		return true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES11.glLoadIdentity();
		
		GLES11.glMatrixMode(GL10.GL_PROJECTION);
		GLES11.glOrthof(0.0f, getWidth(), getHeight(), 0, 0.0f, 1.0f);
		
		GLES11.glEnable(GL10.GL_BLEND);
		
		GLES11.glMatrixMode(GL10.GL_MODELVIEW);
		GLES11.glEnable(GL10.GL_TEXTURE_2D);
		GLES11.glLoadIdentity();
		GLES11.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		GLES11.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		// The shared font is rebuilt every time a surface is created, because it has to exist in
		// the new context.
		GLFont.white = new GLFont(getContext().getAssets(), "movavi.ttf", 3, 3);
	}
}
