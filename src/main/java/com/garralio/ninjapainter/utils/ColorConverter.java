/*
 * Unpacks a packed ARGB int into four static floats from 0 to 1, one per channel.
 */
package com.garralio.ninjapainter.utils;

public class ColorConverter
{
	public static float r;
	public static float g;
	public static float b;
    public static float a;
	
	public static void setColor (int col)
	{
        a = (col >>> 24) / 255f;
		r = ((col >> 16) & 0xFF) / 255f;
		g = ((col >> 8) & 0xFF) / 255f;
		b = (col & 0xFF) / 255f;
	}
}
