/*
 * Moves the player through a grid of 32-pixel cells in straight runs. move() picks a direction,
 * countDestination() scans cell by cell until setDestination() finds the first block that stops or
 * redirects the run, and update() then steps 8 pixels per call (16 when the first cell ahead is an
 * active ladder) until the stored destination is reached. On arrival update() acts on the
 * destination type: it may stop the player, turn it and scan again, hide it after the finish
 * animation, or raise a flag that mustPort() hands out once. Destinations are cell centres (cell *
 * 32 + 16), so a run from a cell centre covers whole cells and its 8- or 16-pixel steps hit the
 * destination exactly. Each update also eases the shared Viewport toward a point ahead of the
 * player, and save()/load() persist the run state in SharedPreferences.
 */
package com.garralio.ninjapainter.game;

import android.content.SharedPreferences;

import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.game.anim.AnimPlayerFinish;
import com.garralio.ninjapainter.game.anim.AnimPlayerLadder;
import com.garralio.ninjapainter.game.anim.AnimPlayerLadderJump;
import com.garralio.ninjapainter.game.anim.AnimPlayerLanding;
import com.garralio.ninjapainter.game.anim.AnimPlayerRolling;
import com.garralio.ninjapainter.game.anim.AnimPlayerStand;
import com.garralio.ninjapainter.game.anim.GameAnimation;
import com.garralio.ninjapainter.gfx.buffer.PlayerBuffer;
import com.garralio.ninjapainter.utils.Utils;

public class Player extends Entity {
	/**
	 * Direction codes stored in dir; move() and changeDirection() turn them into step vectors.
	 */
	public static final byte RIGHT		= 3;
	public static final byte LEFT		= 2;
	public static final byte DOWN		= 1;
	public static final byte UP			= 0;	

	/**
	 * Kinds of destination found by setDestination(); update() switches on them once the player
	 * reaches destX/destY.
	 */
	private static final byte TYPE_WALL		= 0;
	private static final byte TYPE_T_UP		= 1;
	private static final byte TYPE_T_DOWN	= 2;
	private static final byte TYPE_T_LEFT	= 3;
	private static final byte TYPE_T_RIGHT	= 4;
	private static final byte TYPE_LADDER	= 5;
	private static final byte TYPE_DOOR		= 6;
	private static final byte TYPE_FINISH	= 7;
	private static final byte TYPE_LOST		= 8;
	private static final byte TYPE_PORTAL	= 9;
	
	/**
	 * Indexes into anims and buffers; both arrays are filled in parallel, so one index selects
	 * both.
	 */
	private static final int ANIM_STAND			= 0;
	private static final int ANIM_ROLLING		= 1;
	private static final int ANIM_LANDING		= 2;
	private static final int ANIM_LADDER		= 3;
	private static final int ANIM_LADDER_JUMP	= 4;
	private static final int ANIM_FINISH		= 5;
	
	/**
	 * Pixels per update along one axis; a cell is 32 px, so a plain run takes 4 updates per cell.
	 */
	private static final int speed = 8;
	
	private int startCellX, startCellY;
	private int viewportCenterX, viewportCenterY;
	
	/**
	 * Set only by setDestinationPre/setDestinationCustom, together with destX/destY.
	 */
	private byte destinationType;
	public int moveX, moveY;
	private int destX, destY;
	public byte dir;
	/**
	 * Unit direction (-1, 0 or 1) of moveX/moveY, used to step through cells while scanning.
	 */
	public int signX, signY;
	public boolean move;
	public byte paint;
	
	/**
	 * Cleared by move() and set again after the first plain step, so each run counts at most one
	 * jump achievement.
	 */
	public boolean addedJumps = true;
	public boolean visible = true;
	
	private int animIndex;
	private GameAnimation[] anims;
	public PlayerBuffer buffer;
	private PlayerBuffer[] buffers;
	
	/**
	 * Raised on reaching a portal and cleared by mustPort().
	 */
	private boolean mustPort;
	
	private SoundSystem sound;
	
	private Level level;
	
