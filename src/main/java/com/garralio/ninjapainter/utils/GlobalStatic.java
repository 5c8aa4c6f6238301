/*
 * Holds the current set, level and character indices; advanceLevel steps forward, moving into the
 * next set when Settings.levelsInSet runs out.
 */
package com.garralio.ninjapainter.utils;

public class GlobalStatic
{
	public static int set = 0;
	public static int level = 0;
	public static int character = 0;

	public static boolean nextLevelExists ()
	{
		if (set == 3 && level == 23) return false;
		return true;
	}

	public static void advanceLevel ()
	{
		if (!nextLevelExists()) return;
		level++;
		if (set < 3 && level >= Settings.levelsInSet[set])
		{
			set++;
			level = 0;
		}
	}
}
