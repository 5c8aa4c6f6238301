/*
 * Runs the main menu: a main frame slides in, buttons lead to play, quit, credits, music and
 * several external pages, and a credits frame slides in over a darkened overlay. Play and quit
 * only set incoming to false. onUpdate then slides the frame out and, once it is nearly hidden,
 * either opens set select or posts an ad and exit to the UI thread. Each update also eases the
 * credits frame toward its shown or hidden position according to creditsShown. The frame's Y and
 * the credits flag are saved and restored, and onLoad reapplies the matching overlay and touch
 * state.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.AdLocation;
import com.garralio.ninjapainter.App;
import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.newui.ListenerMusic;
import com.garralio.ninjapainter.newui.UIButton;
import com.garralio.ninjapainter.newui.UIContainer;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.newui.UIOnClickListener;
import com.garralio.ninjapainter.newui.UIOverlay;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

public class SAMainMenu extends SActivity {
	private static final String TAG = SAMainMenu.class.getSimpleName();
	
	// Transition
	private boolean incoming = true;
	
	// State
	private UIContainer mainFrame, creditsFrame;
	private UIOverlay overlay;
	/**
	 * creditsShown picks the credits frame's target and what the back key does; toSetSelect picks
	 * the destination once the frame has left; exitPosted stops the exit from being posted on
	 * every later update.
	 */
	private boolean creditsShown = false;
	private boolean toSetSelect = false;
	private boolean exitPosted = false;
	
	public SAMainMenu(NinjaPainterActivity activity, SharedPreferences savedState) {
		super(activity, savedState);
		
		// Load sprites...
		addSpriteSheet(SpriteSheet.loadBackground(activity.getAssets()));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonPlay.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/ninjaLogo.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonQuit.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/frame.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/logos_mini.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonBack.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/frameOff.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonInfo.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonMusic.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonSound.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonFacebook.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/ninjaminer.spr"));
		
		// Create layout...
		layout = new UILayout(this, activity.getAssets(), "layouts/mainMenu.lyt");
		
		// Get elements
		mainFrame = (UIContainer)layout.getElement("mainFrame");
		// Starts one screen height up, with the credits frame hidden and the overlay off until
		// onLoad or a button changes them.
		mainFrame.setY(-Screen.height);
		creditsFrame = (UIContainer)layout.getElement("creditsFrame");
		creditsFrame.hide();
		overlay = (UIOverlay)layout.getElement("overlay");
		overlay.turnOff();
		UIButton buttonQuit = (UIButton)layout.getElement("buttonQuit");
		
		// Set input for buttons
		buttonQuit.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onButtonQuitClick();
			}
		});
		UIButton buttonInfo = (UIButton)layout.getElement("buttonInfo");
		buttonInfo.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onButtonInfoClick();
			}
		});
		UIButton buttonMinerMain = (UIButton)layout.getElement("buttonMinerMain");
		buttonMinerMain.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				// Opens the platform's link in a viewer; if no app can handle the intent, the
				// exception is swallowed and the tap does nothing.
				try {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.platform.getLink())));
				} catch(ActivityNotFoundException e) {
					
				}
			}
		});
		UIButton buttonCreditsBack = (UIButton)layout.getElement("buttonCreditsBack");
		buttonCreditsBack.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onButtonCreditsBackClick();
			}
		});
		UIButton buttonPlay = (UIButton)layout.getElement("buttonPlay");
		buttonPlay.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onButtonPlayClick();
			}
		});
		UIButton buttonSilen = (UIButton)layout.getElement("buttonSilen");
		buttonSilen.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio-one.example/"));
				getActivity().startActivity(browserIntent);
			}
		});
		UIButton buttonFizzics = (UIButton)layout.getElement("buttonFizzics");
		buttonFizzics.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio-two.example/"));
				SAMainMenu.this.getActivity().startActivity(browserIntent);
			}
		});
		UIButton buttonFacebook = (UIButton)layout.getElement("buttonFacebook");
		buttonFacebook.addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/sample-page/100000000000000"));
				getActivity().startActivity(browserIntent);
			}
		});
		final ListenerMusic listenerMusic = new ListenerMusic(getActivity(), getApplication().getMusicSystem(), false);
		
		UIButton buttonMusic = (UIButton)layout.getElement("buttonMusic");
		buttonMusic.addOnClickListener(listenerMusic);
		
		// Applies any saved frame position and credits state on top of the defaults set above.
		onLoad(savedState);
	}
	
	/**
	 * Starts the slide-out with set select as the destination, and hides the credits frame at the
	 * same moment.
	 */
	protected void onButtonPlayClick() {
		incoming = false;
		toSetSelect = true;
		creditsFrame.hide();
	}

	/**
	 * Same slide-out, but with toSetSelect false onUpdate ends the app instead.
	 */
	protected void onButtonQuitClick() {
		incoming = false;
		toSetSelect = false; // exit
	}
	
	@Override
	public void onKeyBack() {
		// Back closes the credits first when they are open, and otherwise quits.
		if (!creditsShown) {
			onButtonQuitClick();
		} else {
			onButtonCreditsBackClick();
		}
	}
	
	/**
	 * Guarded so a repeat tap does nothing; with touch off on the main frame its buttons don't
	 * react under the credits, which onUpdate now slides toward half a screen height.
	 */
	protected void onButtonInfoClick() {
		if (!creditsShown) {
			creditsShown = true;
			mainFrame.setTouchable(false);
			creditsFrame.show();
			overlay.turnDark();
		}
	}
	
	/**
	 * Does not hide the credits frame; onUpdate slides it back toward 1.5 screen heights while the
	 * overlay lightens.
	 */
	protected void onButtonCreditsBackClick() {
		if (creditsShown) {
			creditsShown = false;
			mainFrame.setTouchable(true);
			overlay.turnLight();
		}
	}
	
	@Override
	public void onLoad(SharedPreferences savedState) {
		super.onLoad(savedState);
		
		if (savedState != null) {
			mainFrame.setY(savedState.getFloat("SAMainMenumainFrame.y", mainFrame.getY()));
			creditsShown = savedState.getBoolean("SAMainMenucreditsShown", false);
			// Without credits, the frame is placed at once at the hidden target that onUpdate
			// eases toward, instead of sliding there.
			if (!creditsShown) {
				creditsFrame.setY(Screen.height+Screen.height/2);
				overlay.turnOff();
				creditsFrame.hide();
			} else {
				mainFrame.setTouchable(false);
				overlay.turnOn();
				creditsFrame.show();
			}
		}
	}
	
	@Override
	public void onGLLoad() {
		super.onGLLoad();
		
		startMusic();
	}
	
	@Override
	public void onSave(SharedPreferences.Editor editor) {
		super.onSave(editor);
		
		editor.putFloat("SAMainMenumainFrame.y", mainFrame.getY());
		editor.putBoolean("SAMainMenucreditsShown", creditsShown);
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		// Touches are ignored once either slide-out has started.
		if (incoming) {
			layout.onTouchEvent(event);
		}
	}
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		
		float y;
		
		// Frame animation
		if (incoming) {
			// Same easing as the level-select screen: a fifth of the remaining gap per update
			// toward 0 while entering, or toward -Screen.height while leaving, and the exit fires
			// once the Y from before the step is within 10 units of fully hidden.
			y = mainFrame.getY();
			mainFrame.setY(y-y/5f);
		} else {
			y = mainFrame.getY();
			mainFrame.setY(y-(Screen.height+y)/5f);
			if (y <= -Screen.height+10) {
				if (!toSetSelect) {
					// runOnUiThread posts the ad and the exit to the Android UI thread, once.
					if (!exitPosted) activityRef.get().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activityRef.get().showInterstitial(AdLocation.EXIT);
							activityRef.get().saveAndExit();
						}
					});
					exitPosted = true;
				} else {
					activityRef.get().runActivity(NinjaPainterActivity.SA_SET_SELECT, null);
				}
			}
		}
		
		// Credits frame
		if (!creditsShown) {
			// Eases toward 1.5*Screen.height when hidden or 0.5*Screen.height when shown: with a
			// height of 800, moving from 1200 toward 400 gives 1040, then 912, and so on.
			y = creditsFrame.getY();
			creditsFrame.setY(y+(1.5f*Screen.height-y)/5f);
		} else {
			y = creditsFrame.getY();
			creditsFrame.setY(y+(0.5f*Screen.height-y)/5f);
		}
	}

	@Override
	public void onGLRender() {
		super.onGLRender();
		
		// The layout is updated here, once per rendered frame, before the screen is cleared to
		// white and the layout drawn.
		layout.update();
		
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glLoadIdentity();
		
		GLES11.glClearColor(1f, 1f, 1f, 1f);
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
		
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		
        layout.render();
	}
}
