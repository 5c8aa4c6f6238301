/*
 * Runs one level of the painting game. Each update applies a queued move, advances the player and
 * the level, then reacts to the player's cell: paint pickups, stars, keys, the exit, windows,
 * paintable walls, buttons, portals and doors just ahead. Painting a wall starts a combo timer,
 * and when it runs out the combo is scored and the score text is rebuilt digit by digit. Level,
 * player, star, key, score and combo state go to and from SharedPreferences under fixed keys. The
 * host SAGame is held weakly and told about wins and losses, and the UI widgets are injected
 * through setters before the paths that use them run.
 */
package com.garralio.ninjapainter.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.gfx.RenderManager;
import com.garralio.ninjapainter.gfx.layer.LayerBG;
import com.garralio.ninjapainter.gfx.layer.LayerBlocks;
import com.garralio.ninjapainter.gfx.layer.LayerItems;
import com.garralio.ninjapainter.gfx.layer.LayerParticles;
import com.garralio.ninjapainter.gfx.layer.LayerPlayer;
import com.garralio.ninjapainter.newui.UIComboCounter;
import com.garralio.ninjapainter.newui.UIComboText;
import com.garralio.ninjapainter.newui.UIDynamicText;
import com.garralio.ninjapainter.newui.UIKeys;
import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.utils.RNG;

import java.lang.ref.WeakReference;

public class Game {
	public static final int FPS = 50;
	
	public static boolean wasRedrawn = false;
	
	/**
	 * 20 ms equals 1000 / FPS.
	 */
	public static int DELAY = 20;
	
	/**
	 * Counted in update ticks: from 101 the timer counts down to 1, so a combo is scored about 100
	 * updates after the last wall painted.
	 */
	private int COMBO_TIME = 101;
	
	/**
	 * A value of -1 means no move is pending; moveQueue sets it and the next update consumes it.
	 */
	private byte queueMove = -1;
	
	private SoundSystem sound;
	private MusicSystem music;
	
	private UIKeys keysCounter;
	
	private LevelState levelState;
	
	private WeakReference<SAGame> gameRef;
	private Touch touch;
	private RenderManager rm;
	private LayerParticles layerParts;
	private LayerBlocks layerBlocks;
	private LayerItems layerItems;
	
	public UIComboCounter comboCounter;
	
	private UIComboText comboText;
	private UIDynamicText scoreText;
	
	/**
	 * i, j and k are loop counters shared by many methods. A particle helper called inside a loop
	 * over i overwrites i, so each such caller breaks straight after the call.
	 */
	private int i;
	private int k;
	private int j;
	private int set;
	private int score;
	private int scoreAdd;
	private int time;
	private LevelCell cellRef;
	private int oppositePortal;
	private int playerCX;
	private int playerCY;
	/**
	 * The cell the player was last processed in; leaving it re-arms buttonCD.
	 */
	private int lastCellX;
	private int lastCellY;
	
	private int paintSize;
	private EntityPaint paintRef;
	
	private int starSize;
	private EntityStar starRef;
	
	private int keySize;
	private EntityKey keyRef;
	
	private int comboCount;
	private int comboTimer;
	
	private Object drawLock;
	
	private long ticks;
	
	private Level level;
	
	private Player player;
	
	/**
	 * Stops a button from toggling on every tick while the player stays on its cell.
	 */
	private boolean buttonCD;
	
	/**
	 * The order matters: the level and layers must exist before restoreLevel writes into them.
	 * restoreLevel also checks the "saved" flag itself.
	 */
	public Game(Context base, SAGame baseGame, SharedPreferences save, MusicSystem music, SoundSystem sound, LevelState baseState) {
		gameRef = new WeakReference<SAGame>(baseGame);
		this.music = music;
		levelState = baseState;
		this.sound = sound;
		
		touch = new Touch(base, this);
		rm = new RenderManager();
		
		set = baseState.set;
		
		score = 0;
		comboCount = 0;
		comboTimer = 0;
		
		buttonCD = false;
		
		music.loadLevel(base, save);
		
		createLevel(base);
		
		if (save != null) {
			restoreLevel(save);
		}
	}
	
	/**
	 * Emits one spark every third tick while the player is moving.
	 */
	private void addPartMove() {
		if ((player.move) && (ticks % 3 == 0)) {
			layerParts.addParticle(LayerParticles.PART_SPARK, player.x, player.y, player.paint);
		}
	}
	
