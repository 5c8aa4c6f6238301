package com.garralio.ninjapainter.utils;

/**
 *  2D-точка
 */
public class Point
{
	/**Координата x*/
	public float x;
	/**Координата y*/
	public float y;
}
