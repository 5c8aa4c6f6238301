package com.garralio.ninjapainter;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garralio.ninjapainter.game.Game;
import com.garralio.ninjapainter.game.Level;
import com.garralio.ninjapainter.newui.UIDynamicText;
import com.garralio.ninjapainter.utils.GlobalStatic;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules play rests on: where the hero stops, the level after a win, the score's digits. */
public class PlayRulesTest extends GameTest {

	@Test
	public void heroStopsAtWallsDeflectorsLaddersAndLocks() throws Exception {
		gamePrefs().edit().putBoolean("helpShowed3", true).commit();
		// Set 1 level 6: deflector 3 (open left and up) at 3,4, a ladder at 8,7.
		openLevel(0, 5);
		go(KEYCODE_DPAD_LEFT, 3, 3); // before the wall at 2,3
		go(KEYCODE_DPAD_DOWN, 1, 4); // turned left by the deflector
		// A wall next to the deflector's other open side: the turn up is blocked at once.
		level().cell[3][3].item = Level.BLOCK_WALL;
		go(KEYCODE_DPAD_RIGHT, 3, 4);
		go(KEYCODE_DPAD_DOWN, 3, 7);
		go(KEYCODE_DPAD_UP, 3, 5); // the deflector's closed side stops him
		go(KEYCODE_DPAD_DOWN, 3, 7);
		go(KEYCODE_DPAD_RIGHT, 8, 7); // onto the ladder
		assertFalse(game().isLost());

		// Set 1 level 5 (its help seen): without the key at 10,2 the lock at 9,2 stops him.
		openLevel(0, 4);
		go(KEYCODE_DPAD_LEFT, 7, 3);
		go(KEYCODE_DPAD_UP, 7, 2);
		go(KEYCODE_DPAD_RIGHT, 8, 2);
		assertEquals(Level.BLOCK_DOOR, level().cell[9][2].item);
	}

	@Test
	public void advanceLevelMovesOnWithinAndAcrossSetsAndStopsAtTheLast() {
		int[][] cases = { { 0, 3, 0, 4 }, { 0, 14, 1, 0 }, { 2, 14, 3, 0 }, { 3, 14, 3, 15 }, { 3, 23, 3, 23 } };
		for(int[] c : cases) {
			GlobalStatic.set = c[0];
			GlobalStatic.level = c[1];
			GlobalStatic.advanceLevel();
			assertEquals(c[2] + "-" + c[3], GlobalStatic.set + "-" + GlobalStatic.level);
		}
	}

	@Test
	public void scoreShowsItsDigitsInGroupsWithoutLeadingZeros() {
		openLevel(0, 2);
		Game game = game();
		UIDynamicText text = ReflectionHelpers.getField(game, "scoreText");
		int[] scores = { 0, 50, 1050, 123450 };
		String[] shown = { "      0", "     50", "  1 050", "123 450" };
		for(int i = 0; i < scores.length; i++) {
			ReflectionHelpers.setField(game, "score", scores[i]);
			game.updateScore();
			assertEquals(shown[i], new String(text.string));
		}
	}
}