	private void addPartsDoor(int x, int y) {
		layerParts.addParticle(LayerParticles.PART_BEAM, x, y, (byte)0);
		
		layerParts.addParticle(LayerParticles.PART_DOOR, x, y, (byte)0);
	}
	
	/**
	 * Seven shards spaced 5 px apart, from -15 to +15 along the window's axis.
	 */
	private void addPartsGlass(boolean horizontal, int x, int y) {
		if (horizontal) {
			for (i = -3; i <= 3; i++) {
				layerParts.addParticle(LayerParticles.PART_GLASS, i * 5 + x, y, (byte)0);
			}
		} else {			
			for (i = -3; i <= 3; i++) {
				layerParts.addParticle(LayerParticles.PART_GLASS, x, i * 5 + y, (byte)0);
			}
		}
	}
	
	private void addPartsKey(EntityKey key) {
		for (i = 0; i < 6; i++) {
			layerParts.addParticle(LayerParticles.PART_KEY, key.x, key.y, (byte)0);
		}
	}
	
	private void addPartsPaint(EntityPaint paint) {
		for (i = 0; i < 6; i++) {
			layerParts.addParticle(LayerParticles.PART_STAIN, paint.x, paint.y, paint.paint);
		}
	}
	
	private void addPartStar(EntityStar star) {
		for (i = 0; i < 6; i++) {
			layerParts.addParticle(LayerParticles.PART_STAR, star.x, star.y, (byte)0);
		}
	}
	
	private void addPartsWall(int x, int y) {
		layerParts.addParticle(LayerParticles.PART_WALL, x, y, (byte)0);
	}
	