	public Player(SoundSystem sound, Level level, int x, int y) {
		this.sound = sound;
		this.x = x; this.y = y;
		this.level = level;
		move = false;
		dir = DOWN;
		paint = EntityPaint.NONE;
		width = 30;
		height = 30;
		anims = new GameAnimation[6];
		buffers = new PlayerBuffer[6];
		
		anims[ANIM_STAND] = new AnimPlayerStand();
		buffers[ANIM_STAND] = new PlayerBuffer(anims[ANIM_STAND]);
		
		anims[ANIM_ROLLING] = new AnimPlayerRolling();
		buffers[ANIM_ROLLING] = new PlayerBuffer(anims[ANIM_ROLLING]);
		
		anims[ANIM_LADDER] = new AnimPlayerLadder();
		buffers[ANIM_LADDER] = new PlayerBuffer(anims[ANIM_LADDER]);
		
		// Three animations chain on their own end: the ladder jump settles into the ladder pose,
		// landing into standing, and finish stops and hides the player.
		anims[ANIM_LADDER_JUMP] = new AnimPlayerLadderJump() {
			protected void onAnimationEnd() {
				Player.this.setAnimation(ANIM_LADDER);
			}
		};
		buffers[ANIM_LADDER_JUMP] = new PlayerBuffer(anims[ANIM_LADDER_JUMP]);
		
		anims[ANIM_LANDING] = new AnimPlayerLanding() {
			protected void onAnimationEnd() {
				Player.this.setAnimation(ANIM_STAND);
			}
		};
		buffers[ANIM_LANDING] = new PlayerBuffer(anims[ANIM_LANDING]);
		
		anims[ANIM_FINISH] = new AnimPlayerFinish() {
			protected void onAnimationEnd() {
				stop();
				Player.this.visible = false;
			}
		};
		buffers[ANIM_FINISH] = new PlayerBuffer(anims[ANIM_FINISH]);
		
		setAnimation(ANIM_STAND);
	}
	
	/**
	 * Called once per frame. The checks run in order: the step that will reach the destination,
	 * then arrival itself, then a plain step, so arrival is handled on the update after the last
	 * step.
	 */
	public void update() {
		anim.update();
		
		moveViewport();
		
		if(move) {
			// The next step reaches the destination, so the landing or ladder-jump animation
			// starts now and plays as the player arrives.
			if(x + moveX == destX && y + moveY == destY) {
				switch(destinationType) {
					case TYPE_WALL:
						setAnimation(ANIM_LANDING);
						break;
						
					case TYPE_LADDER:
						setAnimation(ANIM_LADDER_JUMP);
						break;
				}
				step();
			}
			else if(x == destX && y == destY) {
				// The player stands on the destination; its type decides whether the run stops,
				// turns or halts with move still set.
				switch(destinationType) {
					case TYPE_WALL:
						collideWall();
						break;
						
					case TYPE_LADDER:
						collideLadder(false);
						break;
						
					// A turn blocked at once leaves the destination here, and the next update stops.
					case TYPE_T_UP:
						changeDirection(Player.UP);
						if(x != destX || y != destY) step();
						break;
						
					case TYPE_T_DOWN:
						changeDirection(Player.DOWN);
						if(x != destX || y != destY) step();
						break;
						
					case TYPE_T_LEFT:
						changeDirection(Player.LEFT);
						if(x != destX || y != destY) step();
						break;
						
					case TYPE_T_RIGHT:
						changeDirection(Player.RIGHT);
						if(x != destX || y != destY) step();
						break;
						
					case TYPE_LOST:
						// Beyond the grid edge the player halts here with a zero step, while move
						// stays set.
						moveX = 0; moveY = 0;
						break;
						
					case TYPE_FINISH:
						// Clearing move lets move() accept input again; the finish animation's end
						// callback hides the player.
						move = false;
						setAnimation(ANIM_FINISH);
						break;
						
					case TYPE_PORTAL:
						// Only flagged here; mustPort() reads and clears the flag.
						mustPort = true;
						break;
				}
			}
			else {
				step();
				// Runs on a run's first plain step; a run that is blocked at once never steps and
				// counts no jump.
				if(!addedJumps) {
					AchievementsCollection.jump();
					addedJumps = true;
				}
			}
		}
	}
		
