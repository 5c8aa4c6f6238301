/*
 * Shows two logos side by side, fading them in from black and back out, then switches to the main
 * menu. onUpdate advances a counter and the alpha of a black cover, onGLLoad sizes the logos to
 * the screen width, and onGLRender draws both logos and then the cover over them. The counter and
 * alpha are saved and restored so the sequence resumes where it stopped.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.SharedPreferences;
import android.opengl.GLES11;

import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.utils.OpenGL;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

public class SALogo extends SActivity {
	@SuppressWarnings("unused")
	private static final String TAG = SALogo.class.getSimpleName();
	
	/**
	 * Counts onUpdate calls; alpha is the opacity of the black cover and starts fully black.
	 */
	private int timer = 0;
	private float alpha = 1.0f;
	
	private SpriteSheet logosSS;
	private SpriteSheet.Sprite logoFizzics, logoSilen;
	private float logoSilenScale, logoFizzicsScale;
	
	
	public SALogo(NinjaPainterActivity activity, SharedPreferences savedState) {
		super(activity, savedState);
		
		// Load sprites...
		logosSS = new SpriteSheet(activity.getAssets(), "sprites/logos.spr");
		logoFizzics = logosSS.getSprite("fizzics");
		logoSilen = logosSS.getSprite("silen");
		addSpriteSheet(logosSS);
				
		if (savedState != null) {
			onLoad(savedState);
		}
	}
	
	@Override
	public void onSave(SharedPreferences.Editor editor) {
		super.onSave(editor);
		
		editor.putInt("SALogotimer", timer);
		editor.putFloat("SALogoalpha", alpha);
	}
	
	@Override
	public void onLoad(SharedPreferences savedState) {
		super.onLoad(savedState);
		
		timer = savedState.getInt("SALogotimer", 0);
		alpha = savedState.getFloat("SALogoalpha", 1f);
	}
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		
		// Timeline: through update 40 the cover stays black; from 41 to 160 alpha drops by 0.05
		// per update and reaches 0 after about 20 steps; after 160 it rises again, and the main
		// menu opens as soon as alpha reaches 1.
		timer++;
		if (timer > 160) {
			alpha += 0.05f;
			if (alpha >= 1f) {
				activityRef.get().runActivity(NinjaPainterActivity.SA_MAIN_MENU, null);
			}
		} else if (timer > 40) {
			alpha -= 0.05f;
		}
		
		// Keeps alpha within 0..1 while the counter keeps pushing it past either end.
		if (alpha > 1f) {
			alpha = 1f;
		} else if (alpha < 0f) {
			alpha = 0f;
		}
	}
	
	@Override
	public void onGLLoad() {
		super.onGLLoad();
		
		// Each logo may span 45% of the screen width: at width 800 that is 360, so a 240-wide
		// sprite gets scale 1.5; the second logo is drawn at 80% of that.
		float neededWidth = 0.5f*Screen.width*0.9f;
		logoSilenScale = neededWidth / logoSilen.width;
		logoFizzicsScale = neededWidth / logoFizzics.width * 0.8f;
	}
	
	@Override
	public void onGLRender() {
		super.onGLRender();
		
		GLES11.glLoadIdentity();
		
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glClearColor(1f, 1f, 1f, 1f);
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
        
        GLES11.glPushMatrix();
        {
        	GLES11.glColor4f(1f, 1f, 1f, 1f);
		
	        // Silen and Fizzics logos...
	        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, logosSS.getTextureID());
			
			// Moves the origin to the screen center, pushes the first logo a quarter width right,
			// restores the matrix, then draws the second a quarter width left, which centers each
			// logo in its half of the screen.
			GLES11.glTranslatef(Screen.width>>1, Screen.height>>1, 0f);
			GLES11.glPushMatrix();
			{
				GLES11.glTranslatef(Screen.width/4, 0f, 0f);
				GLES11.glScalef(logoSilenScale, logoSilenScale, 1f);
				OpenGL.drawSprite(logoSilen);
			}
			GLES11.glPopMatrix();
			GLES11.glTranslatef(-Screen.width/4, 0f, 0f);
	
			GLES11.glScalef(logoFizzicsScale, logoFizzicsScale, 1f);
			OpenGL.drawSprite(logoFizzics);
        }
		GLES11.glPopMatrix();
		
		// Black fade over the whole screen
		GLES11.glColor4f(0f, 0f, 0f, alpha);
		
		GLES11.glTranslatef(Screen.width>>1, Screen.height>>1, 0f);
		GLES11.glScalef(Screen.width, Screen.height, 0f);
		OpenGL.drawRectangle(OpenGL.vaSquare4, OpenGL.taSquare4);
	}
}
