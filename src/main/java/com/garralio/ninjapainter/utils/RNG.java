package com.garralio.ninjapainter.utils;

import java.util.Random;

/**
 *  Генератор случайных чисел
 */
public class RNG
{
	/**Java-овский генератор*/
	private static Random rng;
	
	/**Инициализация*/
	public static void init ()
	{
		// Must run before any other method, because they all use rng.
		rng = new Random();
	}
	
	/**Получить из заданного целочисленного интервала*/
	public static int range (int r0, int r1)
	{
		// Both ends are inclusive, so range(1, 3) yields 1, 2 or 3; r1 < r0 makes nextInt throw
		// IllegalArgumentException.
		return rng.nextInt(r1 - r0 + 1) + r0;
	}
	
	/**Получить из заданного вещественного интервала*/
	public static float range (float r0, float r1)
	{
		// The lower end is included and the upper end is excluded, since nextFloat returns a value
		// in [0, 1).
		return rng.nextFloat() * (r1 - r0) + r0;
	}
	
	/**Получить угол*/
	public static float direction ()
	{
		return rng.nextFloat() * 360f;
	}
	
	/**Получить любое целое*/
	public static int randomInt()
	{
		return rng.nextInt();
	}
	
	/**Получить boolean*/
	public static boolean randomBoolean()
	{
		return rng.nextBoolean();
	}
}