	private void step() {
		x += moveX;
		y += moveY;
	}
	
	/**
	 * If the neighbouring cell in the run's direction is a ladder that is either always on (prop
	 * 0) or whose button prop - 1 is active, moves the player one cell onto it and starts the
	 * ladder jump. Returns false when that cell lies outside the grid.
	 */
	private boolean checkLadder() {
		try {
			if(level.cell[(x / 32) + signX][(y / 32) + signY].item == Level.BLOCK_LADDER
					&& (level.cell[(x / 32) + signX][(y / 32) + signY].prop == 0
					|| level.buttonActive[level.cell[(x / 32) + signX][(y / 32) + signY].prop - 1])) {
				x += signX * 32;
				y += signY * 32;
				collideLadder(true);
				return true;
			}
		}
		catch(ArrayIndexOutOfBoundsException ex) {
		}
		return false;
	}
	
	/**
	 * True when at least one key is collected and the neighbouring cell ahead is a door; a
	 * neighbour outside the grid gives false.
	 */
	private boolean checkDoor() {
		try {
			if(level.keysCollected > 0 && level.cell[(x / 32) + signX][(y / 32) + signY].item == Level.BLOCK_DOOR) {
				openDoor();
				return true;
			}
		}
		catch(ArrayIndexOutOfBoundsException ex) {
		}
		return false;
	}
	
	private void openDoor() {
	}
	
	/**
	 * Ends the run on arrival. On a ladder cell the player faces down, and a roll becomes the
	 * ladder pose. Elsewhere the player stands, unless the landing animation started one step
	 * earlier is running; then that animation keeps playing, its end callback switches to
	 * standing, and the landing sound plays.
	 */
	private void collideWall() {
		move = false;
		switch(level.cell[x / 32][y / 32].item) {
			case Level.BLOCK_LADDER:
				dir = DOWN;
				if(animIndex == ANIM_ROLLING)
					setAnimation(ANIM_LADDER);
				break;
				
			default:				// zeme
				if(animIndex != ANIM_LANDING) {
					setAnimation(ANIM_STAND);
				}
				else {
					sound.playLand();
				}
				break;
		}
	}
	
	/**
	 * changeAnim is true only from checkLadder, because update() already starts the ladder jump
	 * one step before arrival.
	 */
	private void collideLadder(boolean changeAnim) {
		dir = DOWN;
		if(changeAnim) {
			setAnimation(ANIM_LADDER_JUMP);
		}
		move = false;
	}
	
	/**
	 * Keeps animIndex, anim and buffer in step and restarts the animation from its first frame,
	 * even when newAnim is the current index.
	 */
	private void setAnimation(int newAnim) {
		this.animIndex = newAnim;
		anim = anims[animIndex];
		buffer = buffers[animIndex];
		anim.rewind();
	}
		
	/**
	 * Ignored while a run is in progress. An unknown dir code leaves the old moveX/moveY. The jump
	 * sound plays only when the scan yields a destination other than the current position.
	 */
	public void move(byte dir) {
		if(move == false) {
			addedJumps = false;
			this.dir = dir;
			move = true;
	    	switch(dir) {
	    		case UP:
	    			moveX = 0; moveY = -speed;
	    			break;
	    			
	    		case DOWN:
	    			moveX = 0; moveY = speed;
	    			break;
	    			
	    		case RIGHT:
	    			moveX = speed; moveY = 0;
	    			break;
	    			
	    		case LEFT:
	    			moveX = -speed; moveY = 0;
	    			break;
	    	}
	    	
    		signX = Utils.sign(moveX);
    		signY = Utils.sign(moveY);
    		countDestination(true);
    		
    		if(destX != x || destY != y) {
    			sound.playJump();
    		}
		}
	}
	
