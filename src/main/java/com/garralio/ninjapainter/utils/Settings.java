/*
 * Keeps per-level scores and stars, set unlock flags and option flags in static fields, stored in
 * SharedPreferences under keys such as "scoreSet<i>Level<j>". loadData rebuilds every array and
 * total from storage and must run before loadSet, saveLevel or shallShowRate read them; loadLevel
 * calls it itself. saveLevel writes only improved results, reloads, then updates unlock flags
 * through checkSet. loadSettings and saveSettings handle the option flags and pass achievement
 * data to AchievementsCollection.
 */
package com.garralio.ninjapainter.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.game.Level;
import com.garralio.ninjapainter.game.LevelState;

public class Settings
{
	//Сохраняется:
	//Количество очков и звезд у каждого уровня
	//Активные наборы уровней
	//Есть ли звук
	//Есть ли музыка
	//Управление (d-pad)
	//Был ли показан help
		
	//Константы
	public static final int sets = 4;
	public static final int levelsInSetMax = 24;
	/**
	 * Sets 0 to 2 use 15 of the 24 slots in each row of scoreLevel and starsLevel; set 3 uses all
	 * 24.
	 */
	public static final int levelsInSet[] = { 15, 15, 15, 24 };
	public static final boolean setUnlocked[] = new boolean[sets];
	/**
	 * checkSet unlocks a set once totalStars reaches its entry; set 0 needs 0.
	 */
	public static final int setStarsToUnlock[] = { 0, 25, 55, 100 };
	
	//Общие
	public static int[] scoreSet; //Суммарные очки за все уровни каждого набора
	public static int[] starsSet; //Суммарные звезды за все уровни в каждом наборе
	public static int totalStars;
	public static int totalScore;
	public static int totalLevels;
	public static int[][] scoreLevel; //Очки за уровень
	public static int[][] starsLevel; //"Звезды" (-1 - заблочен, 0 - разблочен, >= 1 - пройден)
	
	//Настройки
	public static boolean sound = true;
	public static boolean music = true;
	public static boolean dpad = true;
	public static boolean[] helpShowed = new boolean[4];
	public static boolean finalShowed = false;
	public static int menuBackground = 1;
	public static float density = 1f;
	public static boolean imported = false;
	public static int densityDPI;
	public static boolean followedRate = false;
	
	//UI
	public static int scrollSet;
	public static int scrollAchievement;
	
	public static void loadData (Activity _a)
	{
		loadData (Utils.getSP(_a));
	}
	
	public static void loadData (SharedPreferences sp)
	{
		scoreLevel = new int[sets][levelsInSetMax];
		starsLevel = new int[sets][levelsInSetMax];
		scoreSet = new int[sets];
		starsSet = new int[sets];
		for (int i = 0; i < sets; i++) setUnlocked[i] = sp.getBoolean("setUnlocked" + i, false);
		// Set 0 is unlocked whatever the stored flag says.
		setUnlocked[0] = true;
		totalLevels = 0;
		for (int i = 0; i < sets; i++)
		{
			starsSet[i] = 0;
			scoreSet[i] = 0;
			// Only the first level stored as -1 in a set can be opened here; opened becomes true
			// even when that level stays locked, so later ones remain -1.
			boolean opened = false;
			for (int j = 0; j < levelsInSet[i]; j++)
			{
				scoreLevel[i][j] = sp.getInt("scoreSet" + i + "Level" + j, 0);
				starsLevel[i][j] = sp.getInt("starsSet" + i + "Level" + j, -1);
				if (starsLevel[i][j] == -1)
				{
					if (!opened)
					{
						// A locked level opens when the previous one has stars of at least 0 and a
						// score above 0: level 1 with 1 star and 300 points opens a stored -1
						// level 2 as 0.
						if (j > 0)
						{
							if (starsLevel[i][j-1] >= 0) //Значит, предыдущий пройден
							{
								if (scoreLevel[i][j-1] > 0) //Значит, предыдущий пройден больше чем на 0 очков
								{
									starsLevel[i][j] = 0;
								}
							}
						}
						else if (i > 0)
						{
							// A set's first level opens when the previous set's last level, index
							// 14 for sets 0 to 2, is not -1.
							if (starsLevel[i-1][levelsInSet[i-1] - 1] >= 0)
							{
								starsLevel[i][j] = 0;
							}
						}
						opened = true;
					}
				}
				else totalLevels++;
				scoreSet[i] += scoreLevel[i][j];
				if (starsLevel[i][j] != -1) starsSet[i] += starsLevel[i][j];
			}
		}
		totalScore = 0;
		totalStars = 0;
		for (int i = 0; i < sets; i++)
		{
			totalScore += scoreSet[i];
			totalStars += starsSet[i];
		}
		openFirstLevel();
	}
	