	/**
	 * Runs once per tick after the player and level have moved. It first handles world bounds and
	 * entity pickups, then the combo countdown, then the item in the player's current cell, and
	 * last a door one step ahead.
	 */
	private void playerGlobalStep() {
		// The lost guard makes leaving the level trigger loseLevel only once.
		if ((!level.lost) && ((player.x < 0) || (player.y < 0) || (player.x > level.fullWidth) || (player.y > level.fullHeight)))		{
			loseLevel();
		}
		
		paintSize = level.paints.size();
		for (i = 0; i < paintSize; i++) {
			paintRef = level.paints.get(i);
			if (Entity.hitTest(paintRef, player)) {
				// Effects play only when the colour changes, but the colour is assigned either
				// way.
				if (player.paint != paintRef.paint) {
					AchievementsCollection.color();
				
					addPartsPaint(paintRef);
					
					sound.playPaintPickup();
					layerItems.fullUpdate();
				}
				
				player.paint = paintRef.paint;
				break;
			}
		}
		
		starSize = level.stars.size();
		for (i = 0; i < starSize; i++) {
			starRef = level.stars.get(i);
			if (Entity.hitTest(starRef, player)) {
				// Removing at i and then breaking keeps the index valid and takes at most one star
				// per tick.
				level.stars.remove(i);
				
				addPartStar(starRef);
				layerItems.fullUpdate();
				
				sound.playStar();
				break;
			}
		}
		
		keySize = level.keys.size();
		for (i = 0; i < keySize; i++) {
			keyRef = level.keys.get(i);
			if (Entity.hitTest(keyRef, player)) {
				level.keys.remove(i);
				level.keysCollected++;
				keysCounter.setCounter(level.keysCollected);
				
				addPartsKey(keyRef);
				layerItems.fullUpdate();
				player.changeDirection();
				
				sound.playKey();
				break;
			}
		}
		
		// cells are 32 pixels wide
		playerCX = player.x / 32;
		playerCY = player.y / 32;
		
		if (!level.lost) {
			if (comboTimer > 1) {
				comboTimer--;
			} else if (comboTimer == 1) {
				comboTimer = 0;
				// This is a triangular bonus of 50 * n(n+1)/2. With three walls: (3+1)*50*3/2 =
				// 300. Multiplying before dividing stays exact because n(n+1) is even.
				scoreAdd = (comboCount + 1) * 50 * comboCount / 2;
				score += scoreAdd;
				updateScore();
				
				// A single painted wall scores silently; only chains longer than one show text and
				// play sound.
				if (comboCount > 1) {
					sound.playCombo();
					comboText.startCombo(comboCount, scoreAdd);
				}
				
				comboCount = 0;
			}
		}
		
		if ((playerCX != lastCellX) || (playerCY != lastCellY)) {
			buttonCD = false;
		}
		
		// The player can be inside the pixel bounds yet outside the cell grid, so the array access
		// needs this check.
		if ((playerCX >= 0) && (playerCX < level.width) && (playerCY >= 0) && (playerCY < level.height)) {
			cellRef = level.cell[playerCX][playerCY];
			
			switch (cellRef.item) {
				case Level.BLOCK_ENTRANCE: // exit
					// level.left counts the walls still unpainted, so the exit works only after
					// the last one, and only once.
					if ((!level.done) && (level.left == 0)) {
						finishLevel();
						
						addPartsBeam(playerCX * 32 + 16, playerCY * 32 + 16);
					}
					break;
				case Level.BLOCK_H_WINDOW: // glass
				case Level.BLOCK_V_WINDOW:
					addPartsGlass((cellRef.item == Level.BLOCK_H_WINDOW), playerCX * 32 + 16, playerCY * 32 + 16);
					
					cellRef.item = Level.BLOCK_NONE;
					
					level.totalCells--;
					layerBlocks.repaint();
					
					sound.playGlass();
					break;
				case Level.BLOCK_MARK: // paintable wall
					switch (cellRef.prop) {
						case Level.PROP_R:
						case Level.PROP_G:
						case Level.PROP_B:
						case Level.PROP_P:
							// A marked wall is painted only when the player carries the matching
							// colour.
							if (player.paint == cellRef.prop) {
								AchievementsCollection.paint();
								
								cellRef.item = Level.BLOCK_PAINTED;
								cellRef.back = Level.BACK_NONE;
								
								paint(playerCX, playerCY);
							}
							break;
					}
					break;
				case Level.BLOCK_BUTTON: // button
					if (!buttonCD) {
						// Button ids in prop are 1-based, hence the index prop - 1.
						level.buttonActive[cellRef.prop - 1] = !level.buttonActive[cellRef.prop - 1];
						addParticlesButton(cellRef.prop);
						layerBlocks.repaint();
						
						player.changeDirection();
						sound.playButton();
						
						buttonCD = true;
					}
					break;
				case Level.BLOCK_PORTAL: // portal
					// The destination is the centre of the paired portal's cell. For example, cell
					// (3,5) gives pixel (112,176).
					if (player.mustPort()) {
						oppositePortal = level.getOppositePortal(playerCX, playerCY);
						addPartsBeam(player.x, player.y);
						
						player.x = level.portals[cellRef.prop - 1][oppositePortal].x * 32 + 16;
						player.y = level.portals[cellRef.prop - 1][oppositePortal].y * 32 + 16;
						
						Viewport.shake(8);
						addPartsBeam(player.x, player.y);
						
						player.changeDirection();
						
						sound.playPortal();
					}
					break;
			}
			
			lastCellX = playerCX;
			lastCellY = playerCY;
			
			// Looks 9 px ahead in the direction of travel. At x=60 moving right this gives
			// (60+9)/32 = 2, one cell beyond the current cell 1, so a door opens before the player
			// enters it.
			playerCX = (player.x + player.signX * 9) / 32;
			playerCY = (player.y + player.signY * 9) / 32;
			
			if ((playerCX >= 0) && (playerCX < level.width) && (playerCY >= 0) && (playerCY < level.height)) {
				cellRef = level.cell[playerCX][playerCY];
				
				// lock ahead of the player
				if (cellRef.item == Level.BLOCK_DOOR) {
					level.cell[playerCX][playerCY].item = Level.BLOCK_NONE;
					layerBlocks.update();
					
					// Opening a door spends one collected key, and the counter is refreshed.
					level.keysCollected--;
					keysCounter.setCounter(level.keysCollected);
					
					player.changeDirection();
					
					sound.playLock();
					
					addPartsDoor(playerCX * 32 + 16, playerCY * 32 + 16);
				}
			}
		}
	}
	
	private void addPartsBeam(int pixelX, int pixelY) {
		layerParts.addParticle(LayerParticles.PART_BEAM, pixelX, pixelY, (byte)0);
	}
	
