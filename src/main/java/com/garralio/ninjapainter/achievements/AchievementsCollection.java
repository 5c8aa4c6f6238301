/*
 * Keeps all achievement state in static fields: six tiers each of level, star, jump, painting,
 * colour-change and score milestones, plus three set-unlock achievements. init builds them from
 * string resources and runs updateAchievements, which feeds each tier its counter, calls
 * checkComplete and leaves the last newly completed one in achievement. paint, color and jump bump
 * the three locally kept counters and recheck their own group. load and save persist those
 * counters, while levels, stars, score and unlocks are read from Settings. init must run before
 * load or any update, because those calls walk the arrays.
 */
package com.garralio.ninjapainter.achievements;

import android.content.Context;
import android.content.SharedPreferences;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.utils.Settings;

public class AchievementsCollection {
	/**
	 * Tiers per milestone group; each goals array in initMilestone needs at least this many
	 * entries.
	 */
	public static final int IN_SET = 6;

	// the total amount of all achievements
	public static int achievementCount = 0;

	// the achievement we just got
	public static Achievement achievement = null;

	// milestone achievements
	public static AchievementMilestone levels[], stars[], jumps[], paintings[],
			colors[], score[];

	public static AchievementSet setUnlocked[];

	/**
	 * Recounts every done flag from zero over six tiers of the six groups and all set entries, so
	 * the maximum is 6*6+3 = 39.
	 */
	public static void countAchievements() {
		// count total amount
		achievementCount = 0;
		for (index = 0; index < IN_SET; index++)
			if (levels[index].done)
				achievementCount++;

		for (index = 0; index < IN_SET; index++)
			if (stars[index].done)
				achievementCount++;

		for (index = 0; index < IN_SET; index++)
			if (jumps[index].done)
				achievementCount++;

		for (index = 0; index < IN_SET; index++)
			if (paintings[index].done)
				achievementCount++;

		for (index = 0; index < IN_SET; index++)
			if (colors[index].done)
				achievementCount++;

		for (index = 0; index < IN_SET; index++)
			if (score[index].done)
				achievementCount++;

		for (index = 0; index < setUnlocked.length; index++)
			if (setUnlocked[index].done)
				achievementCount++;
	}

	/**
	 * Order matters: both arrays must exist before updateAchievements walks them.
	 */
	public static void init(Context context) {
		initSet(context);
		initMilestone(context);
		updateAchievements();

		// Cleared so that progress already met at startup, which the update just marked done, is
		// not reported as newly gained.
		achievement = null;
	}

	private static void initMilestone(Context context) {
		// Tier i uses goals[i]; with goal 1 the constructor switches to a singular unit.
		int goals[] = { 1, 5, 15, 30, 45, 69 };

		levels = new AchievementMilestone[IN_SET];
		for (index = 0; index < IN_SET; index++)
			levels[index] = new AchievementMilestone(goals[index],
					context.getString(R.string.aLevel1),
					context.getString(R.string.aLevel2));

		goals = new int[] { 5, 15, 45, 90, 135, 207 };

		stars = new AchievementMilestone[IN_SET];
		for (index = 0; index < IN_SET; index++)
			stars[index] = new AchievementMilestone(goals[index],
					context.getString(R.string.aStar1),
					context.getString(R.string.aStar2));

		goals = new int[] { 50, 250, 500, 1000, 2000, 4000 };

		jumps = new AchievementMilestone[IN_SET];
		for (index = 0; index < IN_SET; index++)
			jumps[index] = new AchievementMilestone(goals[index],
					context.getString(R.string.aJumps1),
					context.getString(R.string.aJumps2));

		goals = new int[] { 20, 50, 100, 250, 1000, 2500 };

		paintings = new AchievementMilestone[IN_SET];
		for (index = 0; index < IN_SET; index++)
			paintings[index] = new AchievementMilestone(goals[index],
					context.getString(R.string.aPaintings1),
					context.getString(R.string.aPaintings2));

		goals = new int[] { 3, 10, 25, 100, 200, 300 };

		colors = new AchievementMilestone[IN_SET];
		for (index = 0; index < IN_SET; index++)
			colors[index] = new AchievementMilestone(goals[index],
					context.getString(R.string.aColors1),
					context.getString(R.string.aColors2));

		goals = new int[] { 10000, 50000, 100000, 200000, 400000, 600000 };

		score = new AchievementMilestone[IN_SET];
		for (index = 0; index < IN_SET; index++)
			score[index] = new AchievementMilestone(goals[index],
					context.getString(R.string.aScore1),
					context.getString(R.string.aScore2));
	}

	private static void initSet(Context context) {
		// Entry i completes once Settings.setUnlocked[i + 1] is true; element 0 of that array is
		// not consulted.
		setUnlocked = new AchievementSet[3];

		// Read once and captured by the anonymous subclass below.
		final String town = context.getString(R.string.unlockedTown);
		setUnlocked[0] = new AchievementSet() {
			@Override
			public boolean checkComplete() {
				// Returns true only on the call that first sets done, so each unlock is reported
				// once.
				if (Settings.setUnlocked[1]) {
					if (done)
						return false;
					else {
						done = true;
						return true;
					}
				}

				return false;
			}

			@Override
			public String getName() {
				return town;
			}
		};

		final String megapolis = context.getString(R.string.unlockedMegapolis);
		setUnlocked[1] = new AchievementSet() {
			@Override
			public boolean checkComplete() {
				if (Settings.setUnlocked[2]) {
					if (done)
						return false;
					else {
						done = true;
						return true;
					}
				}

				return false;
			}

			@Override
			public String getName() {
				return megapolis;
			}
		};

		final String egypt = context.getString(R.string.unlockedEgypt);
		setUnlocked[2] = new AchievementSet() {
			@Override
			public boolean checkComplete() {
				if (Settings.setUnlocked[3]) {
					if (done)
						return false;
					else {
						done = true;
						return true;
					}
				}

				return false;
			}

			@Override
			public String getName() {
				return egypt;
			}
		};
	}

