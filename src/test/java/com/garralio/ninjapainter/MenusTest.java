/*
 * Drives the start-up, the logo splash, the main menu, the set and level browsers and the
 * achievements list with taps, drags and back taps at fixed points of the 800x480 layout. After
 * each action it checks the screen that follows, the settings, the intents started and the values
 * saved to preferences. Most tests call settle before they tap, so a slide-in has finished and the
 * tap reaches its target. Progress is written into the game's preferences before start, so the
 * menus read it when they load.
 */
package com.garralio.ninjapainter;

import static com.garralio.ninjapainter.NinjaPainterActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.MotionEvent;
import android.view.WindowManager;

import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.newui.UIAchievement;
import com.garralio.ninjapainter.newui.UIAchievementsFrame;
import com.garralio.ninjapainter.newui.UISetBrowser;
import com.garralio.ninjapainter.subactivities.*;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Settings;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 1-5 and 11: the start, the logo, the menus and the achievements screen. */
public class MenusTest extends GameTest {
	/**
	 * The browser's focused index, where 0 is the first set; the drag test expects 1 after a 150
	 * px drag to the left and 0 after dragging back.
	 */
	private int focusedSet() {
		return ((UISetBrowser) getField(screen(), "setBrowser")).getFocused();
	}

	@Test
	public void startShowsTheMainMenuFullScreenWithNothingSaved() {
		start();
		assertTrue(screen() instanceof SAMainMenu);
		// Masking keeps only the full-screen bit, so the other window flags do not affect the
		// check.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void logoSplashEndsInTheMainMenu() {
		startAt(SA_LOGO);
		assertTrue(screen() instanceof SALogo);
		// waitFor fails after 15 s, so the splash must hand over to the main menu on its own
		// within that time.
		waitFor(SAMainMenu.class);
	}

	@Test
	public void playOpensSetSelect() {
		start();
		settle();
		tap(400, 215);
		waitFor(SASetSelect.class);
	}

	@Test
	public void quitShowsTheExitAdAndMovesTheTaskBack() {
		start();
		settle();
		tap(400, 315);
		// Quit is expected to move the task to the back rather than finish the activity.
		// Afterwards the exit interstitial reports that it is not loaded.
		waitFor(() -> shadowOf(activity).isTaskMovedToBack());
		assertFalse(((InterstitialAd) getField(activity, "adExit")).isLoaded());
	}

	@Test
	public void infoOpensTheCreditsAndTheirBackClosesThem() {
		start();
		settle();
		tap(50, 420);
		settle();
		// The credits frame sits at about y 240 (within 10) while it is open and below 480, off
		// the screen, once it is closed. While it is open, the main frame reports untouchable, so
		// taps cannot reach the menu behind it.
		assertEquals(240, element("creditsFrame").getY(), 10);
		assertFalse(element("mainFrame").isTouchable());
		tap(150, 100);
		settle();
		assertTrue(element("creditsFrame").getY() > 480);
		assertTrue(element("mainFrame").isTouchable());
	}

	@Test
	public void musicButtonStopsAndRestartsTheMusic() {
		start();
		settle();
		assertTrue(music().isPlaying());
		// tap waits only four frames, so both the setting and the player must change within that
		// time; music() gives null once music is off.
		tap(145, 420);
		assertFalse(Settings.music);
		assertNull(music());
		tap(145, 420);
		assertTrue(Settings.music);
		assertTrue(music().isPlaying());
	}

