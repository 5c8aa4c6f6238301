/*
 * Stores byte and boolean arrays in SharedPreferences as an int key "<name>_length" plus one key
 * "<name><i>" per element, and reads them back. Elements missing from storage read as 0 or false.
 */
package com.garralio.ninjapainter.utils;

import android.content.SharedPreferences;

public class SharedUtils 
{
	public static void putByteArray (SharedPreferences.Editor e, String _name, byte[] _array)
	{
		e.putInt(_name + "_length", _array.length);
		for (int i = 0; i < _array.length; i++)
		{
			// The byte widens to int with its sign kept: byte -1 is stored as int -1, and the cast
			// back restores it.
			e.putInt(_name+i, _array[i]);
		}
	}
	
	public static byte[] getByteArray (SharedPreferences sp, String _name)
	{
		byte[] ret;
		// An absent length key, or a stored -1, gives null; a stored length of 0 gives an empty
		// array.
		int length = sp.getInt(_name + "_length", -1);
		if (length == -1) ret = null;
		else
		{
			ret = new byte[length];
			for (int i = 0; i < length; i++)
			{
				ret[i] = (byte)sp.getInt(_name + i, 0);
			}
		}
		return ret;	
	}
	
	public static void putBooleanArray (SharedPreferences.Editor e, String _name, boolean[] _array)
	{
		e.putInt(_name + "_length", _array.length);
		for (int i = 0; i < _array.length; i++)
		{
			e.putBoolean(_name+i, _array[i]);
		}
	}
	
	public static boolean[] getBooleanArray (SharedPreferences sp, String _name)
	{
		boolean[] ret;
		int length = sp.getInt(_name + "_length", -1);
		if (length == -1) ret = null;
		else
		{
			ret = new boolean[length];
			for (int i = 0; i < length; i++)
			{
				ret[i] = sp.getBoolean(_name + i, false);
			}
		}
		return ret;	
	}
}