	/**
	 * justStarted is true only from move(); turns pass false, so a run redirected by a T block
	 * keeps speed 8 even next to a ladder.
	 */
	private void countDestination(boolean justStarted) {
		startCellY = y / 32;
		startCellX = x / 32;
		// When the first cell ahead is an active ladder, this move runs at 16 px per update. At the
		// grid's edge there is no cell ahead, and the scan below finds the lost destination.
		try {
			if(justStarted && (level.cell[(x / 32) + signX][(y / 32) + signY].item == Level.BLOCK_LADDER
						&& (level.cell[(x / 32) + signX][(y / 32) + signY].prop == 0
						|| level.buttonActive[level.cell[(x / 32) + signX][(y / 32) + signY].prop - 1]))) {
				moveX *= 2;
				moveY *= 2;
			}
		}
		catch(ArrayIndexOutOfBoundsException ex) {
		}
		
		checkDoor();

		// setAnimation rewinds, so a run that is already rolling, for example after a turn, keeps
		// its frames.
		if(animIndex != ANIM_ROLLING)
			setAnimation(ANIM_ROLLING);

		// Scans along x when moving horizontally, otherwise along y. The loops have no bound; they
		// end because a cell off the grid makes setDestination catch the index error and return
		// true.
		if(Math.abs(signX) == 1)
			for(int i = startCellX + signX;; i += signX) {
				if(setDestination(i, startCellY))
					break;
			}
		else
			for(int i = startCellY + signY;; i += signY) {
				if(setDestination(startCellX, i))
					break;
			}
	}
	
