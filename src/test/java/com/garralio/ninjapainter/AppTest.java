/*
 * Starts the app under the default configuration and again under a Russian locale qualifier, and
 * checks that the shared strings and the achievement names are loaded in that language.
 */
package com.garralio.ninjapainter;

import static org.junit.Assert.assertEquals;

import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.utils.StringCollection;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AppTest extends GameTest {
	@Test
	public void setUpReadsTheStringsInEnglish() {
		start();
		assertEquals("Score", StringCollection.score);
		assertEquals("Complete 1 level", AchievementsCollection.levels[0].getName());
	}

	/**
	 * This Config replaces the base class's qualifiers, so the screen size and orientation must be
	 * repeated next to the locale.
	 */
	@Test
	@Config(qualifiers = "ru-w800dp-h480dp-land")
	public void setUpReadsTheStringsInRussian() {
		start();
		assertEquals("Очки", StringCollection.score);
		assertEquals("Пройдите 1 уровень", AchievementsCollection.levels[0].getName());
	}
}
