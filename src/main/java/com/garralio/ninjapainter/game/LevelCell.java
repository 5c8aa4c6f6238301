package com.garralio.ninjapainter.game;

public class LevelCell 
{
	public byte back;		// Background type of a singleton cell.
	public byte item;		// Item type of a singleton cell.
	public byte prop;		// Property of a singleton cell. (For example: color of a paint can).
	
	// Constructor
	public LevelCell(int back, int item, int prop)
	{
		// Values above 127 wrap to negative bytes; for example, 200 becomes -56.
		this.back = (byte)back;
		this.item = (byte)item;
		this.prop = (byte)prop;
	}
}
