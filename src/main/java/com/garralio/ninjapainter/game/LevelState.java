package com.garralio.ninjapainter.game;

// State of a level
public class LevelState 
{
	public int stars = 0;
	public int score = 0;
	public int level = 0;
	public int set = 0;
	/**
	 * Asset path opened by the Level constructor.
	 */
	public String res = "";
}
