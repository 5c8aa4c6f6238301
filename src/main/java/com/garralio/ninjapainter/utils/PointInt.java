package com.garralio.ninjapainter.utils;

/**
 *  2D-точка с целыми координатами
 */
public class PointInt
{
	public int x;
	public int y;
	
	public PointInt(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
