/*
 * Calls the progress and achievement code directly on the game's preferences and checks stored and
 * derived values against worked inputs. The tests cover unlocking and totals in Settings.loadData,
 * best results in saveLevel, milestone tiers in AchievementsCollection, and number grouping in
 * Utils. Only the saveLevel test builds an activity, because saveLevel takes one; the others use
 * only the preferences.
 */
package com.garralio.ninjapainter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garralio.ninjapainter.achievements.AchievementMilestone;
import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.game.LevelState;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the menus rest on: unlocking, totals, best results, achievement tiers, numbers. */
public class RulesTest extends GameTest {
	@Test
	public void loadDataOpensOnlyTheNextLevelAndSumsTheTotals() throws Exception {
		SharedPreferences sp = gamePrefs();
		sp.edit().putInt("starsSet0Level0", 3).putInt("scoreSet0Level0", 500)
				.putInt("starsSet0Level1", 2).putInt("scoreSet0Level1", 0)
				.putInt("starsSet0Level14", 1).putInt("scoreSet0Level14", 300)
				.putBoolean("setUnlocked3", true).commit();
		Settings.loadData(sp);
		assertEquals(-1, Settings.starsLevel[0][2]); // the level before it was passed with 0 points
		assertEquals(0, Settings.starsLevel[1][0]); // the last level of set 0 was passed
		assertEquals(-1, Settings.starsLevel[2][0]);
		assertEquals(0, Settings.starsLevel[3][0]); // an unlocked set
		// The totals count all three stored levels: stars 3 + 2 + 1 = 6 and score 500 + 0 + 300 =
		// 800. The level with 0 points counts toward the totals even though it unlocks nothing.
		assertEquals(6, Settings.totalStars);
		assertEquals(800, Settings.totalScore);
		assertEquals(3, Settings.totalLevels);
	}

	@Test
	public void saveLevelKeepsTheBestResultAndTheLastLevelUnlocksTheNextSet() throws Exception {
		Activity a = Robolectric.buildActivity(NinjaPainterActivity.class).create().get();
		Settings.loadData(a);
		// The second save has a lower score but more stars, and afterwards the score stays 900
		// while the stars rise to 3, so each value keeps its own best. Saving level 14, the last
		// level of set 0, is what writes setUnlocked1.
		save(a, 0, 900, 2);
		save(a, 0, 500, 3);
		assertEquals(900, gamePrefs().getInt("scoreSet0Level0", 0));
		assertEquals(3, gamePrefs().getInt("starsSet0Level0", 0));
		assertFalse(gamePrefs().getBoolean("setUnlocked1", false));
		save(a, 14, 100, 1);
		assertTrue(gamePrefs().getBoolean("setUnlocked1", false));
	}

	private static void save(Activity a, int level, int score, int stars) {
		LevelState ls = new LevelState();
		ls.level = level;
		ls.score = score;
		ls.stars = stars;
		Settings.saveLevel(a, ls);
	}

	@Test
	public void milestonesCompleteTierByTierAndNameTheirGoal() throws Exception {
		// 249 jumps complete the 50 tier, put the 250 tier at 249/250, shown as 99, and keep the
		// 500 tier hidden. One more jump completes the 250 tier, makes it
		// AchievementsCollection.achievement and reveals the 500 tier.
		gamePrefs().edit().putInt("achievement.aJumps", 249).commit();
		AchievementsCollection.load(gamePrefs());
		AchievementMilestone[] jumps = AchievementsCollection.jumps;
		assertTrue(jumps[0].done);
		assertEquals(99, jumps[1].getPercentage());
		assertFalse(jumps[2].visible);
		assertNull(AchievementsCollection.achievement);
		AchievementsCollection.jump();
		assertSame(jumps[1], AchievementsCollection.achievement);
		assertTrue(jumps[2].visible);
		assertEquals("Complete 1 level", AchievementsCollection.levels[0].getName());
		assertEquals("Complete 5 levels", AchievementsCollection.levels[1].getName());
		// The word passed in need not be the word shown, because getName is expected to give the
		// form that fits the count.
		assertEquals("Пройдите 1 уровень", new AchievementMilestone(1, "Пройдите", "уровней").getName());
		assertEquals("Смените цвет 3 раза", new AchievementMilestone(3, "Смените цвет", "раз").getName());
		assertEquals("Прыгните 50 раз", new AchievementMilestone(50, "Прыгните", "раз").getName());
	}

	@Test
	public void numericStringGroupsDigitsByThreeFromTheRight() {
		// Digits are grouped in threes by a single space, no leading zeros are added, and 999
		// stays ungrouped.
		assertEquals("0", Utils.numericString(0));
		assertEquals("999", Utils.numericString(999));
		assertEquals("1 000", Utils.numericString(1000));
		assertEquals("123 456", Utils.numericString(123456));
		assertEquals("1 234 567", Utils.numericString(1234567));
	}
}
