/*
 * Plays through the game screen's pause panel, its help pages and the achievement banner using
 * taps and the back key. It checks SAGame's state, the help page index, the music player's shadow
 * state, the saved settings and the sounds the pool played. The frames(25) and frames(20) waits
 * give the pause panel or the help page time to come in before their buttons are tapped.
 * Help-shown flags are stored before a level opens, and they decide whether that level starts on
 * its help.
 */
package com.garralio.ninjapainter;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.subactivities.SALevelSelect;
import com.garralio.ninjapainter.subactivities.SASetSelect;
import com.garralio.ninjapainter.utils.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 9 to 11: the pause panel, the help pages, the achievement banner. */
public class PauseHelpTest extends GameTest {
	/**
	 * These are values of SAGame's state field, as listed for GameTest.state().
	 */
	private static final byte GAME = 0, PAUSE = 1, HELP = 2;

	private State musicState() {
		return shadowOf(music()).getState();
	}

	private int page() {
		return ReflectionHelpers.getField(screen(), "currentHelp");
	}

	@Test
	public void pauseHoldsTheMusicAndItsButtonsResumeToggleRestartAndLeave() throws Exception {
		openLevel(0, 2);
		// Pausing by the button or by the back key must only pause the player, so that Continue
		// resumes it and the state reads STARTED again.
		assertEquals(State.STARTED, musicState());
		tap(45, 40); // the pause button
		assertEquals(PAUSE, state());
		assertEquals(State.PAUSED, musicState());
		frames(25);
		tap(400, 175); // Continue
		assertEquals(GAME, state());
		assertEquals(State.STARTED, musicState());
		key(KEYCODE_BACK);
		assertEquals(PAUSE, state());
		assertEquals(State.PAUSED, musicState());
		frames(25);
		tap(265, 395); // music
		tap(355, 395); // sound
		tap(445, 395); // d-pad
		// Each of the three settings must read false after one tap on its button. The check after
		// Restart reads the preferences with a default of true, so a key that was never written
		// fails the test.
		assertFalse(Settings.music || Settings.sound || Settings.dpad);
		tapTo(400, 245, SAGame.class); // Restart, which saves them
		for(String setting : new String[] { "music", "sound", "dpad" }) assertFalse(gamePrefs().getBoolean(setting, true));
		key(KEYCODE_BACK);
		frames(25);
		tapTo(400, 315, SALevelSelect.class); // Menu
	}

	@Test
	public void set1Level1OpensItsHelpTheFirstTimeOnly() throws Exception {
		gamePrefs().edit().putBoolean("helpShowed2", true).commit(); // so page 1 leads to page 2
		start();
		frames(20);
		tapTo(400, 215, SASetSelect.class);
		tapTo(400, 240, SALevelSelect.class);
		tapTo(240, 175, SAGame.class);
		// A first visit opens on help page 0, and next and previous each move the page by one.
		assertEquals(HELP, state());
		assertEquals(0, page());
		tap(500, 425); // next
		frames(20);
		assertEquals(1, page());
		tap(300, 425); // previous
		frames(20);
		assertEquals(0, page());
		tap(400, 430); // OK
		assertEquals(GAME, state());
		key(KEYCODE_BACK);
		frames(25);
		tap(535, 395); // pause's Help
		assertEquals(HELP, state());
		frames(20);
		tap(400, 430);
		assertEquals(GAME, state());

		key(KEYCODE_BACK);
		frames(25);
		tapTo(400, 245, SAGame.class); // Restart: no help this time
		assertEquals(GAME, state());
		// After the help has been seen, helpShowed1 is stored, so Restart goes straight into play.
		assertTrue(gamePrefs().getBoolean("helpShowed1", false));
	}

	@Test
	public void anAchievementEarnedInPlayShowsTheBannerWithItsSound() throws Exception {
		// Two colour changes made before; the paint can of set 1 level 1 makes the third.
		gamePrefs().edit().putBoolean("helpShowed1", true).putInt("achievement.aColorChanges", 2).commit();
		// The banner's container must be visible and its text must equal the first colour
		// milestone's name, with the achievement sound played.
		openLevel(0, 0);
		go(KEYCODE_DPAD_RIGHT, 13, 7);
		UILayout banner = ReflectionHelpers.getField(screen(), "achievementLayout");
		assertTrue(banner.getElement("container").isVisible());
		assertEquals(AchievementsCollection.colors[0].getName(), ReflectionHelpers.getField(banner.getElement("text"), "text"));
		assertTrue(shadowOf(activity.sound.soundPool).wasResourcePlayed(R.raw.achievement));
	}
}