	/**
	 * Shakes the view and puffs three smoke particles on every wall, corner or ladder cell linked
	 * to the toggled button id.
	 */
	private void addParticlesButton(int prop) {
		Viewport.shake(8);
		
		for (i = 0; i < level.height; i++) {
			for (j = 0; j < level.width; j++) {
				if (level.cell[j][i].prop == prop) {
					switch (level.cell[j][i].item) {
						case Level.BLOCK_WALL:
						case Level.BLOCK_T_RU:
						case Level.BLOCK_T_LU:
						case Level.BLOCK_T_LD:
						case Level.BLOCK_T_RD:
						case Level.BLOCK_LADDER:
							for (k = 0; k < 3; k++) {
								layerParts.addParticle(LayerParticles.PART_SMOKE, j * 32 + 16, i * 32 + 16, (byte)0);
							}
							break;
					}
				}
			}
		}
	}
	
	private void createLevel(Context base) {
		// Picks a random time value that LayerBG uses for the background.
		time = RNG.range(0, 2);
		
		level = new Level(base, levelState);
		// The player spawns at the centre of the entrance cell.
		player = new Player(sound, level, level.entranceX * 32 + 16, level.entranceY * 32 + 16);
		
		// Seeding lastCell with the spawn cell keeps the first tick from counting as a cell
		// change.
		lastCellX = player.x / 32;
		lastCellY = player.y / 32;
		
		Viewport.setLevelBounds(level.width * 32, level.height * 32);
		
		layerParts = new LayerParticles();
		layerBlocks = new LayerBlocks(level);
		layerItems = new LayerItems(level);
		// The background is registered as static; blocks, items, particles and the player are
		// registered as dynamic layers.
		rm.addStatic(new LayerBG(set, time));
		
		rm.addDynamic(layerBlocks);
		rm.addDynamic(layerItems);
		rm.addDynamic(layerParts);
		rm.addDynamic(new LayerPlayer(player));
	}
	
	private void loseLevel() {
		level.lost = true;
		
		sound.playLose();
		
		gameRef.get().loseLevel();
	}
	
	private void finishLevel() {
		level.done = true;
		
		levelState.score = score;
		// Stars earned are three minus those left, so one remaining star gives 2.
		levelState.stars = 3 - level.stars.size();
		
		gameRef.get().finishLevel(levelState.score, levelState.stars);
	}
	
	public LevelState getLevelState() {
		return levelState;
	}
	
	public RenderManager getRenderManager() {
		return rm;
	}
	
	public int getSet() {
		return set;
	}
	
	public Touch getTouch() {
		return touch;
	}
	
	/**
	 * Moves are ignored once the level is finished.
	 */
	public void move(byte direction) {
		if (!level.done) {
			player.move(direction);
		}
	}
	
	private void paint(int cX, int cY) {
		level.left--;
		layerBlocks.repaint();
		
		addPartsWall(cX * 32 + 16, cY * 32 + 16);
		
		comboCount++;
		comboCounter.setCount(comboCount);
		
		if (level.left > 0) {
			comboTimer = COMBO_TIME;
		} else {
			comboTimer = 1;
			sound.playEntrance();
		}
		
		sound.playPaint();
		
		player.changeDirection();
	}
	
	/**
	 * Does nothing unless saveLevel has set "saved". The keys read here mirror those that
	 * saveLevel writes.
	 */
	public void restoreLevel(SharedPreferences save) {
		if (save.getBoolean("saved", false)) {
			level.load(save);
			layerBlocks.repaint();

			player.load(save);
			
			// Locks the list as saveLevel does, so the list is not read while it is being rebuilt.
			synchronized (level.stars) {
				level.stars.clear();
				int starCount = save.getInt("stars", 0);
				
				for (i = 0; i < starCount; i++) {
					level.stars.add(new EntityStar(save.getInt("star.x" + i, 0), save.getInt("star.y" + i, 0)));
				}
			}
			
			level.keysCollected = save.getInt("level.keysCollected", 0);
			
			synchronized (level.keys) {
				level.keys.clear();
				int keyCount = save.getInt("keys", 0);
				
				for (i = 0; i < keyCount; i++) {
					level.keys.add(new EntityKey(save.getInt("key.x" + i, 0), save.getInt("key.y" + i, 0)));
				}
			}
			
			layerItems.fullUpdate();
			
			score = save.getInt("score", 0);
			comboCount = save.getInt("comboCount", 0);
			comboTimer = save.getInt("comboTimer", 0);
		}
	}
	