	/**
	 * Returns true when cell (cX, cY) ends the scan, after setting the destination; false lets the
	 * scan pass over it. For blocks with a prop, 0 means always active and any other value n means
	 * active while buttonActive[n - 1] is set, so inactive walls, T blocks and ladders are passed
	 * over.
	 */
	private boolean setDestination(int cX, int cY) {
		boolean retValue = false;
		try {
			switch(level.cell[cX][cY].item) {
				case Level.BLOCK_WALL:
					if(level.cell[cX][cY].prop == 0
							|| level.buttonActive[level.cell[cX][cY].prop - 1]) {
						setDestinationPre(Player.TYPE_WALL, cX, cY);
						retValue = true;
					}
					break;
					
				case Level.BLOCK_ENTRANCE:		// finish, only once nothing is left
					if(level.left == 0 && !level.done) {
						setDestinationCustom(Player.TYPE_FINISH, cX, cY);
						retValue = true;
					}
					break;
					
				case Level.BLOCK_T_RU:
					if(level.cell[cX][cY].prop == 0
							|| level.buttonActive[level.cell[cX][cY].prop - 1]) {
						// Moving up or right stops before this block; moving down turns right on
						// it, and moving left turns up.
						switch (dir) {
						case Player.UP:
						case Player.RIGHT:
							setDestinationPre(Player.TYPE_WALL, cX, cY);
							retValue = true;
							break;

						case Player.DOWN:
							setDestinationCustom(Player.TYPE_T_RIGHT, cX, cY);
							retValue = true;
							break;

						case Player.LEFT:
							setDestinationCustom(Player.TYPE_T_UP, cX, cY);
							retValue = true;
							break;
						}
					}
					break;
					
				case Level.BLOCK_T_LU:
					if(level.cell[cX][cY].prop == 0
							|| level.buttonActive[level.cell[cX][cY].prop - 1]) {
						// Moving up or left stops before it; moving down turns left on it, and
						// moving right turns up.
						switch (dir) {
						case Player.UP:
						case Player.LEFT:
							setDestinationPre(Player.TYPE_WALL, cX, cY);
							retValue = true;
							break;

						case Player.DOWN:
							setDestinationCustom(Player.TYPE_T_LEFT, cX, cY);
							retValue = true;
							break;

						case Player.RIGHT:
							setDestinationCustom(Player.TYPE_T_UP, cX, cY);
							retValue = true;
							break;
						}
					}
					break;
					
				case Level.BLOCK_T_LD:
					if(level.cell[cX][cY].prop == 0
							|| level.buttonActive[level.cell[cX][cY].prop - 1]) {
						// Moving down or left stops before it; moving up turns left on it, and
						// moving right turns down.
						switch (dir) {
						case Player.UP:
							setDestinationCustom(Player.TYPE_T_LEFT, cX, cY);
							retValue = true;
							break;

						case Player.DOWN:
						case Player.LEFT:
							setDestinationPre(Player.TYPE_WALL, cX, cY);
							retValue = true;
							break;

						case Player.RIGHT:
							setDestinationCustom(Player.TYPE_T_DOWN, cX, cY);
							retValue = true;
							break;
						}
					}
					break;
					
				case Level.BLOCK_T_RD:
					if(level.cell[cX][cY].prop == 0
							|| level.buttonActive[level.cell[cX][cY].prop - 1]) {
						// Moving down or right stops before it; moving up turns right on it, and
						// moving left turns down.
						switch (dir) {
						case Player.UP:
							setDestinationCustom(Player.TYPE_T_RIGHT, cX, cY);
							retValue = true;
							break;

						case Player.DOWN:
						case Player.RIGHT:
							setDestinationPre(Player.TYPE_WALL, cX, cY);
							retValue = true;
							break;

						case Player.LEFT:
							setDestinationCustom(Player.TYPE_T_DOWN, cX, cY);
							retValue = true;
							break;
						}
					}
					break;
					
				case Level.BLOCK_LADDER:		// ladder
					if(level.cell[cX][cY].prop == 0
							|| level.buttonActive[level.cell[cX][cY].prop - 1]) {
						setDestinationCustom(Player.TYPE_LADDER, cX, cY);
						retValue = true;
					}
					break;
					
				case Level.BLOCK_DOOR:	// door, blocks while no key is collected
					// With a key collected, the scan passes on through the door cell.
					if(level.keysCollected == 0) {
						setDestinationPre(Player.TYPE_WALL, cX, cY);
						retValue = true;
					}
					break;
					
				case Level.BLOCK_PORTAL:	// portal
					// Portals end the scan on the portal cell whatever their prop.
					setDestinationCustom(Player.TYPE_PORTAL, cX, cY);
					retValue = true;
					break;
			}
		}
		catch(ArrayIndexOutOfBoundsException ex) {
			// The destination lies one cell past the first cell off the grid. For example, moving
			// right on a grid with columns 0 to 9, column 10 throws and destX = 11 * 32 + 16 =
			// 368.
			setDestinationCustom(Player.TYPE_LOST, cX + signX, cY + signY);
			retValue = true;
		}
		return retValue;
	}
	
	/**
	 * The player stops in the cell before the blocking one. For example, moving right (signX = 1)
	 * into a wall at column 5 gives destX = 4 * 32 + 16 = 144.
	 */
	private void setDestinationPre(byte type, int cX, int cY) {
		this.destinationType = type;
		destX = (cX - signX) * 32 + 16;
		destY = (cY - signY) * 32 + 16;
	}
	
	/**
	 * The player ends on the cell itself. Column 5 gives destX = 5 * 32 + 16 = 176.
	 */
	private void setDestinationCustom(byte type, int cX, int cY) {
		this.destinationType = type;
		destX = cX * 32 + 16;
		destY = cY * 32 + 16;
	}
	
	/**
	 * Unless the view is being panned, moves the viewport a fifth of the way toward a target two
	 * steps ahead of the player, so it eases in. With the view centre 100 px short of the target
	 * it moves 20 px, then 16 on the next update, and so on. The centre is converted to world
	 * pixels by dividing by Viewport.scale.
	 */
	private void moveViewport() {
		if(Viewport.pan == false) {
			viewportCenterX = (int) (Viewport.x / Viewport.scale + Viewport.width / Viewport.scale / 2f);
			viewportCenterY = (int) (Viewport.y / Viewport.scale + Viewport.height / Viewport.scale / 2f);

			Viewport.toX = x + moveX * 2;
			Viewport.toY = y + moveY * 2;

			Viewport.x += (Viewport.toX - viewportCenterX) / 5f;
			Viewport.y += (Viewport.toY - viewportCenterY) / 5f;

			Viewport.checkBounds();
		}
	}

