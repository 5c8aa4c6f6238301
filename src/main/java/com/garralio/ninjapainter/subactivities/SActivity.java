/*
 * Base class for the app's screens. The host activity drives each screen through lifecycle, input,
 * update, render and save or load hooks, and these hooks are empty here for subclasses to
 * override. It owns the sprite sheets that a screen adds in its constructor: onGLLoad loads their
 * textures and the layout, getSprite searches them, and onGLUnload passes textures on to the next
 * screen when bitmap paths match. The host activity is held through a weak reference, so
 * getActivity and the helpers built on it return or dereference null once it has been collected.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.opengl.GLES11;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.garralio.ninjapainter.App;
import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.utils.SpriteSheet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SActivity {
	private static final String TAG = "SActivity";
	
	protected WeakReference<NinjaPainterActivity> activityRef;
	protected ArrayList<SpriteSheet> spriteSheets = new ArrayList<SpriteSheet>();
	
	protected UILayout layout;
	
	public boolean texturesLoaded = false;
	
	/**
	 * Both constructors store only the weak reference; subclasses restore saved state themselves
	 * by calling onLoad.
	 */
	public SActivity(NinjaPainterActivity activity, SharedPreferences savedInstanceState) {
		activityRef = new WeakReference<NinjaPainterActivity>(activity);
	}
	
	public SActivity(NinjaPainterActivity activity, SharedPreferences sharedPreferences, Bundle savedInstanceState) {
		activityRef = new WeakReference<NinjaPainterActivity>(activity);
	}
	
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
	
	public void onStart() {
		
	}
	
	public void onStop() {
		
	}
	
	public void onDestroy() {
		
	}
	
	public void onUpdate() {
		
	}
	
	public void onTouchEvent(MotionEvent e) {
		
	}
	
	/**
	 * For example, if this screen has background and buttonBack sheets and the next one has
	 * background, the background texture id is copied over and buttonBack's texture is deleted;
	 * the inner loop does not stop at a match, so each new sheet with that path gets the id.
	 */
	public void onGLUnload(SActivity newActivity) {
		int 
			thisLength = spriteSheets.size(),
			newLength = newActivity.spriteSheets.size();
		
		//  hand shared textures over to the new activity, delete the rest
		for (int i=0; i<thisLength; i++) {
			boolean found = false;
			
			int tex = spriteSheets.get(i).getTextureID();
			for (int j=0; j<newLength; j++)
				if (spriteSheets.get(i).getBitmapPath().equals(newActivity.spriteSheets.get(j).getBitmapPath())) {
					Log.i(TAG, "Ignoring texture");
					newActivity.spriteSheets.get(j).setTextureID(tex);
					found = true;
				}
			
			if (!found)
				GLES11.glDeleteTextures(1, new int[] { tex }, 0);
			
		}
	}
	
	/**
	 * Sets every sheet's id to -1 without calling glDeleteTextures, unlike onGLUnload.
	 */
	public void onGLUnloadContext() {
		int length = spriteSheets.size();
		for (int i=0; i<length; i++)
			spriteSheets.get(i).setTextureID(-1);
	}
	
	/**
	 * Subclasses assign layout in their constructor; a screen without one (SALogo) skips it.
	 */
	public void onGLLoad() {
		AssetManager am = activityRef.get().getAssets();
		
		//  Load texture
		int length = spriteSheets.size();
		for (int i=0; i<length; i++)
			spriteSheets.get(i).loadTexture(am);
		
		//  Do the layout
		if (layout != null) layout.onGLLoad();
	}
	
	/**
	 * Returns the first match in the order the sheets were added, so a name in a later sheet is
	 * hidden by an earlier one; if no sheet has the name it logs an error and returns null, which
	 * callers pass along unchecked.
	 */
	public SpriteSheet.Sprite getSprite(String name) {
		int length = spriteSheets.size();
		SpriteSheet.Sprite ret;
		
		for (int i=0; i<length; i++) {
			ret = spriteSheets.get(i).getSprite(name);
			
			if (ret != null)
				return ret;
		}
		
		Log.e(TAG, "Sprite '" + name + "' wasn't found!");
		
		return null;
	}
	
	public void onGLRender() {
		
	}
	
	public void onSave(SharedPreferences.Editor editor) {
		
	}
	
	public void onLoad(SharedPreferences savedInstanceState) {
		
	}
	
	protected void addSpriteSheet(SpriteSheet spriteSheet) {
		spriteSheets.add(spriteSheet);
	}
	
	public NinjaPainterActivity getActivity() {
		return activityRef.get();
	}
	
	/**
	 * The cast assumes the application object is an App.
	 */
	public App getApplication() {
		return (App) getActivity().getApplication();
	}
	
	public void hideAd() {
		getActivity().postHideAd();
	}
	
	public void showAd() {
		getActivity().postShowAd();
	}
	
	public void startMusic() {
		getActivity().music.startMusic();
	}

	public void pauseMusic() {
		getActivity().music.pauseMusic();
	}
	
	public void onKeyUp() {
		
	}
	
	public void onKeyDown() {
		
	}
	
	public void onKeyLeft() {
		
	}
	
	public void onKeyRight() {
		
	}
	
	public void onKeyBack() {
	}
}
