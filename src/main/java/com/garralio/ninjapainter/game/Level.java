/*
 * Builds a playable level from a binary asset: a width byte, a height byte, then three bytes
 * (background, item, property) per cell. While reading, the constructor counts the parts that need
 * painting and the marks left, records the entrance, spawns paint, star and key entities, and
 * pairs up portals. update() ticks every entity each frame. toArray(), save() and load() move the
 * cell grid and level flags to and from SharedPreferences, and load() expects a Level already
 * built from the same asset so that the grid's size matches.
 */
package com.garralio.ninjapainter.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.garralio.ninjapainter.utils.PointInt;
import com.garralio.ninjapainter.utils.SharedUtils;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class Level 
{
	public Object itemLock = new Object();
	public ArrayList<EntityPaint> paints = new ArrayList<EntityPaint>();
	public ArrayList<EntityStar> stars = new ArrayList<EntityStar>();
	public ArrayList<EntityKey> keys = new ArrayList<EntityKey>();
	/**
	 * One flag per button; the constructor clears all four, and save/load persist them under
	 * "level.buttonActive".
	 */
	public boolean[] buttonActive = new boolean[4];
	/**
	 * Loop counter shared as a field by the constructor, update() and getOppositePortal(), so none
	 * of those loops may call another of them.
	 */
	private int i = 0;
	
	// Type of elements stored in the level:
	public final static byte BLOCK_WALL = 0;
	public final static byte BLOCK_ENTRANCE = 1;
	public final static byte BLOCK_T_RU = 2;			// ___
														// | |
	public final static byte BLOCK_T_LU = 3;			// | |
														// |_|
	public final static byte BLOCK_T_LD = 4;			// _ _
														//  \
	public final static byte BLOCK_T_RD = 5;			// _ _
														// /
	public final static byte BLOCK_H_WINDOW = 6;		// _|_|_
														//  1 2
	public final static byte BLOCK_V_WINDOW = 7; 		//  _
														// |_|
														// |1
														// | 
														// |2
														// |_
														// |_|
	public final static byte BLOCK_LADDER = 9;
	public final static byte BLOCK_PAINT = 10;
	public final static byte BLOCK_STAR = 11;
	public final static byte BLOCK_KEY = 12;
	public final static byte BLOCK_DOOR = 13;
	public final static byte BLOCK_NONE = 14;
	public final static byte BLOCK_MARK = 15;
	public final static byte BLOCK_PAINTED = 16;
	public final static byte BLOCK_BUTTON = 17;
	public final static byte BLOCK_PORTAL = 18;
	/**
	 * Four portal pairs, indexed by the portal cell's property minus one; slot 0 holds the first
	 * cell found in reading order and slot 1 the second.
	 */
	public PointInt[][] portals;
	
	// Property of paints and stars:
	public final static byte PROP_NONE = 0;
	public final static byte PROP_R = 1;
	public final static byte PROP_G = 2;
	public final static byte PROP_B = 3;
	public final static byte PROP_P = 4;
	
	// Types of backgrounds:
	public final static byte BACK_NONE = 0;
	public final static byte BACK_WALL = 1;
	public final static byte BACK_WINDOW = 2;
	
	// Level resources array:
	public final static String[][] levelRes =
	{
		// Set 1-1
		{
			"levels/1-3/level1",
			"levels/1-3/level37",
			"levels/1-3/level38",
			"levels/1-3/level3",
			"levels/1-3/level2",
			"levels/1-3/level4",
			"levels/1-3/level5",
			"levels/1-3/level6",
			"levels/1-3/level39",
			"levels/1-3/level7",
			"levels/1-3/level40",
			"levels/1-3/level8",
			"levels/1-3/level41",
			"levels/1-3/level9",
			"levels/1-3/level10"
		},
		// Set 1-2
		{
			"levels/1-3/level11",
			"levels/1-3/level12",
			"levels/1-3/level13",
			"levels/1-3/level14",
			"levels/1-3/level15",
			"levels/1-3/level16",
			"levels/1-3/level17",
			"levels/1-3/level18",
			"levels/1-3/level19",
			"levels/1-3/level45",
			"levels/1-3/level20",
			"levels/1-3/level21",
			"levels/1-3/level22",
			"levels/1-3/level44",
			"levels/1-3/level23"
		},
		// Set 1-3
		{
			"levels/1-3/level24",
			"levels/1-3/level25",
			"levels/1-3/level42",
			"levels/1-3/level26",
			"levels/1-3/level27",
			"levels/1-3/level28",
			"levels/1-3/level29",
			"levels/1-3/level30",
			"levels/1-3/level31",
			"levels/1-3/level32",
			"levels/1-3/level33",
			"levels/1-3/level43",
			"levels/1-3/level34",
			"levels/1-3/level35",
			"levels/1-3/level36"
		},
		// Set 4 levels
		{
			"levels/4/level30",
			"levels/4/level1",
			"levels/4/level10",
			"levels/4/level7",
			"levels/4/level5",
			"levels/4/level16",
			"levels/4/level24",
			"levels/4/level18",
			"levels/4/level6",
			"levels/4/level8",
			"levels/4/level14",
			"levels/4/level3",
			"levels/4/level4",
			"levels/4/level12",
			"levels/4/level25",
			"levels/4/level11",
			"levels/4/level13",
			"levels/4/level15",
			"levels/4/level17",
			"levels/4/level2",
			"levels/4/level20",
			"levels/4/level21",
			"levels/4/level22",
			"levels/4/level26"
		}
	};
	// Level properties:
	public int fullWidth, fullHeight;
	public int width, height;										// Level size.
	public LevelCell[][] cell;			// Array of level cells.
	/**
	 * Starts as the number of BLOCK_MARK cells in the asset.
	 */
	public int left;												// Number of marks left.
	public boolean done;											// Level completed?
	public boolean lost;											// Level failed.
	public int totalCells;											// Number of cells to be painted in the level.
	public int entranceX, entranceY;								// Entrance cell coordinates.
	public int keysCollected;										// Keys collected in the level.

	public Level(Context context, LevelState ls)
	{
		for(i = 0; i < 4; i++) buttonActive[i] = false;
		try
		{
			// Create and load InputStream.
			InputStream is = context.getAssets().open(ls.res);
			
			// Read level size.
			width = is.read();
			fullWidth = width * 32;
			// The file stores height-1 rows; one is added for the empty row 0 built below, so a
			// byte of 9 gives 10 rows and a fullHeight of 320 pixels.
			height = is.read() + 1;
			fullHeight = height * 32;
			totalCells = 0;
			keysCollected = 0;
			
			// Create cell array.
			cell = new LevelCell[width][height];
			left = 0;
			done = false;
			lost = false;
			portals = new PointInt[4][2];
			for(i = 0; i < 4; i++)
			{
				portals[i][0] = null;
				portals[i][1] = null;
			}
			
			// Insert empty first row.
			for(int j = 0; j < width; j++)
			{
				// Row 0 is never read from the stream, so it has no background, no item and
				// property 0.
				cell[j][0] = new LevelCell(BACK_NONE, BLOCK_NONE, 0);
			}
			
			for(i = 1; i < height; i++)
			{
				for(int j = 0; j < width; j++)
				{
					// Extract elements from the InputStream.
					cell[j][i] = new LevelCell(is.read(), is.read(), is.read());
					
					// Update total paintable cells parameter.
					if(cell[j][i].back != BACK_NONE) totalCells++;
					// Each cell adds 1 for a background, then by item: 2 for walls and corner
					// blocks plus 1 if they carry a property, 1 for one-part blocks, 2 for doors,
					// 1 for marks. A wall with property 2 on a wall background adds 1 + 2 + 1 = 4.
					switch(cell[j][i].item)
					{
						// Walls and corner blocks, with an extra part when they carry a property
						case BLOCK_WALL:
						case BLOCK_T_RU:
						case BLOCK_T_LU:
						case BLOCK_T_LD:
						case BLOCK_T_RD:
							if(cell[j][i].prop > 0) totalCells++;
							totalCells += 2;
						break;
						// All blocks with only one part to paint
						case BLOCK_BUTTON:
						case BLOCK_ENTRANCE:
						case BLOCK_LADDER:
						case BLOCK_H_WINDOW:
						case BLOCK_V_WINDOW:
							// A ladder with a property counts as two parts; other one-part blocks
							// ignore their property.
							if(cell[j][i].item == Level.BLOCK_LADDER && cell[j][i].prop > 0) totalCells++;
							totalCells++;
						break;
						// All blocks with two parts to paint
						case BLOCK_DOOR:
							totalCells += 2;
						break;
						case BLOCK_MARK:
							totalCells++;
							left++;
						break;
					}
					// Insert items or update entrance coordinates.
					switch(cell[j][i].item)
					{
						case BLOCK_ENTRANCE:
							// Remove background in cell under this block.
							cell[j][i].back = BACK_NONE;
							entranceX = j;
							entranceY = i;
							break;
						case BLOCK_MARK:
						case BLOCK_LADDER:
							// Remove background in this cell.
							cell[j][i].back = BACK_NONE;
							break;
						case BLOCK_PAINT:
							// Entities sit at the pixel centre of their 32-pixel tile, so column
							// 3, row 2 gives (112, 80).
							addPaint(j * 32 + 16, i * 32 + 16, cell[j][i].prop);
							break;
						case BLOCK_STAR:
							addStar(j * 32 + 16, i * 32 + 16);
							break;
						case BLOCK_KEY:
							addKey(j * 32 + 16, i * 32 + 16);
							break;
						// Place paired portals into portal array.
						case BLOCK_PORTAL:
							// Property 1 to 4 selects pairs 0 to 3; a third portal with the same
							// property overwrites slot 1.
							int pair = cell[j][i].prop - 1;
							if(portals[pair][0] != null)
							{
								portals[pair][1] = new PointInt(j, i);
							}
							else
							{
								portals[pair][0] = new PointInt(j, i);
							}
							break;
					}
				}
			}
			// Close input stream
			is.close();
		}
		catch (Exception e) {}
	}
	
	// Update all map items.
	public void update()
	{
		for(i = 0; i < stars.size(); i++)
		{
			stars.get(i).update();
		}
		for(i = 0; i < paints.size(); i++)
		{
			paints.get(i).update();
		}
		for(i = 0; i < keys.size(); i++)
		{
			keys.get(i).update();
		}
	}
	
	// Create item objects.
	private void addStar(int x, int y)
	{
		stars.add(new EntityStar(x, y));
	}
	private void addPaint(int x, int y, byte type)
	{
		paints.add(new EntityPaint(x, y, type));
	}
	private void addKey(int x, int y)
	{
		keys.add(new EntityKey(x, y));
	}
	
	// Write level into byte array.
	public byte[] toArray()
	{
		// Row-major, three bytes per cell, including row 0; for width 10, cell (2, 1) occupies
		// bytes 36, 37 and 38.
		byte[] ret = new byte[width * height * 3];
		for(int i = 0; i < height; i++)
		{
			for(int j = 0; j < width; j++)
			{
				ret[(width * i + j) * 3 + 0] = cell[j][i].back;
				ret[(width * i + j) * 3 + 1] = cell[j][i].item;
				ret[(width * i + j) * 3 + 2] = cell[j][i].prop;
			}
		}
		return ret;
	}
	
	// Load level from preferences.
	public void load(SharedPreferences sp)
	{
		byte[] levelArray = SharedUtils.getByteArray(sp, "level");
		if(levelArray != null)
		{
			for(int i = 0; i < height; i++)
			{
				for(int j = 0; j < width; j++)
				{
					// Overwrites only the cell bytes in place; the entity lists and counters built
					// by the constructor stay as they are.
					cell[j][i].back = levelArray[(width * i + j) * 3 + 0];
					cell[j][i].item = levelArray[(width * i + j) * 3 + 1];
					cell[j][i].prop = levelArray[(width * i + j) * 3 + 2];
				}
			}
		}
		else return;
		// The current values serve as defaults when a key is missing.
		left = sp.getInt("level.left", left);
		done = sp.getBoolean("level.done", done);
		lost = sp.getBoolean("level.lost", lost);
		buttonActive = SharedUtils.getBooleanArray(sp, "level.buttonActive");
	}
	
	// Tries to find two parts of portal pair.
	// If found return pair part index.
	// If not found return -1.
	public int getOppositePortal(int x, int y)
	{
		// Returns the slot of the other end: 1 when (x, y) is the first portal of a pair, 0 when
		// it is the second. The pair index is not returned, so the caller must find the pair
		// separately.
		for(i = 0; i < 4; i++)
		{
			if(portals[i][0] != null)
			{
				if(portals[i][0].x == x && portals[i][0].y == y)
				{
					return 1;
				}
				else if(portals[i][1].x == x && portals[i][1].y == y)
				{
					return 0;
				}
			}
		}
		return -1;
	}
	
	// Save level into preferences.
	public void save(SharedPreferences.Editor editor)
	{
		// These keys are the ones load() reads back.
		editor.putInt("level.left", left);
		editor.putBoolean("level.done", done);
		editor.putBoolean("level.lost", lost);
		SharedUtils.putByteArray(editor, "level", toArray());
		SharedUtils.putBooleanArray(editor, "level.buttonActive", buttonActive);
	}
	private final static String TAG = "Level";
}
