/*
 * Caches localized UI strings in static fields, finding each resource ID by field name on R.string
 * through reflection. load must run before the fields are read; until then they are null. If a
 * name is missing, the exception ends the lookups there, so the fields after it stay unset and a
 * single error line is logged.
 */
package com.garralio.ninjapainter.utils;

import android.content.res.Resources;
import android.util.Log;

import com.garralio.ninjapainter.ad.R;

public class StringCollection
{
	public static String score;
	public static String totalStars;
	public static String[] set;
	public static String more;
	public static String toUnlock;
	public static String[] maxStars = new String[Settings.sets];
	public static String combo;
	public static String done;
	
	static
	{
		// Each value is three times that set's entry in Settings.levelsInSet: 3 × 15 = 45, 3 × 24
		// = 72.
		maxStars[0] = "/45";
		maxStars[1] = maxStars[0];
		maxStars[2] = maxStars[0];
		maxStars[3] = "/72";
	}

	private static final String TAG = "StringCollection";

	public static void load (Resources res)
	{
		Class<R.string> strings = R.string.class;
		try
		{
			score = res.getString(strings.getField("score").getInt(null));
			totalStars = res.getString(strings.getField("totalStars").getInt(null));
			set = new String[Settings.sets];
			set[0] = res.getString(strings.getField("setSelectSet1").getInt(null));
			set[1] = res.getString(strings.getField("setSelectSet2").getInt(null));
			set[2] = res.getString(strings.getField("setSelectSet3").getInt(null));
			set[3] = res.getString(strings.getField("setSelectSet4").getInt(null));
			more = res.getString(strings.getField("more").getInt(null));
			toUnlock = res.getString(strings.getField("toUnlock").getInt(null));
			combo = res.getString(strings.getField("combo").getInt(null));
			done = res.getString(strings.getField("done").getInt(null));
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error: field not found");
		}
	}
}