	@Test
	public void facebookButtonOpensItsPage() {
		start();
		settle();
		tap(735, 420);
		// The button must start an intent whose data string is exactly this page address.
		assertEquals("http://www.facebook.com/pages/sample-page/100000000000000",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void dragBrowsesTheSetsALockedOneRefusesATapAnOpenOneOpensItsLevels() {
		startAt(SA_SET_SELECT);
		settle();
		// With nothing saved, set 1 is locked, so tapping it while focused leaves set select on
		// screen. Dragging back focuses set 0, and tapping that opens level select with
		// GlobalStatic.set at 0.
		drag(550, 240, 400, 240);
		settle();
		assertEquals(1, focusedSet());
		tap(400, 240);
		settle();
		assertTrue(screen() instanceof SASetSelect);
		drag(250, 240, 400, 240);
		settle();
		assertEquals(0, focusedSet());
		tap(400, 240);
		waitFor(SALevelSelect.class);
		assertEquals(0, GlobalStatic.set);
	}

	@Test
	public void rateOpensTheStorePageAndRemembersIt() throws Exception {
		startAt(SA_SET_SELECT);
		settle();
		// A 760 px drag to the left is expected to bring the rate entry into focus. Tapping it
		// starts the store intent and stores followedRate.
		drag(780, 240, 20, 240);
		settle();
		tap(400, 240);
		assertEquals("market://details?id=com.garralio.ninjapainter",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(gamePrefs().getBoolean("followedRate", false));
	}

	@Test
	public void aLockedLevelRefusesATapAndAnOpenOneStartsTheGame() throws Exception {
		// Only level 0 of set 0 is passed, so the tile at 320,175 opens level 1 while the tile at
		// 400,175 stays locked and leaves the screen unchanged.
		gamePrefs().edit().putInt("starsSet0Level0", 1).putInt("scoreSet0Level0", 100).commit();
		startAt(SA_LEVEL_SELECT);
		settle();
		tap(400, 175);
		settle();
		assertTrue(screen() instanceof SALevelSelect);
		tap(320, 175);
		waitFor(SAGame.class);
		assertEquals(1, GlobalStatic.level);
	}

	@Test
	public void backLeadsFromLevelSelectToSetSelectToTheMainMenu() {
		startAt(SA_LEVEL_SELECT);
		settle();
		// The same point, 60,420, is the back button on both browsers, and each tap steps back one
		// screen.
		tap(60, 420);
		waitFor(SASetSelect.class);
		settle();
		tap(60, 420);
		waitFor(SAMainMenu.class);
	}

	@Test
	public void achievementsListDoneAndPercentagesThenBackReturns() throws Exception {
		// Worked values: 100 jumps complete the 50 tier and make the 250 tier 100/250 = 40%. Two
		// passed levels make the 5-level tier 2/5 = 40%. Stars 2 + 3 = 5 complete the 5-star tier
		// and make the 15-star tier 5/15, shown as 33%.
		gamePrefs().edit().putInt("achievement.aJumps", 100).putInt("starsSet0Level0", 2)
				.putInt("scoreSet0Level0", 900).putInt("starsSet0Level1", 3).putInt("scoreSet0Level1", 300).commit();
		startAt(SA_SET_SELECT);
		settle();
		tap(690, 430);
		UIAchievementsFrame list = getField(waitFor(SAAchievements.class), "achievFrame");
		Map<String, String> shown = new HashMap<>();
		// Each milestone's name and completion text are read from its two text children. A tier
		// that is not yet shown, such as 500 jumps, must be absent from the list.
		for (UIAchievement a : (List<UIAchievement>) getField(list, "achievements"))
			shown.put(getField(getField(a, "text"), "text"), getField(getField(a, "completionText"), "text"));
		assertEquals("Done", shown.get("Jump 50 times"));
		assertEquals("40%", shown.get("Jump 250 times"));
		assertFalse(shown.containsKey("Jump 500 times"));
		assertEquals("Done", shown.get("Complete 1 level"));
		assertEquals("40%", shown.get("Complete 5 levels"));
		assertEquals("Done", shown.get("Collect 5 stars"));
		assertEquals("33%", shown.get("Collect 15 stars"));
		assertEquals(3, AchievementsCollection.achievementCount); // a level, the stars, the jumps
		// The list follows a dragging finger, and stays under it while it holds still.
		settle();
		// touch sends events without waiting, so only the frames(5) lets the list react. The 50 px
		// upward finger move must move the list by exactly 50 and nothing more while the finger is
		// held.
		float y = list.getOwnY();
		touch(MotionEvent.ACTION_DOWN, 400, 300);
		touch(MotionEvent.ACTION_MOVE, 400, 250);
		frames(5);
		assertEquals(y - 50, list.getOwnY(), 0.01f);
		touch(MotionEvent.ACTION_UP, 400, 250);
		settle();
		tap(60, 420);
		waitFor(SASetSelect.class);
	}
}