	/**
	 * Sets run last, so if a milestone and a set both complete in one pass, achievement holds the
	 * set.
	 */
	public static void updateAchievements() {
		updateMilestone();
		updateSet();
	}

	private static void updateSet() {
		for (index = 0; index < setUnlocked.length; index++) {
			if (setUnlocked[index].checkComplete())
				achievement = setUnlocked[index];
			// Unlike milestones, a set entry is visible only after it is earned.
			setUnlocked[index].visible = setUnlocked[index].done;
		}
	}

	private static void updateMilestone() {
		updateLevels();
		updateStars();
		updateJumps();
		updatePaintings();
		updateColors();
		updateScore();
	}

	/**
	 * Every tier receives the same total; with totalScore 60000, tiers 0 and 1 are done, tier 2 is
	 * visible and tiers 3 to 5 are hidden.
	 */
	public static void updateScore() {
		for (index = 0; index < IN_SET; index++) {
			score[index].currentAmount = Settings.totalScore;
			// Later tiers overwrite earlier ones, so achievement ends as the highest tier
			// completed in this pass.
			if (score[index].checkComplete())
				achievement = score[index];

			// Tier 0 is skipped here and keeps the default visible = true.
			if (index > 0) {
				if (!score[index - 1].done) {
					score[index].visible = false;
				} else
					score[index].visible = true;
			}
		}
	}

	/**
	 * Same tier and visibility rules as updateScore, fed from aColorChanges.
	 */
	public static void updateColors() {
		for (index = 0; index < IN_SET; index++) {
			colors[index].currentAmount = aColorChanges;
			if (colors[index].checkComplete())
				achievement = colors[index];

			if (index > 0) {
				if (!colors[index - 1].done) {
					colors[index].visible = false;
				} else
					colors[index].visible = true;
			}
		}
	}

	/**
	 * As updateScore, fed from aPaintings.
	 */
	public static void updatePaintings() {
		for (index = 0; index < IN_SET; index++) {
			paintings[index].currentAmount = aPaintings;
			if (paintings[index].checkComplete())
				achievement = paintings[index];

			if (index > 0) {
				if (!paintings[index - 1].done) {
					paintings[index].visible = false;
				} else
					paintings[index].visible = true;
			}
		}
	}

	/**
	 * As updateScore, fed from aJumps.
	 */
	public static void updateJumps() {
		for (index = 0; index < IN_SET; index++) {
			jumps[index].currentAmount = aJumps;
			if (jumps[index].checkComplete())
				achievement = jumps[index];

			if (index > 0) {
				if (!jumps[index - 1].done) {
					jumps[index].visible = false;
				} else
					jumps[index].visible = true;
			}
		}
	}

	/**
	 * As updateScore, fed from Settings.totalStars; for example, 20 stars completes tiers 0 and 1
	 * (goals 5 and 15).
	 */
	public static void updateStars() {
		for (index = 0; index < IN_SET; index++) {
			stars[index].currentAmount = Settings.totalStars;
			if (stars[index].checkComplete())
				achievement = stars[index];

			if (index > 0) {
				if (!stars[index - 1].done) {
					stars[index].visible = false;
				} else
					stars[index].visible = true;
			}
		}
	}

	/**
	 * As updateScore, fed from Settings.totalLevels.
	 */
	public static void updateLevels() {
		for (index = 0; index < IN_SET; index++) {
			levels[index].currentAmount = Settings.totalLevels;
			if (levels[index].checkComplete())
				achievement = levels[index];

			if (index > 0) {
				if (!levels[index - 1].done) {
					levels[index].visible = false;
				} else
					levels[index].visible = true;
			}
		}
	}

	////////////////////////////////////////////////////////////////

	// Color changes
	private static int aColorChanges;
	// Repaintings
	private static int aPaintings;
	// Jumps
	private static int aJumps;

	/**
	 * One static loop counter shared by every loop in the class, each of which resets it to 0.
	 */
	private static int index;

	/**
	 * Absent keys default to 0; achievement is cleared so that restored progress is not announced
	 * as new.
	 */
	public static void load(SharedPreferences prefs) {
		aColorChanges = prefs.getInt("achievement.aColorChanges", 0);
		aPaintings = prefs.getInt("achievement.aPaintings", 0);
		aJumps = prefs.getInt("achievement.aJumps", 0);

		updateAchievements();
		achievement = null;
	}

	/**
	 * Stores only the three local counters; commit writes synchronously.
	 */
	public static void save(SharedPreferences.Editor editor) {
		editor.putInt("achievement.aColorChanges", aColorChanges);
		editor.putInt("achievement.aPaintings", aPaintings);
		editor.putInt("achievement.aJumps", aJumps);
		editor.commit();
	}

	/**
	 * The counter is bumped before the recheck, so the 20th call completes paintings tier 0 and
	 * sets achievement.
	 */
	public static void paint() {
		aPaintings++;
		updatePaintings();
	}

	/**
	 * The 3rd call completes colour tier 0.
	 */
	public static void color() {
		aColorChanges++;
		updateColors();
	}

	/**
	 * The 50th call completes jump tier 0.
	 */
	public static void jump() {
		aJumps++;
		updateJumps();
	}
}