	/**
	 * Queued input is applied before player.update so a move takes effect on this same tick.
	 * playerGlobalStep runs after both objects have moved.
	 */
	public void update() {
		ticks++;
		wasRedrawn = false;
		
		touch.update();
		
		if (queueMove >= 0) {
			move(queueMove);
			queueMove = -1;
		}
		
		player.update();
		level.update();
		playerGlobalStep();
		
		addPartMove();
	}
	
	/**
	 * Writes everything restoreLevel reads back. Star and key positions are stored as indexed x/y
	 * pairs with a count.
	 */
	public void saveLevel(SharedPreferences.Editor save) {
		level.save(save);
		
		if (music != null) {
			music.save(save);
		}
		
		player.save(save);
		
		save.putBoolean("saved", true);
		
		synchronized (level.stars) {
			save.putInt("stars", level.stars.size());
			for (int i = 0; i < level.stars.size(); i++) {
				EntityStar target = level.stars.get(i);
				save.putInt("star.x" + i, target.x);
				save.putInt("star.y" + i, target.y);
			}
		}
		
		save.putInt("level.keysCollected", level.keysCollected);
		
		synchronized (level.keys) {
			save.putInt("keys", level.keys.size());
			for (int i = 0; i < level.keys.size(); i++) {
				keyRef = level.keys.get(i);
				save.putInt("key.x" + i, keyRef.x);
				save.putInt("key.y" + i, keyRef.y);
			}
		}
		
		save.putInt("score", score);
		save.putInt("comboCount", comboCount);
		save.putInt("comboTimer", comboTimer);
	}

	public void setDrawLock(Object lock) {
		drawLock = lock;
	}

	/**
	 * The empty synchronized block returns only once a draw holding the lock has released it.
	 * setDrawLock must have been called first.
	 */
	public void startLevel(Context baseScene, Bundle save) {
		// waits for a draw in progress to release the lock
		synchronized (drawLock) {
		}
		
		keysCounter.setCounter(level.keysCollected);
		
		System.gc();
	}
	
	public void setComboText(UIComboText text) {
		comboText = text;
	}
	
	/**
	 * Writes the score into positions 0 to 5 for place values 100000 down to 10, with position 3
	 * as a blank separator. Leading zeros become blanks. For example, 1250 becomes "  1 25".
	 */
	public void updateScore() {
		int remaining = score;
		int placeValue = 100000;
		int i = 0;
		boolean digitSeen = false;
		
		// Position 3 neither consumes a place value nor divides it, so six slots cover five
		// digits.
		while (placeValue > 1) {
			// position 3 is a separator and takes no digit
			if (i == 3) {
				scoreText.string[i] = ' ';
				i++;
				continue;
			}
			
			int digit = (remaining / placeValue);
			remaining -= digit * placeValue;
			
			if ((digitSeen) || (digit > 0)) {
				digitSeen = true;
				scoreText.string[i] = (char)('0' + digit);
			} else {
				scoreText.string[i] = ' ';
			}
			
			i++;
			placeValue /= 10;
		}
		
		scoreText.updateText();
	}
	
	public void setScoreText(UIDynamicText text) {
		
		scoreText = text;
	}

	public boolean isDone() {
		return level.done;
	}

	public void setComboCounter(UIComboCounter myComboCounter) {
		comboCounter = myComboCounter;
	}

	public void setLayoutAchievementGet() {
	}
	
	public void setKeyCount() {
	}
	
	public int getScore() {
		return score;
	}

	public void destroyRefs() {
		touch.destroyRefs();
	}

	/**
	 * Stores the direction for the next update, so input is applied on the game tick.
	 */
	public void moveQueue(byte direction) {
		queueMove = direction;
	}

	public boolean isLost() {
		return level.lost;
	}

	public void setKeyCounter(UIKeys keys) {
		keysCounter = keys;
	}

	/**
	 * Pushes the current key count to the on-screen counter.
	 */
	public void updateKeys() {
		keysCounter.setCounter(level.keysCollected);
	}
}