	public static void saveLevel (Activity _a, LevelState _ls)
	{
		SharedPreferences sp = Utils.getSP(_a);
		if (_ls.set >= 0)
		{
			SharedPreferences.Editor e = sp.edit();
			// Only a higher score or star count is written, so a worse replay never lowers the
			// stored best.
			if (scoreLevel[_ls.set][_ls.level] < _ls.score) e.putInt("scoreSet" + _ls.set + "Level" + _ls.level, _ls.score);
			if (starsLevel[_ls.set][_ls.level] < _ls.stars) e.putInt("starsSet" + _ls.set + "Level" + _ls.level, _ls.stars);
			e.commit();
			// Reloading puts the new stars into totalStars before checkSet compares it with the
			// thresholds.
			loadData (sp);
			// Index 14 is the last level of sets 0 to 2, so saving it unlocks the next set
			// whatever the star total.
			if (_ls.set < 3 && _ls.level == 14) setUnlocked[_ls.set + 1] = true;
			checkSet(e);
			e.commit();
		}
	}
	
	public static void checkSet (SharedPreferences.Editor e)
	{
		for (int i = 0; i < sets; i++)
		{
			// Flags are only set, never cleared, and all four are written each call.
			if (totalStars >= setStarsToUnlock[i]) setUnlocked[i] = true;
			e.putBoolean("setUnlocked" + i, setUnlocked[i]);
		}
	}
	
	public static void checkSet ()
	{
		for (int i = 0; i < sets; i++)
		{
			// Unlike the editor overload, this changes flags in memory only and opens the first
			// level of unlocked sets.
			if (totalStars >= setStarsToUnlock[i])
			{
				setUnlocked[i] = true;
				openFirstLevel();
			}
		}
	}
	
	private static void openFirstLevel ()
	{
		for (int i = 0; i < sets; i++) if (setUnlocked[i] && starsLevel[i][0] == -1) starsLevel[i][0] = 0;
	}
	
	public static LevelState[] loadSet (Activity _a, int _set)
	{
		// Reads the cached arrays, so loadData must have run; _a is not read.
		LevelState[] ret = new LevelState[levelsInSet[_set]];
		for (int j = 0; j < levelsInSet[_set]; j++)
		{
			ret[j] = new LevelState();
			ret[j].level = j;
			ret[j].stars = starsLevel[_set][j];
			ret[j].score = scoreLevel[_set][j];
			ret[j].set = _set;
			ret[j].res = Level.levelRes[_set][j];
		}
		return ret;
	}
	
	public static LevelState loadLevel (Activity _a, int _set, int _level)
	{
		loadData(_a);
		LevelState ret = new LevelState();
		if (_set >= 0)
		{
			ret.level = _level;
			ret.stars = starsLevel[_set][_level];
			ret.score = scoreLevel[_set][_level];
			ret.set = _set;
			ret.res = Level.levelRes[_set][_level];
		}
		return ret;
	}
	
	public static void loadSettings (Activity _a)
	{
		SharedPreferences sp = Utils.getSP(_a);
		music = sp.getBoolean("music", true);
		sound = sp.getBoolean("sound", true);
		dpad = sp.getBoolean("dpad", true);
		helpShowed[0] = sp.getBoolean("helpShowed1", false);
		helpShowed[1] = sp.getBoolean("helpShowed2", false);
		helpShowed[2] = sp.getBoolean("helpShowed3", false);
		helpShowed[3] = sp.getBoolean("helpShowed4", false);
		finalShowed = sp.getBoolean("finalShowed", false);
		imported = sp.getBoolean("imported", false);
		followedRate = sp.getBoolean("followedRate", false);
		loadStats(sp);
	}
	
	public static void saveSettings (Activity _a)
	{
		SharedPreferences sp = Utils.getSP(_a);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("music", music);
		e.putBoolean("sound", sound);
		e.putBoolean("dpad", dpad);
		e.putBoolean("imported", imported);
		e.putBoolean("helpShowed1", helpShowed[0]);
		e.putBoolean("helpShowed2", helpShowed[1]);
		e.putBoolean("helpShowed3", helpShowed[2]);
		e.putBoolean("helpShowed4", helpShowed[3]);
		e.putBoolean("finalShowed", finalShowed);
		e.putBoolean("followedRate", followedRate);
		e.commit();
		saveStats(e);
	}
	
	public static void loadStats (SharedPreferences sp)
	{
		AchievementsCollection.load(sp);
	}
	
	public static void saveStats (SharedPreferences.Editor e)
	{
		AchievementsCollection.save (e);
	}
	
	private static int showRate = 0;
	
	public static boolean shallShowRate ()
	{
		
		// Needs at least 5 levels with stored stars; showRate grows only on a true result, so 0
		// becomes 1, 1 % 5 is never 0, and this returns true at most once while the class stays
		// loaded.
		if (!followedRate && totalLevels >= 5 && showRate % 5 == 0)
		{
			showRate++;
			return true;
		}
			
		return false;
	}
}
