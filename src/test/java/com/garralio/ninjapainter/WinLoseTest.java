package com.garralio.ninjapainter;

import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.newui.UIWonLayout;
import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.subactivities.SALevelSelect;
import com.garralio.ninjapainter.subactivities.SASetSelect;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 7 and 8: the won and lost panels and their buttons. */
public class WinLoseTest extends GameTest {
	private static final byte WON = 3, LOST = 4;

	/** Waits for the won panel to settle: it moves from its 30th update, a fifth of the way each. */
	private void wonPanel() {
		assertEquals(WON, state());
		waitFor(() -> (int) ReflectionHelpers.getField(ReflectionHelpers.getField(screen(), "wonLayout"), "counter") > 70);
	}

	/** Set 1 level 1's winning line. */
	private void win() {
		go(KEYCODE_DPAD_RIGHT, 13, 7);
		go(KEYCODE_DPAD_LEFT, 1, 7);
		wonPanel();
		assertEquals(5, hero().getIndexFrame()); // the finish animation stays shrunk to nothing
	}

	@Test
	public void winShowsScoreAndStarsSavesTheBestUnlocksAndMovesOn() throws Exception {
		// Played before: 1-1 with 1 star, 1-2 to 1-9 with 23 more; 25 stars unlock set 2.
		SharedPreferences.Editor saved = gamePrefs().edit().putBoolean("helpShowed1", true)
				.putBoolean("helpShowed2", true);
		for(int j = 0; j <= 8; j++)
			saved.putInt("scoreSet0Level" + j, 100).putInt("starsSet0Level" + j, j == 0 ? 1 : j == 8 ? 2 : 3);
		saved.commit();
		start();
		frames(20);
		tapTo(400, 215, SASetSelect.class); // Play
		tapTo(400, 240, SALevelSelect.class); // set 1
		tapTo(240, 175, SAGame.class); // level 1

		go(KEYCODE_DPAD_RIGHT, 13, 7);
		assertEquals(0, level().left);
		assertTrue(shadowOf(activity.sound.soundPool).wasResourcePlayed(R.raw.entrance));
		go(KEYCODE_DPAD_LEFT, 1, 7);
		wonPanel();
		UIWonLayout won = ReflectionHelpers.getField(screen(), "wonLayout");
		assertEquals("300", ReflectionHelpers.getField(won.getElement("scoreValue"), "text"));
		assertEquals(3, (int) ReflectionHelpers.getField(won, "starsCount"));
		assertTrue(ReflectionHelpers.getField(won, "isRecord"));
		assertEquals(300, gamePrefs().getInt("scoreSet0Level0", 0));
		assertEquals(3, gamePrefs().getInt("starsSet0Level0", 0));
		assertTrue(gamePrefs().getBoolean("setUnlocked1", false));

		tapTo(400, 380, SALevelSelect.class); // Menu
		tapTo(240, 175, SAGame.class);
		win();
		tapTo(230, 380, SAGame.class); // Restart
		assertEquals(0, GlobalStatic.level);
		win();
		assertFalse(ReflectionHelpers.getField(ReflectionHelpers.getField(screen(), "wonLayout"), "isRecord"));

		// Next: set 1 level 2, with no interstitial; its Next: level 3, with one.
		InterstitialAd ad = ReflectionHelpers.getField(activity, "adMain");
		int[] shown = { 0 };
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				shown[0]++;
			}
		});
		tapTo(570, 380, SAGame.class); // Next
		assertEquals(1, GlobalStatic.level);
		assertEquals(0, shown[0]);
		go(KEYCODE_DPAD_RIGHT, 13, 6);
		go(KEYCODE_DPAD_LEFT, 1, 6);
		go(KEYCODE_DPAD_RIGHT, 8, 6);
		wonPanel();
		tapTo(570, 380, SAGame.class);
		assertEquals(2, GlobalStatic.level);
		assertEquals(1, shown[0]);
	}

	@Test
	public void leavingTheMapLosesAndTheLostPanelRestartsOrGoesToTheMenu() throws Exception {
		gamePrefs().edit().putBoolean("helpShowed1", true).commit();
		openLevel(0, 0);
		for(int i = 0; i < 2; i++) {
			go(KEYCODE_DPAD_RIGHT, 13, 7);
			// The second time from the top row, the grid's edge.
			if(i == 1) synchronized(App.synch) { hero().y = 16; }
			key(KEYCODE_DPAD_UP); // out through the gap at 13,1
			waitFor(() -> state() == LOST);
			assertTrue(game().isLost());
			assertTrue(shadowOf(activity.sound.soundPool).wasResourcePlayed(R.raw.lose));
			frames(25);
			if(i == 0) tapTo(300, 310, SAGame.class); // Restart: the same level afresh, lost again
		}
		tapTo(500, 310, SALevelSelect.class); // Menu
	}
}