	/**
	 * Points the run in dir and rescans from the current position without the ladder speed-up.
	 */
	private void changeDirection(byte dir) {
		this.dir = dir;
    	switch(dir) {
    		case UP:
    			moveX = 0; moveY = -speed;
    			break;
    			
    		case DOWN:
    			moveX = 0; moveY = speed;
    			break;
    			
    		case RIGHT:
    			moveX = speed; moveY = 0;
    			break;
    			
    		case LEFT:
    			moveX = -speed; moveY = 0;
    			break;
    	}
    	
		signX = Utils.sign(moveX);
		signY = Utils.sign(moveY);
		countDestination(false);
	}
	
	/**
	 * Stores the run state under player.* keys; mustPort and the animation frame are not saved.
	 */
	public void save(SharedPreferences.Editor editor) {
		editor.putInt("player.x", x);
		editor.putInt("player.y", y);
		editor.putInt("player.moveX", moveX);
		editor.putInt("player.moveY", moveY);
		editor.putInt("player.dir", dir);
		editor.putBoolean("player.move", move);
		editor.putBoolean("player.addedJumps", addedJumps);
		editor.putBoolean("player.visible", visible);
		
		editor.putInt("player.destinationType", destinationType);
		editor.putInt("player.dX", destX);
		editor.putInt("player.dY", destY);
		
		editor.putInt("player.paint", paint);
		
		// Animations are saved as three codes: standing (also used for landing) as 0, rolling
		// (also used for finish) as 1, and ladder (also used for ladder jump) as 2. Transient
		// animations therefore reload in their resting form.
		switch(animIndex) {
			case ANIM_STAND:
			case ANIM_LANDING: editor.putInt("player.anim", ANIM_STAND); break;
			case ANIM_LADDER:
			case ANIM_LADDER_JUMP: editor.putInt("player.anim", 2); break;
			default: editor.putInt("player.anim", ANIM_ROLLING); break;
		}
	}
	
	/**
	 * Each key falls back to the current field value, except visible, which defaults to true;
	 * signX/signY are rebuilt from the loaded step vector.
	 */
	public void load(SharedPreferences prefs) {
		x = prefs.getInt("player.x", x);
		y = prefs.getInt("player.y", y);
		moveX = prefs.getInt("player.moveX", moveX);
		moveY = prefs.getInt("player.moveY", moveY);
		signX = Utils.sign(moveX);
		signY = Utils.sign(moveY);
		dir = (byte) prefs.getInt("player.dir", dir);
		move = prefs.getBoolean("player.move", move);
		addedJumps = prefs.getBoolean("player.addedJumps", addedJumps);
		visible = prefs.getBoolean("player.visible", true);

		destinationType = (byte) prefs.getInt("player.destinationType", destinationType);
		destX = prefs.getInt("player.dX", destX);
		destY = prefs.getInt("player.dY", destY);
		
		paint = (byte) prefs.getInt("player.paint", paint);

		// Code 2 here is the saved ladder code, not ANIM_LANDING; any other code leaves the
		// current animation unchanged.
		switch(prefs.getInt("player.anim", 0)) {
			case ANIM_STAND: setAnimation(ANIM_STAND); break;
			case ANIM_ROLLING: setAnimation(ANIM_ROLLING); break;
			case 2: setAnimation(ANIM_LADDER); break;
		}
	}

	public int getIndexFrame() {
		return anim.getIndexFrame();
	}

	/**
	 * Recomputes the step and destination for the current dir from the current position, without
	 * the ladder speed-up.
	 */
	public void changeDirection() {
		changeDirection(dir);
	}

	/**
	 * Returns true once per portal arrival and clears the flag, so an immediate second call
	 * returns false.
	 */
	public boolean mustPort() {
		boolean mustPort = false;
		if(this.mustPort) {
			mustPort = true;
			this.mustPort = false;
		}
		return mustPort;
	}
}
