package com.garralio.ninjapainter;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.game.Level;
import com.garralio.ninjapainter.newui.UIDynamicText;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 6, play: moves, paint, marks, combos, stars, keys and locks, glass, buttons, portals. Ladders
 * and deflectors are in PlayRulesTest, leaving the map in WinLoseTest.
 */
public class PlayTest extends GameTest {

	private ShadowSoundPool sounds() {
		return shadowOf(activity.sound.soundPool);
	}

	/** An event of two fingers at height 240: pointer 0 at x0, pointer 1 at x1. */
	private void twoFingers(int action, float x0, float x1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for(int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = 240;
		}
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void keySwipeAndDpadMoveTheHeroWhoPaintsTheMarksForACombo() throws Exception {
		gamePrefs().edit().putBoolean("helpShowed1", true).commit();
		openLevel(0, 0); // entrance 1,7; paint can R 3,7; stars and marks at 4,7 to 9,7
		go(() -> { // a pinch whose second finger lifts first is no swipe
			touch(MotionEvent.ACTION_DOWN, 400, 240);
			twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 400, 300);
			twoFingers(MotionEvent.ACTION_MOVE, 600, 100);
			twoFingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 600, 100);
			frames(5);
			touch(MotionEvent.ACTION_UP, 600, 240);
		}, 1, 7);
		go(KEYCODE_DPAD_UP, 1, 2);
		go(() -> tap(135, 435), 1, 7); // the d-pad's down
		go(() -> drag(400, 240, 600, 240), 13, 7); // a swipe right
		Level level = level();
		assertEquals(Level.PROP_R, hero().paint);
		for(int x = 5; x <= 9; x += 2) assertEquals(Level.BLOCK_PAINTED, level.cell[x][7].item);
		assertTrue(level.stars.isEmpty());
		// The last mark pays the combo of 3 at once: 4 * 50 * 3 / 2.
		UIDynamicText score = ReflectionHelpers.getField(game(), "scoreText");
		assertEquals("    300", new String(score.string));
		for(int sound : new int[] { R.raw.paintitem, R.raw.star, R.raw.combo, R.raw.entrance })
			assertTrue(sounds().wasResourcePlayed(sound));
	}

	@Test
	public void keyOpensTheLockAndGlassBreaks() throws Exception {
		gamePrefs().edit().putBoolean("helpShowed3", true).commit();
		openLevel(0, 4); // set 1 level 5: key 10,2, lock 9,2, paint can P 8,2, glass 7,2, mark 6,2
		go(KEYCODE_DPAD_UP, 10, 2);
		Level level = level();
		assertEquals(1, level.keysCollected);
		go(KEYCODE_DPAD_LEFT, 6, 2);
		assertEquals(0, level.keysCollected);
		assertEquals(Level.BLOCK_NONE, level.cell[9][2].item);
		assertEquals(Level.BLOCK_NONE, level.cell[7][2].item);
		assertEquals(Level.BLOCK_PAINTED, level.cell[6][2].item);
		for(int sound : new int[] { R.raw.key, R.raw.lock, R.raw.glass }) assertTrue(sounds().wasResourcePlayed(sound));
	}

	@Test
	public void buttonSwitchesAWallOnAndPortalCarriesTheHero() throws Exception {
		gamePrefs().edit().putBoolean("helpShowed4", true).commit();
		openLevel(0, 6); // set 1 level 7: button 12,9; its wall 17,5; portals 11,10 and 16,5
		go(KEYCODE_DPAD_UP, 17, 9);
		go(KEYCODE_DPAD_LEFT, 3, 9);
		assertTrue(level().buttonActive[0]);
		go(KEYCODE_DPAD_DOWN, 3, 10);
		// Into the portal at 11,10, out at 16,5 on the right, stopped by the switched wall.
		go(KEYCODE_DPAD_RIGHT, 16, 5);
		assertTrue(sounds().wasResourcePlayed(R.raw.button));
		assertTrue(sounds().wasResourcePlayed(R.raw.portal));
	}
}
