/*
 * Builds and runs the set selection screen: the constructor loads sprite sheets, inflates a
 * layout, fills it with a browser of four set entries and two link buttons, and restores saved
 * state last. Each frame onUpdate slides mainFrame toward y 0 while incoming, and toward
 * -Screen.height once a button has called startTransition. Only when the frame is nearly off
 * screen does doTransition ask the host activity to switch screens. Touches reach the layout only
 * while incoming, so nothing can be clicked during the slide out.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.App;
import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.RunnableSupport;
import com.garralio.ninjapainter.newui.UIButton;
import com.garralio.ninjapainter.newui.UIContainer;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.newui.UIOnClickListener;
import com.garralio.ninjapainter.newui.UISet;
import com.garralio.ninjapainter.newui.UISetBrowser;
import com.garralio.ninjapainter.newui.UIStaticText;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet;
import com.garralio.ninjapainter.utils.Utils;

public class SASetSelect extends SActivity {
	private static final String
		TAG = "SASetSelect";
	
	/**
	 * Targets kept in transitionTo and turned into host screen ids by doTransition.
	 */
	private static final byte
		TO_MAIN_MENU = 0,
		TO_ACHIEVEMENTS = 1,
		TO_SET = 2;
	
	private UIContainer mainFrame;
	private UISetBrowser setBrowser;
	
	/**
	 * True while sliding in or resting; startTransition sets it false and nothing in this class
	 * sets it back, which switches onUpdate to sliding out and onTouchEvent to ignoring input.
	 */
	private boolean incoming = true;
	
	private byte transitionTo;
	
	public SASetSelect(NinjaPainterActivity activity, SharedPreferences savedInstanceState) {
		super(activity, savedInstanceState);
		
		Settings.checkSet();
		
		//  load spritesheets
		addSpriteSheet(SpriteSheet.loadBackground(activity.getAssets()));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonBack.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonAchiev.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonRate.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonSupport.spr"));
    		
    	//  Locked sets use the "b" variant of their sprite sheet
    	addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set1.spr"));
    	// Indexes 1 to 3 of Settings.setUnlocked cover sets 2 to 4, while set1 is always loaded;
    	// createSetSelector asks for "set2" to "set4" by the same name whichever variant was
    	// added.
    	if (Settings.setUnlocked[1])
    		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set2.spr"));
    	else
    		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set2b.spr"));
    	if (Settings.setUnlocked[2])
    		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set3.spr"));
    	else
    		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set3b.spr"));
    	if (Settings.setUnlocked[3])
    		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set4.spr"));
    	else
    		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/set4b.spr"));
    	
    	//  Common set sprites
    	addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/star.spr"));
    	addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/dots.spr"));
    	addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/lock.spr"));
    	
    	// All sheets must be added before createSetSelector, because getSprite only searches
    	// sheets already in spriteSheets.
    	addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/ninjaminer.spr"));
		
		//  Load layout
    	layout = new UILayout(this, getActivity().getAssets(), "layouts/setSelect.lyt");
    	
    	//  Cache important stuff
    	mainFrame = (UIContainer) layout.getElement("mainFrame");
    	// Start one full screen height above the top so onUpdate can slide the frame in.
    	mainFrame.setY(-Screen.height);
    	
    	//  Don't forget the total stars and total score
    	((UIStaticText) layout.getElement("totalStarsValue")).setText(String.valueOf(Settings.totalStars));
    	((UIStaticText) layout.getElement("totalScoreValue")).setText(Utils.numericString(Settings.totalScore));
    	
    	//  Set button listeners
    	((UIButton) layout.getElement("buttonBack")).addOnClickListener(new UIOnClickListener() {
			public void onClick() {
				onClick_Back();
			}
		});
    	((UIButton) layout.getElement("buttonAchiev")).addOnClickListener(new UIOnClickListener() {
			public void onClick() {
				onClick_Achiev();
			}
		});
    	
    	//  Create the set selector
    	createSetSelector();
		
		// Called last because it writes to mainFrame and setBrowser, which only exist from here
		// on; with null preferences nothing is restored and the frame keeps its off screen start.
		onLoad(savedInstanceState);
	}
	
	//  Directs user to the achievements activity
	protected void onClick_Achiev() {
		startTransition(TO_ACHIEVEMENTS);
	}
	
	//  Returns user to the main menu
	private void onClick_Back() {
		startTransition(TO_MAIN_MENU);
	}

	public void onKeyBack() {
		onClick_Back();
	}

	//  Directs user to the level select menu
	private void onClick_Set() {
		startTransition(TO_SET);
	}
	
	/**
	 * Only records the target; the screen switch waits until onUpdate has slid the frame out.
	 */
	private void startTransition(byte to) {
		transitionTo = to;
		incoming = false;
	}
	
	/**
	 * A transitionTo value outside the three constants matches no case and does nothing.
	 */
	private void doTransition() {
		switch (transitionTo) {
		case TO_ACHIEVEMENTS:
			activityRef.get().runActivity(NinjaPainterActivity.SA_ACHIEVEMENTS, null);
			break;
		case TO_MAIN_MENU:
			activityRef.get().runActivity(NinjaPainterActivity.SA_MAIN_MENU, null);
			break;
		case TO_SET:
			activityRef.get().runActivity(NinjaPainterActivity.SA_LEVEL_SELECT, null);
			break;
		}
	}
	
	/**
	 * UISet gets each set's index 0 to 3, but the shared listener carries no index, so every entry
	 * leads to the same level select screen.
	 */
	private void createSetSelector() {
		//  create the container
		setBrowser = new UISetBrowser(mainFrame, getSprite("dotFill"), getSprite("dotEmpty"));
		
		//  common sprites
		SpriteSheet.Sprite
			starSprite = getSprite("star"),
			lockSprite = getSprite("lock");
		
		//  common onclick listener
		UIOnClickListener setClickListener = new UIOnClickListener() {
			public void onClick() {
				onClick_Set();
			}
		};
		
		//  one entry per set
		setBrowser.addChild(new UISet(getSprite("set1"), starSprite, lockSprite, 0, setClickListener));
		setBrowser.addChild(new UISet(getSprite("set2"), starSprite, lockSprite, 1, setClickListener));
		setBrowser.addChild(new UISet(getSprite("set3"), starSprite, lockSprite, 2, setClickListener));
		setBrowser.addChild(new UISet(getSprite("set4"), starSprite, lockSprite, 3, setClickListener));
		
		//  Ninja Miner link button
		UIButton button = new UIButton(getSprite("buttonMinerSelect"), Screen.y(250), Screen.y(309));
		button.addOnClickListener(new UIOnClickListener() {
			public void onClick() {
				clickMiner();
			}
		});
		setBrowser.addChild(button);

		//  Rate button
		button = new UIButton(getSprite("buttonRate"), Screen.y(250), Screen.y(125));
		button.addOnClickListener(new UIOnClickListener() {
			public void onClick() {
				clickRate();
			}
		});
		setBrowser.addChild(button);
		
		//  add browser to layout and let layout handle it from here on out
		layout.addElement(setBrowser);
	}
	
	public void onLoad(SharedPreferences savedInstanceState) {
		if (savedInstanceState != null) {
			super.onLoad(savedInstanceState);
			// A missing key falls back to the current y, which is -Screen.height at this point,
			// and a missing focused set falls back to 0.
			mainFrame.setY(savedInstanceState.getFloat(TAG + "mainFrame.y", mainFrame.getY()));
			setBrowser.setFocused(savedInstanceState.getInt(TAG + "focusedSet", 0));
		}
	}
	
	public void onSave(SharedPreferences.Editor editor) {
		super.onSave(editor);
		// Keys are prefixed with TAG so they stay apart from other screens' keys in the same
		// preferences.
		editor.putFloat(TAG + "mainFrame.y", mainFrame.getY());
		editor.putInt(TAG + "focusedSet", setBrowser.getFocused());
	}

	public void onTouchEvent(MotionEvent e) {
		if (incoming)
			layout.onTouchEvent(e);
	}
	
	public void onGLLoad() {
		// The base call loads textures for every added sheet and the layout before the set texts
		// and music start.
		super.onGLLoad();
		
		//  load set texts
		UISet.initStaticTexts();
		
		//  Play music!
		startMusic();
	}
	
	public void onUpdate() {
		super.onUpdate();
		
		if (incoming) {
			//  slide to top
			float y = mainFrame.getY();
			
			// Moves one fifth of the remaining distance to 0 per update; with a height of 800 the
			// frame goes from -800 to -640 to -512 and gets ever closer to 0 without reaching it.
			mainFrame.setY(y - (y ) / 5.f);
		} else {
			float y = mainFrame.getY();
			
			// Eases toward -Screen.height the same way; with a height of 800 the frame goes from 0
			// to -160 to -288.
			mainFrame.setY(y - (Screen.height + y) / 5.f);
			// Uses y from before this step, and because the easing never reaches -Screen.height
			// exactly, a 10 pixel margin decides when the switch happens.
			if (y <= -Screen.height + 10)
				doTransition();
		}
	}
	
	public void onGLRender() {
		super.onGLRender();
		
		//  update layout
		layout.update();
		
		// prepare for rendering
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		// Resets the matrix and turns off per-vertex colors, so the white glColor4f below tints
		// everything the layout draws.
		GLES11.glLoadIdentity();
		GLES11.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
		GLES11.glColor4f(1, 1, 1, 1);
		
		//  render!
		layout.render();
	}
	
	public void clickSupport() {
		getActivity().runOnUiThread(new RunnableSupport(getActivity()));
	}
	
	public void clickRate() {
		getActivity().runOnUiThread(new RunnableSupport(getActivity()));
	}
	
	/**
	 * Opens the platform link in another app on the activity's UI thread; if no app handles the
	 * intent, the ActivityNotFoundException is caught and nothing happens.
	 */
	public void clickMiner() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(App.platform.getLink()));
			    	getActivity().startActivity(i);
				} catch (ActivityNotFoundException e) {
					
				}
			}
		});
	}
}
