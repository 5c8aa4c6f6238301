/*
 * Robolectric tests that drive the game through a GameTest harness and check its sound effects,
 * its music and game-loop thread across pause and resume, the volume keys, saved stars, restored
 * screen state and Russian resources. Most tests start a screen, feed it taps, drags or keys, and
 * then read private fields by reflection or the shadows' records. Static Settings fields hold the
 * progress that the assertions read.
 */
package com.garralio.ninjapainter;

import static com.garralio.ninjapainter.NinjaPainterActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.game.Player;
import com.garralio.ninjapainter.newui.UISetBrowser;
import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

/** Jobs 12-14: sound and music, persistence, language. */
public class SoundPersistenceTest extends GameTest {
	/** The user leaves the app and comes back to it. */
	private void leaveAndReturn() {
		// Kept so the wait can tell the screen rebuilt on resume from this one.
		SActivity before = screen();
		controller.pause();
		frames(5);
		controller.resume();
		waitFor(() -> screen() != before && view.OK);
	}

	/** Level 1-1 without its help page; R then L wins it. */
	private void startLevelOne() throws Exception {
		// Set before starting, so the level opens straight onto play.
		gamePrefs().edit().putBoolean("helpShowed1", true).commit();
		startAt(SA_GAME);
	}

	/** Moves the hero sideways by an arrow key and waits until it stands still elsewhere. */
	private void move(int code) {
		Player hero = hero();
		int x = hero.x;
		key(code);
		// Both parts are needed: x changes as soon as a move starts, and the move flag clears only
		// when it ends.
		waitFor(() -> hero.x != x && !hero.move);
	}

	@Test
	public void noEffectPlaysWithSoundOff() throws Exception {
		startLevelOne();
		ShadowSoundPool pool = shadowOf(activity.sound.soundPool);
		move(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Either jump sound counts.
		assertTrue(pool.wasResourcePlayed(R.raw.jump1) || pool.wasResourcePlayed(R.raw.jump2));
		tap(45, 40);
		settle();
		tap(355, 395);
		tap(400, 175);
		// The taps above must have turned sound off, as the assertion below checks, so only
		// effects from the winning move are recorded from here.
		pool.clearPlayed();
		move(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(Settings.sound);
		assertEquals(3, Settings.starsLevel[0][0]);
		// The shadow's private list is empty when nothing was played after the clear.
		assertTrue(((List<?>) getField(pool, "playedSounds")).isEmpty());
	}

	@Test
	public void musicPausesWithTheActivity() {
		start();
		MediaPlayer music = music();
		assertTrue(music.isPlaying());
		controller.pause();
		// Checked at once, so pause must stop the music itself rather than on a later frame.
		assertFalse(music.isPlaying());
		frames(5);
		controller.resume();
		waitFor(music::isPlaying);
	}

	@Test
	public void aQuickReturnLeavesOneLoopRunning() {
		start();
		controller.pause();
		controller.resume();
		frames(10);
		// Each loop start or stop logs under "NPA", so started minus stopped counts the loops left
		// running, here one after a fast pause and resume.
		long started = ShadowLog.getLogsForTag("NPA").stream().filter(l -> l.msg.equals("Thread started")).count();
		long stopped = ShadowLog.getLogsForTag("NPA").stream().filter(l -> l.msg.equals("Thread stopped")).count();
		assertEquals(1, started - stopped);
	}

	@Test
	public void volumeKeysReachTheAudioManager() {
		start();
		AudioManager audio = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Starting from 7, one Up gives 8 and two Downs give 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void progressSurvivesANewActivity() throws Exception {
		startLevelOne();
		move(KeyEvent.KEYCODE_DPAD_RIGHT);
		move(KeyEvent.KEYCODE_DPAD_LEFT);
		stop();
		// Forget what memory holds, as a new process would.
		Settings.loadData(activity.getSharedPreferences("none", 0));
		// The stars can come back only from storage: 3 for level 1-1, 0 for 1-2, and a total of 3.
		start();
		assertEquals(3, Settings.starsLevel[0][0]);
		assertEquals(0, Settings.starsLevel[0][1]);
		assertEquals(3, Settings.totalStars);
	}

	@Test
	public void theFocusedSetComesBackOnResume() {
		startAt(SA_SET_SELECT);
		settle();
		// A 150-pixel leftward drag should leave the set at index 1 focused.
		drag(550, 240, 400, 240);
		settle();
		leaveAndReturn();
		assertEquals(1, ((UISetBrowser) getField(screen(), "setBrowser")).getFocused());
	}

	@Test
	public void theHerosPlaceComesBackOnResume() throws Exception {
		startLevelOne();
		move(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Read once the move has ended, so the value is the hero's resting place.
		int x = hero().x;
		leaveAndReturn();
		assertEquals(x, hero().x);
	}

	@Test
	public void theCreditsComeBackOnResume() {
		start();
		settle();
		tap(50, 420);
		settle();
		leaveAndReturn();
		assertTrue(element("creditsFrame").isVisible());
		// The credits must also keep the main frame from taking touches after the return.
		assertFalse(element("mainFrame").isTouchable());
	}

	@Test
	@Config(qualifiers = "ru-w800dp-h480dp-land")
	public void aRussianDeviceGetsRussianTextsAndArt() {
		startAt(SA_SET_SELECT);
		assertEquals("Всего звезд", getField(element("totalStarsLabel"), "text"));
		boolean russianArt = false;
		for (SpriteSheet sheet : (List<SpriteSheet>) getField(screen(), "spriteSheets")) {
			// Every sheet must avoid the English folder, and at least one must be the Russian
			// button art.
			assertFalse(sheet.getBitmapPath().startsWith("gfx/en/"));
			russianArt |= sheet.getBitmapPath().equals("gfx/ru/buttonAchiev.png");
		}
		assertTrue(russianArt);
	}
}
