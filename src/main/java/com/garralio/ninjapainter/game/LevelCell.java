package com.garralio.ninjapainter.game;

public class LevelCell 
{
	public byte back;		// Background type of a singleton cell.
	public byte item;		// Item type of a singleton cell.
	public byte prop;		// Property of a singleton cell. (For example: color of a paint can).
	
	// Constructor
	public LevelCell(int b, int i, int p)
	{
		// Values above 127 wrap to negative bytes; for example, 200 becomes -56.
		back = (byte)b;
		item = (byte)i;
		prop = (byte)p;
	}
}
