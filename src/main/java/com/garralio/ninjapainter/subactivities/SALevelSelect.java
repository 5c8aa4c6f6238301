/*
 * Shows the level-select screen for one set. It loads sprite sheets and a layout, builds a grid of
 * level buttons from saved level states, and eases a main frame in from one screen height away.
 * The back button or back key slides the frame out and then opens set select. Tapping a level
 * clears the saved in-level state, darkens an overlay and opens the game once the overlay is dark.
 * onUpdate does the easing and checks both exit conditions, touches reach the layout only before
 * either exit starts, and the frame's Y is saved so a recreated screen resumes its slide.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.game.LevelState;
import com.garralio.ninjapainter.newui.UIButton;
import com.garralio.ninjapainter.newui.UIContainer;
import com.garralio.ninjapainter.newui.UIImage;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.newui.UILevelButton;
import com.garralio.ninjapainter.newui.UIOnClickListener;
import com.garralio.ninjapainter.newui.UIOverlay;
import com.garralio.ninjapainter.newui.UIStaticText;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet;
import com.garralio.ninjapainter.utils.StringCollection;

public class SALevelSelect extends SActivity {
	private static final String TAG = SALevelSelect.class.getSimpleName();
	
	/**
	 * Destinations for startTransition; transitionTo keeps the chosen one until doTransition acts
	 * on it.
	 */
	private static final byte TO_SET_SELECT 	= 0;
	private static final byte TO_LEVEL 			= 1;
	
	private byte transitionTo;
	/**
	 * incoming turns false when the frame starts leaving and fading turns true once a level is
	 * picked; together they gate touches and select the exit path that onUpdate follows.
	 */
	private boolean incoming = true;
	private boolean fading = false;
	
	private UIContainer mainFrame;
	private UIOverlay overlay;
	
	public SALevelSelect(NinjaPainterActivity activity, SharedPreferences savedState, final int set) {
		super(activity, savedState);
		
		// Load sprites...
		addSpriteSheet(SpriteSheet.loadBackground(activity.getAssets()));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/frame.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonBack.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/levelselect.spr"));
		
		// Create layout...
		layout = new UILayout(this, getActivity().getAssets(), "layouts/levelSelect.lyt");
		
		// Get elements
		mainFrame = (UIContainer)layout.getElement("mainFrame");
		// Starts the frame one screen height above its resting Y of zero, and onUpdate eases it
		// there.
		mainFrame.setY(-Screen.height);
		UIButton buttonBack = (UIButton)layout.getElement("buttonBack");
		
		// Set input for buttons
		buttonBack.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onClick_Back();
			}
		});
		
		// Create the frame and the level grid
		createLevelGrid(GlobalStatic.set);
		
		// Overlay
		overlay = new UIOverlay();
		// Created switched off; onClick_Level darkens it, and onUpdate leaves for the game once
		// isDark reports true.
		overlay.setMaximum(1f);
		overlay.turnOff();
		layout.addElement(overlay);
		
		// onLoad ignores a null state, so a fresh screen keeps the off-screen start set above.
		onLoad(savedState);
	}
	
	private void onClick_Back() {
		startTransition(TO_SET_SELECT);
	}
	
	@Override
	public void onKeyBack() {
		onClick_Back();
	}
	
	private void onClick_Level() {
		startTransition(TO_LEVEL);
	}
	
	/**
	 * Only records the destination and starts an animation; the actual screen switch happens later
	 * in doTransition, called from onUpdate when the slide or fade completes.
	 */
	private void startTransition(byte to) {
		switch(to) {
		case TO_SET_SELECT:
			transitionTo = to;
			incoming = false;
			break;
		case TO_LEVEL:
			// Wipes every entry of the saved in-level preferences before entering the game, and
			// commit writes synchronously, so the clear is done before the switch; incoming stays
			// true, so the frame holds still while the overlay darkens.
			SharedPreferences.Editor editor = getActivity().getSharedPreferences("NinjaPainterLevelState", Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
			fading = true;
			overlay.turnDark();
			transitionTo = to;
			break;
		}
	}
	
	/**
	 * Hands control to the activity's screen switcher, passing null as the saved state for the
	 * next screen.
	 */
	private void doTransition() {
		switch(transitionTo) {
		case TO_SET_SELECT:
			activityRef.get().runActivity(NinjaPainterActivity.SA_SET_SELECT, null);
			break;
		case TO_LEVEL:
			activityRef.get().runActivity(NinjaPainterActivity.SA_GAME, null);
			break;
		}
	}
	
	@Override
	public void onLoad(SharedPreferences savedState) {
		// A null state means nothing to restore; the fallback keeps the current Y if the key is
		// absent.
		if (savedState != null) {
			super.onLoad(savedState);
			mainFrame.setY(savedState.getFloat("SALevelSelectmainFrame.y", mainFrame.getY()));
		}
	}
	
	@Override
	public void onSave(SharedPreferences.Editor editor) {
		super.onSave(editor);
		// The key must match the one read in onLoad.
		editor.putFloat("SALevelSelectmainFrame.y", mainFrame.getY());
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		// Input is dropped once the frame starts leaving or the fade has begun, so a second tap
		// cannot start another transition.
		if (incoming && !fading) {
			layout.onTouchEvent(event);
		}
	}
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		
		layout.update();
		
		// Frame
		if (incoming) {
			// Eases toward Y = 0 by a fifth of the remaining distance per update: from -800 it
			// goes to -640, -512, -409.6, approaching zero without reaching it exactly.
			float y = mainFrame.getY();
			mainFrame.setY(y-y/5f);
		} else {
			// Eases toward -Screen.height: with a height of 800 and y at 0, the next values are
			// -160, -288, -390.4; the check uses the Y from before this step and switches once it
			// is within 10 units of fully hidden.
			float y = mainFrame.getY();
			mainFrame.setY(y-(Screen.height+y)/5f);
			if (y <= -Screen.height+10) {
				doTransition();
			}
		}
		
		// Fade
		if (fading && overlay.isDark()) {
			doTransition();
		}
	}
	
	@Override
	public void onGLLoad() {
		super.onGLLoad();
		
		startMusic();
	}
	
	/**
	 * Sets below 3 get a 5 by 3 grid of 15 levels and later sets a 6 by 4 grid of 24. The loaded
	 * states must hold at least rows*columns entries, read row by row at index i*columns+j.
	 */
	private void createLevelGrid(final int set) {
		int rows, columns;
		if (set < 3) {
			columns = 5;
			rows = 3;
		} else {
			columns = 6;
			rows = 4;
		}
		float buttonSize = Screen.y(90f);
		
		// Step between neighbouring button centers, used in both directions; the frame is sized
		// from these steps plus a margin that is larger for the bigger grid.
		float spaceX = buttonSize - Screen.y(10f);
		float spaceY = spaceX;
		
		// Get the container object
		UIContainer container = (UIContainer)layout.getElement("container");
		// The frame
		UIImage imgFrame;
		if (set < 3) {
			imgFrame = new UIImage(getSprite("frame"), columns*spaceX+Screen.y(30f), rows*spaceY+Screen.y(40f));
		} else {
			imgFrame = new UIImage(getSprite("frame"), columns*spaceX+Screen.y(45f), rows*spaceY+Screen.y(55f));
		}
		imgFrame.setParent(container);
		layout.addElement(imgFrame);
		
		// The title
		UIStaticText text = new UIStaticText("White", 0f, 0f, Screen.y(45f), 0f, StringCollection.set[set], 'C');
		// Places the title above the grid, half the grid height plus an extra offset up from the
		// container's center.
		text.setY(-spaceY*rows*0.5f-Screen.y(50f));
		text.setParent(container);
		layout.addElement(text);
		
		// Level buttons
		UIOnClickListener clickListener = new UIOnClickListener() {
			@Override
			public void onClick() {
				onClick_Level();
			}
		};
		LevelState[] ls = Settings.loadSet(getActivity(), set);
		// First column center: for 5 columns with step s, sx = -2.5s + 0.5s = -2s, giving centers
		// at -2s, -s, 0, s and 2s around the container origin; sy starts the first row half the
		// grid height up, shifted by a fixed offset.
		float sx = -spaceX*columns*0.5f+0.5f*spaceX;
		float sy = -spaceY*rows*0.5f+Screen.y(45f);
		
		SpriteSheet.Sprite stars = null;
		SpriteSheet.Sprite levelLocked = getSprite("levelLocked");
		SpriteSheet.Sprite levelOpened = getSprite("levelOpened");
		SpriteSheet.Sprite levelPerfect = getSprite("levelPerfect");
		SpriteSheet.Sprite star1 = getSprite("star1");
		SpriteSheet.Sprite star2 = getSprite("star2");
		SpriteSheet.Sprite star3 = getSprite("star3");
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				LevelState l = ls[i*columns+j];
				SpriteSheet.Sprite background = levelOpened;
				boolean locked = false;
				// -1 marks a locked level, otherwise the number of stars earned
				switch(l.stars) {
				case -1:
					background = levelLocked;
					locked = true;
					break;
				case 0:
					stars = null;
					break;
				case 1:
					stars = star1;
					break;
				case 2:
					stars = star2;
					break;
				case 3:
					stars = star3;
					background = levelPerfect;
					break;
				default:
					break;
				}
				// Each button gets its row-major index as its level number, the shared listener,
				// and the locked flag set for a stars value of -1.
				UILevelButton ulb = new UILevelButton(background, stars, i*columns+j, locked, clickListener);
				ulb.setX(sx+j*spaceX);
				ulb.setY(sy+i*spaceY);
				ulb.setParent(container);
				layout.addElement(ulb);
			}
		}
	}
	
	@Override
	public void onGLRender() {
		super.onGLRender();
		
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glLoadIdentity();
		
		// Clears to white, then draws the whole layout with an untinted white color.
		GLES11.glClearColor(1f, 1f, 1f, 1f);
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
		
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		
		layout.render();
	}
}
