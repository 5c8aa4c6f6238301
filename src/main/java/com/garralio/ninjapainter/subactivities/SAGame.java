/*
 * Runs one level of play: it builds the HUD, pause, won, lost, help and achievement layouts,
 * creates the Game, and sends input, updates and GL rendering to whichever of them the byte state
 * selects. State moves between play, pause, help, won and lost through button listeners, the back
 * key, and the finishLevel and loseLevel callbacks. Leaving the screen takes two steps:
 * startGoingTo records a target in goTo and darkens totalOverlay, and onUpdate calls goTo() only
 * once that fade is fully dark, with touches ignored in between. Board progress is kept in the
 * "NinjaPainterLevelState" preferences, and screen state goes into the editor passed to onSave.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.AdLocation;
import com.garralio.ninjapainter.App;
import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.game.Game;
import com.garralio.ninjapainter.game.MusicSystem;
import com.garralio.ninjapainter.game.Player;
import com.garralio.ninjapainter.game.SoundSystem;
import com.garralio.ninjapainter.game.Touch;
import com.garralio.ninjapainter.game.Viewport;
import com.garralio.ninjapainter.gfx.RenderManager;
import com.garralio.ninjapainter.gfx.TextureManager;
import com.garralio.ninjapainter.newui.ListenerMusic;
import com.garralio.ninjapainter.newui.UIButton;
import com.garralio.ninjapainter.newui.UIComboCounter;
import com.garralio.ninjapainter.newui.UIComboText;
import com.garralio.ninjapainter.newui.UIContainer;
import com.garralio.ninjapainter.newui.UIDpad;
import com.garralio.ninjapainter.newui.UIDynamicText;
import com.garralio.ninjapainter.newui.UIHelpLayout;
import com.garralio.ninjapainter.newui.UIIngameAchievement;
import com.garralio.ninjapainter.newui.UIKeys;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.newui.UILostLayout;
import com.garralio.ninjapainter.newui.UIOnClickListener;
import com.garralio.ninjapainter.newui.UIOverlay;
import com.garralio.ninjapainter.newui.UIStaticText;
import com.garralio.ninjapainter.newui.UIWonLayout;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet;
import com.garralio.ninjapainter.utils.Utils;

public class SAGame extends SActivity {

	private static final String TAG = "SAGame";

	/**
	 * Current screen mode; touch, update and render dispatch all switch on it, and onLoad restores
	 * it from the saved snapshot.
	 */
	private byte state = STATE_GAME;
	private static final byte STATE_GAME = 0;
	private static final byte STATE_PAUSE = 1;
	private static final byte STATE_HELP = 2;
	private static final byte STATE_WON = 3;
	private static final byte STATE_LOST = 4;

	/**
	 * Targets for goTo; the value 0 means no transition is pending, and any positive value blocks
	 * touches until goTo() runs.
	 */
	private static final byte TO_NEXT_LEVEL = 1;
	private static final byte TO_RESTART = 2;
	private static final byte TO_MENU = 3;

	private byte goTo = 0;

	private Game game;
	private RenderManager rm;
	private MusicSystem music;
	private SoundSystem sound;
	private Touch touch;

	/**
	 * Filled by finishLevel and restored by onLoad so the won panel can be rebuilt after a restart
	 * of the activity.
	 */
	private int score;
	private int stars;
	private boolean record = false;
	/**
	 * True when setUpGame found a saved board to resume.
	 */
	private boolean savedLevel;

	private UIContainer mainFrame;

	private UILayout pauseLayout;

	private UIContainer pauseFrame;

	private UIWonLayout wonLayout;

	private UILostLayout lostLayout;

	private UIIngameAchievement achievementLayout;

	/**
	 * Full-screen fade layer drawn last; startGoingTo darkens it and onUpdate waits for isDark
	 * before switching screens.
	 */
	private UIOverlay totalOverlay = new UIOverlay();

	private UIDpad dpad;

	private UIComboCounter comboCounter;
	private UIKeys keysCounter;
	private UIComboText comboText;
	private UIDynamicText scoreCounter;

	/**
	 * Dimming layer inside the game layout: darkened for pause, help, won and lost, lightened on
	 * resume and when help closes.
	 */
	private UIOverlay overlay;

	/**
	 * Index into helps, kept in 0..3 by the way the paging buttons are placed in setUpHelp.
	 */
	private int currentHelp = 0;
	private UIHelpLayout[] helps = new UIHelpLayout[4];

	/**
	 * Set when setUpHelp opens a page on its own; setUpGame reads it to skip the ad, so setUpHelp
	 * must run first.
	 */
	private boolean helpShown;

	public SAGame(NinjaPainterActivity activity, SharedPreferences savedInstanceState) {
		super(activity, savedInstanceState);

		// Loaded first because setUpScore, setUpHelp and setUpGame all read Settings.
		Settings.loadSettings(getActivity());

		// Sheets are added before the layouts and the getSprite lookups that follow.
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonPause.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonMenu.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonContinue.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonRestart.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonMusic.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonSound.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonNext.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/dpad.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/achievFilled.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonHelp.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonDpad.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonBack.spr"));

		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/pause.spr"));

		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/frame.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/frameOff.spr"));

		totalOverlay.setMaximum(1f);
		totalOverlay.turnOn();
		totalOverlay.turnLight();

		layout = new UILayout(this, getActivity().getAssets(), "layouts/game.lyt");
		pauseLayout = new UILayout(this, getActivity().getAssets(), "layouts/pause.lyt");
		pauseFrame = (UIContainer) pauseLayout.getElement("pauseFrame");
		// The pause frame starts one screen height above the view; onUpdate slides it in or out
		// and onGLRender skips it while it is hidden. The level label is one-based, e.g. set 0
		// level 4 reads "1-5".
		pauseFrame.setY(-Screen.height);
		mainFrame = (UIContainer) layout.getElement("mainFrame");
		((UIStaticText) pauseLayout.getElement("levelNumber")).setText((GlobalStatic.set + 1) + "-"
				+ (GlobalStatic.level + 1));

		wonLayout = new UIWonLayout(this, getActivity().getAssets(), "layouts/levelComplete.lyt");
		lostLayout = new UILostLayout(this, getActivity().getAssets(), "layouts/levelLost.lyt");
		achievementLayout = new UIIngameAchievement(this, getActivity().getAssets(), "layouts/ingameAchiev.lyt");

		dpad = new UIDpad(this, getSprite("dpad"));

		// Static help targets are set up before any help layout is built.
		UIHelpLayout.setUpTargets();

		helps[0] = new UIHelpLayout(this, getActivity().getAssets(), "layouts/help1.lyt");
		helps[1] = new UIHelpLayout(this, getActivity().getAssets(), "layouts/help2.lyt");
		helps[2] = new UIHelpLayout(this, getActivity().getAssets(), "layouts/help3.lyt");
		helps[3] = new UIHelpLayout(this, getActivity().getAssets(), "layouts/help4.lyt");

		comboCounter = new UIComboCounter();
		comboCounter.setX(Screen.x(Screen.E_WIDTH));
		comboCounter.setY(Screen.y(Screen.E_HEIGHT));
		comboCounter.setParent(mainFrame);
		// Each HUD widget is parented to mainFrame and added to layout so it updates and renders
		// with the game layout.
		layout.addElement(comboCounter);

		keysCounter = new UIKeys(getSprite("key"));
		keysCounter.setParent(mainFrame);
		layout.addElement(keysCounter);

		comboText = new UIComboText(getActivity(), getSprite("comboFrame"));
		comboText.setParent(mainFrame);
		layout.addElement(comboText);

		// The text "      0" has six spaces before the zero, filling all seven character cells.
		scoreCounter = new UIDynamicText("Golden", Screen.x(Screen.E_WIDTH) - Screen.y(5), Screen.y(30), Screen.y(30), 'R', 7);
		scoreCounter.setText("      0");
		scoreCounter.setParent(mainFrame);
		layout.addElement(scoreCounter);

		// Must follow the creation of scoreCounter, since setUpScore may move it.
		setUpScore();

		overlay = new UIOverlay();
		overlay.turnOff();
		layout.addElement(overlay);

		setUpListeners();

		helpShown = false;
		setUpHelp();

		// Runs after setUpHelp so helpShown is known when deciding whether to show the ad.
		setUpGame();

		// Applied last, so a restored snapshot can override everything set up above.
		onLoad(savedInstanceState);

	}

	@Override
	public void onLoad(SharedPreferences savedInstanceState) {
		// A null snapshot means a fresh start, and the constructor defaults stand.
		if (savedInstanceState != null) {
			super.onLoad(savedInstanceState);

			// ---------------------------PERSISTENCE---------------------------
			boolean restored = savedInstanceState.getBoolean("SAGamerestored", false);
			// The flag is written as true only by onSave; without it the other keys are not
			// trusted.
			if (restored) {
				state = (byte) savedInstanceState.getInt("SAGamestate", STATE_GAME);
				stars = savedInstanceState.getInt("SAGamestars", stars);
				score = savedInstanceState.getInt("SAGamescore", score);
				record = savedInstanceState.getBoolean("SAGamerecord", record);
				currentHelp = savedInstanceState.getInt("SAGamecurrentHelp", currentHelp);

				// Play, help and pause all resume as plain play with the fade removed, so pause
				// and help panels are not reopened. Won and lost bring back their panel, the ad
				// and the dim overlay.
				switch (state) {
				case STATE_GAME:
				case STATE_HELP:
				case STATE_PAUSE:
					state = STATE_GAME;
					totalOverlay.turnOff();
					break;
				case STATE_WON:
					showAd();
					wonLayout.setScoreAndStarsRestore(score, stars, record);
					overlay.turnOn();
					break;
				case STATE_LOST:
					showAd();
					lostLayout.centrize();
					overlay.turnOn();
					break;
				}
			}
			// -----------------------------------------------------------------
		}
	}

	@Override
	public void onKeyBack() {
		// Back steps out one level: play goes to pause, pause resumes, help closes, and the won
		// and lost panels go to the menu.
		switch (state) {
		case STATE_GAME:
			onClick_Pause();
			break;
		case STATE_PAUSE:
			onClick_Resume();
			break;
		case STATE_HELP:
			hideHelp();
			break;
		case STATE_WON:
		case STATE_LOST:
			startGoingTo(TO_MENU);
			break;
		}
	}

	@Override
	public void onSave(SharedPreferences.Editor editor) {

		Settings.saveSettings(getActivity());

		// ---------------------------PERSISTENCE---------------------------
		SharedPreferences.Editor levelEditor = getActivity().getSharedPreferences("NinjaPainterLevelState",
				Context.MODE_PRIVATE).edit();
		// Cleared before the game writes, so no keys from an earlier save remain; commit writes at
		// once.
		levelEditor.clear();
		game.saveLevel(levelEditor);
		levelEditor.commit();

		// Keys carry the class name prefix and must match those read in onLoad.
		editor.putInt("SAGamestate", state);
		editor.putInt("SAGamestars", stars);
		editor.putInt("SAGamescore", score);
		editor.putBoolean("SAGamerecord", record);
		editor.putInt("SAGamecurrentHelp", currentHelp);
		editor.putBoolean("SAGamerestored", true);

		super.onSave(editor);
		// -----------------------------------------------------------------
	}

	/**
	 * A best score of 0 counts as no record: the score label moves into the record label's place
	 * and the record items are hidden. Otherwise the best score is shown and the live counter
	 * drops to y 90.
	 */
	private void setUpScore() {
		int bestScore = 0;

		UIStaticText recordLabel = (UIStaticText) layout.getElement("recordLabel");
		UIStaticText scoreLabel = (UIStaticText) layout.getElement("scoreLabel");
		UIStaticText recordValue = (UIStaticText) layout.getElement("recordValue");

		// An out-of-range set or level leaves bestScore at 0, which is shown as "no record". A
		// negative set does the same.
		try {
			if (GlobalStatic.set >= 0)
				bestScore = Settings.scoreLevel[GlobalStatic.set][GlobalStatic.level];
			else
				bestScore = 0;
		} catch (Exception e) {

		}

		if (bestScore == 0) {
			// ...hide "record" stuff
			scoreLabel.setPosition(recordLabel.getOwnX(), recordLabel.getOwnY());

			recordLabel.hide();
			recordValue.hide();
		} else {
			recordValue.setText(Utils.numericString(bestScore));

			scoreCounter.setY(Screen.y(90));
		}
	}

	/**
	 * If the level file holds "saved" = true, those preferences go to Game so the board resumes;
	 * otherwise p is null and Game starts from the level that Settings.loadLevel returns. The ad
	 * is shown only on a fresh start with no help page open.
	 */
	private void setUpGame() {
		Viewport.init(Screen.width, Screen.height);

		sound = getApplication().getSound();

		SharedPreferences p = getActivity().getSharedPreferences("NinjaPainterLevelState", Context.MODE_PRIVATE);
		if (!p.getBoolean("saved", false)) p = null;
		
		savedLevel = p != null;
		if (p == null && !helpShown) showAd();

		music = getApplication().getMusicSystem();
		game = new Game(getActivity(), this, p, music, sound, Settings.loadLevel(getActivity(), GlobalStatic.set,
				GlobalStatic.level));

		// Game pushes its score, combo and key changes into these HUD widgets.
		game.setComboCounter(comboCounter);
		game.setScoreText(scoreCounter);
		game.setComboText(comboText);
		game.setKeyCounter(keysCounter);

		// Cached for onGLRender and onTouchEvent.
		rm = game.getRenderManager();
		touch = game.getTouch();
	}

	/**
	 * Runs whenever the GL context is (re)created: it enables client arrays, loads textures for
	 * the current set and character, reloads every layout, and refreshes the score and key text.
	 * Music starts only in play or help.
	 */
	@Override
	public void onGLLoad() {
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);

		TextureManager.loadAll(getActivity().getAssets(), GlobalStatic.set, GlobalStatic.character);

		super.onGLLoad();

		pauseLayout.onGLLoad();
		wonLayout.onGLLoad();
		lostLayout.onGLLoad();
		achievementLayout.onGLLoad();

		for (int i = 0; i < helps.length; i++) {
			helps[i].onGLLoad();
		}

		game.updateScore();
		game.updateKeys();

		if (state == STATE_GAME || state == STATE_HELP) startMusic();
	}

	/**
	 * One restart listener and one menu listener are each shared by the pause, won and lost
	 * layouts.
	 */
	private void setUpListeners() {
		((UIButton) layout.getElement("buttonPause")).addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onClick_Pause();
			}
		});

		((UIButton) pauseLayout.getElement("buttonContinue")).addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				onClick_Resume();
			}
		});

		ListenerMusic musicListener = new ListenerMusic(getActivity(), getApplication().getMusicSystem(), true);
		((UIButton) pauseLayout.getElement("buttonMusic")).addOnClickListener(musicListener);

		UIOnClickListener nextListener = new UIOnClickListener() {
			@Override
			public void onClick() {
				startGoingTo(TO_NEXT_LEVEL);
			}
		};
		wonLayout.initNextButton(nextListener);

		((UIButton) pauseLayout.getElement("buttonHelp")).addOnClickListener(new UIOnClickListener() {
			@Override
			public void onClick() {
				showHelp();
			}
		});

		UIOnClickListener restartListener = new UIOnClickListener() {
			@Override
			public void onClick() {
				startGoingTo(TO_RESTART);
			}
		};
		((UIButton) pauseLayout.getElement("buttonRestart")).addOnClickListener(restartListener);
		((UIButton) wonLayout.getElement("buttonRestart")).addOnClickListener(restartListener);
		((UIButton) lostLayout.getElement("buttonRestart")).addOnClickListener(restartListener);

		UIOnClickListener menuListener = new UIOnClickListener() {
			@Override
			public void onClick() {
				startGoingTo(TO_MENU);
			}
		};
		((UIButton) pauseLayout.getElement("buttonMenu")).addOnClickListener(menuListener);
		((UIButton) wonLayout.getElement("buttonMenu")).addOnClickListener(menuListener);
		((UIButton) lostLayout.getElement("buttonMenu")).addOnClickListener(menuListener);
	}

	/**
	 * The frame is reset above the screen so it slides in fresh each time; the achievement popup
	 * is suspended while paused.
	 */
	private void onClick_Pause() {
		state = STATE_PAUSE;
		pauseMusic();

		achievementLayout.suspend();

		pauseFrame.setY(-Screen.height);
		overlay.turnDark();
		hideAd();
	}

	/**
	 * With state back to play, onUpdate slides the pause frame out again through go(false).
	 */
	private void onClick_Resume() {
		startMusic();

		state = STATE_GAME;

		overlay.turnLight();
		showAd();
	}

	/**
	 * Auto help exists only in set 0: levels 0, 1, 4 and 6 map to pages 0 to 3. E.g. level 4 gives
	 * index 2; if helpShowed[2] is already true, index becomes -1 and no page opens. The flag is
	 * set before showing, so each page opens by itself only once.
	 */
	private void setUpHelp() {
		int index = -1;
		if (GlobalStatic.set == 0) {
			switch (GlobalStatic.level) {
			case 0:
				index = 0;
				break;
			case 1:
				index = 1;
				break;
			case 4:
				index = 2;
				break;
			case 6:
				index = 3;
				break;
			}
		}

		if (index >= 0) {
			if (!Settings.helpShowed[index]) {
				Settings.helpShowed[index] = true;
			} else {
				index = -1;
			}
		}

		// Each page gets its own buttons. Prev goes on pages 1 to 3, and Next only where the
		// following page is already unlocked. E.g. on a first visit to level 4, page 1 gets Next
		// because helpShowed[2] was just set.
		UIButton[] buttonsPrev = new UIButton[4];
		UIButton[] buttonsNext = new UIButton[4];
		UIButton[] buttonsOK = new UIButton[4];
		SpriteSheet.Sprite sprButtonBack = getSprite("buttonBack");
		for (int i = 0; i < 4; i++) {
			buttonsPrev[i] = new UIButton(sprButtonBack, Screen.y(80), Screen.y(80));
			// Prev and Next share the back sprite at plus or minus 100; flipX mirrors the Next
			// arrow.
			buttonsPrev[i].setX(-Screen.y(100));
			buttonsPrev[i].setY(Screen.y(185));

			buttonsNext[i] = new UIButton(sprButtonBack, Screen.y(80), Screen.y(80));
			buttonsNext[i].setX(Screen.y(100));
			buttonsNext[i].setY(Screen.y(185));
			buttonsNext[i].flipX();

			buttonsPrev[i].addOnClickListener(new UIOnClickListener() {
				@Override
				public void onClick() {
					onClick_PrevHelp();
				}
			});
			buttonsNext[i].addOnClickListener(new UIOnClickListener() {
				@Override
				public void onClick() {
					onClick_NextHelp();
				}
			});

			buttonsOK[i] = new UIButton(getSprite("buttonOK"), Screen.y(120), Screen.y(80));
			buttonsOK[i].setY(Screen.y(190));
			buttonsOK[i].addOnClickListener(new UIOnClickListener() {
				@Override
				public void onClick() {
					hideHelp();
				}
			});
		}

		for (int i = 0; i < helps.length; i++) {
			UIContainer container = (UIContainer) helps[i].getElement("container");

			if (i > 0) {
				helps[i].addElement(buttonsPrev[i]);
				buttonsPrev[i].setParent(container);
			}
			if (i < helps.length - 1) {
				if (Settings.helpShowed[i + 1]) {
					helps[i].addElement(buttonsNext[i]);
					buttonsNext[i].setParent(container);
				}
			}

			helps[i].addElement(buttonsOK[i]);
			buttonsOK[i].setParent(container);
		}

		if (index >= 0) {
			helpShown = true;

			showHelp(index);
		}
	}

	/**
	 * T_CENTER is the visible slot, T_LEFT where earlier pages wait, T_RIGHT where later pages
	 * wait, and T_BOTTOM where a page starts and goes back to when hidden.
	 */
	private void showHelp(int index) {
		state = STATE_HELP;
		overlay.turnDark();
		currentHelp = index;

		helps[currentHelp].setAndSettle(UIHelpLayout.T_BOTTOM);
		helps[currentHelp].setTarget(UIHelpLayout.T_CENTER);

		// Earlier pages wait left and later ones right, so paging slides in the matching
		// direction.
		for (int i = 0; i < currentHelp; i++)
			helps[i].setAndSettle(UIHelpLayout.T_LEFT);
		for (int i = currentHelp + 1; i < helps.length; i++)
			helps[i].setAndSettle(UIHelpLayout.T_RIGHT);
	}

	/**
	 * Reopens the last page viewed, used by the pause menu's help button.
	 */
	private void showHelp() {
		showHelp(currentHelp);
	}

	/**
	 * Closing help always returns to play and restarts music, even when help was opened from
	 * pause.
	 */
	private void hideHelp() {
		state = STATE_GAME;

		showAd();

		helps[currentHelp].setTarget(UIHelpLayout.T_BOTTOM);

		overlay.turnLight();

		startMusic();
	}

	/**
	 * No bounds check is needed: Next exists only on pages 0 to 2 and Prev only on pages 1 to 3.
	 */
	private void onClick_NextHelp() {
		helps[currentHelp].setTarget(UIHelpLayout.T_LEFT);
		currentHelp++;
		helps[currentHelp].setTarget(UIHelpLayout.T_CENTER);
	}

	private void onClick_PrevHelp() {
		helps[currentHelp].setTarget(UIHelpLayout.T_RIGHT);
		currentHelp--;
		helps[currentHelp].setTarget(UIHelpLayout.T_CENTER);
	}

	@Override
	public void onKeyUp() {
		// Arrow keys queue moves only during play.
		if (state == STATE_GAME) game.moveQueue(Player.UP);
	}

	@Override
	public void onKeyDown() {
		if (state == STATE_GAME) game.moveQueue(Player.DOWN);
	}

	@Override
	public void onKeyLeft() {
		if (state == STATE_GAME) game.moveQueue(Player.LEFT);
	}

	@Override
	public void onKeyRight() {
		if (state == STATE_GAME) game.moveQueue(Player.RIGHT);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Once a transition has started, touches are dropped so no button fires twice.
		if (goTo > 0) return;

		switch (state) {
		case STATE_GAME:
			touch.onTouchEvent(event);
			layout.onTouchEvent(event);
			if (Settings.dpad) dpad.onTouchEvent(event);
			break;
		case STATE_PAUSE:
			pauseLayout.onTouchEvent(event);
			break;
		case STATE_HELP:
			for (int i = 0; i < helps.length; i++) {
				helps[i].onTouchEvent(event);
			}
			break;
		case STATE_WON:
			wonLayout.onTouchEvent(event);
			break;
		case STATE_LOST:
			lostLayout.onTouchEvent(event);
			break;
		}
	}

	@Override
	public void onUpdate() {
		// The game advances in play, won and lost, so the board keeps animating behind those
		// panels, but it is frozen during pause and help.
		switch (state) {
		case STATE_GAME:
			game.update();
			break;
		case STATE_PAUSE:
			pauseLayout.update();
			break;
		case STATE_WON:
			wonLayout.update();
			game.update();

			// The won panel signals through moment() when to dim the board.
			if (wonLayout.moment()) {
				overlay.turnDark();
			}
			break;
		case STATE_LOST:
			lostLayout.update();
			game.update();
			break;
		}

		layout.update();

		// Called every frame so the frame keeps easing toward its shown or hidden place.
		pauseFrame.go(state == STATE_PAUSE);

		if (!overlay.isWhite()) {
			for (int i = 0; i < helps.length; i++) {
				helps[i].update();
			}
		}

		achievementLayout.update();

		totalOverlay.update();

		// The switch waits for the full fade, so the new screen never pops in over a visible
		// level.
		if (goTo > 0) {
			if (totalOverlay.isDark()) {
				goTo();
			}
		}
	}

	@Override
	public void onGLRender() {
		// The static level layer draws in screen space; dynamic objects get the viewport translate
		// and scale, and the UI draws in identity space with color arrays off.
		GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
		GLES11.glLoadIdentity();
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);

		Viewport.updateStatic();

		// ------LEVEL------
		rm.renderStatic();

		GLES11.glTranslatef(-Viewport.s.x, -Viewport.s.y, 0);
		GLES11.glScalef(Viewport.s.scale, Viewport.s.scale, 0);

		rm.renderDynamic();

		// ------INTERFACE-----
		GLES11.glLoadIdentity();
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);

		if (Settings.dpad) dpad.render();

		layout.render();

		// Drawn only while the frame sits more than 10 units below its fully hidden y.
		if (pauseFrame.getY() > -Screen.height + 10) pauseLayout.render();

		if (!overlay.isWhite()) {
			for (int i = 0; i < helps.length; i++) {
				helps[i].render();
			}
		}

		// totalOverlay is drawn last so the fade covers every layer.
		if (state == STATE_WON) {
			wonLayout.render();
		} else if (state == STATE_LOST) {
			lostLayout.render();
		}

		achievementLayout.render();

		totalOverlay.render();
	}

	/**
	 * Only starts the fade; onUpdate calls goTo() once totalOverlay is dark.
	 */
	private void startGoingTo(byte to) {
		hideAd();
		goTo = to;
		totalOverlay.turnDark();
	}

	/**
	 * The level file is cleared so the next SAGame starts fresh instead of resuming this board.
	 * Restart reruns SA_GAME with the same set and level; next level advances GlobalStatic first
	 * and may post an interstitial to the UI thread.
	 */
	private void goTo() {
		Settings.saveSettings(getActivity());

		clearSaveState();

		switch (goTo) {
		case TO_NEXT_LEVEL:
			GlobalStatic.advanceLevel();

			if (App.canShowAd()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getActivity().showInterstitial(AdLocation.GAME);
					}
				});
			}

			getActivity().runActivity(NinjaPainterActivity.SA_GAME, null);
			break;
		case TO_RESTART:
			getActivity().runActivity(NinjaPainterActivity.SA_GAME, null);
			break;
		case TO_MENU:
			getActivity().runActivity(NinjaPainterActivity.SA_LEVEL_SELECT, null);
			break;
		}
	}

	/**
	 * The record check runs before saving: a stored best of 1200 with a score of 1500 gives true,
	 * while an equal score gives false. Settings are saved before the level state, then
	 * achievements update and the done sound plays.
	 */
	public void finishLevel(int score, int stars) {
		this.score = score;
		this.stars = stars;

		state = STATE_WON;

		record = false;
		if (score > Settings.scoreLevel[GlobalStatic.set][GlobalStatic.level]) {
			record = true;
		}
		wonLayout.setScoreAndStars(score, stars, record);

		Settings.saveSettings(getActivity());
		Settings.saveLevel(getActivity(), game.getLevelState());

		AchievementsCollection.updateAchievements();

		sound.playDone();
	}

	/**
	 * Only switches state and dims; onUpdate then drives lostLayout and the game.
	 */
	public void loseLevel() {
		state = STATE_LOST;
		overlay.turnDark();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		game.destroyRefs();
	}

	/**
	 * Clears every key, including "saved", so setUpGame finds no board to resume.
	 */
	protected void clearSaveState() {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("NinjaPainterLevelState", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
