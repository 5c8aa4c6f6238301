/*
 * Loads the game's sound effects into one SoundPool when built and plays them on request. Each
 * effect is kept as a Sound holding its resource, pool id and play priority. Every play method
 * goes through playSound(), which does nothing while Settings.sound is off. Several effects pick
 * one of two variants at random or vary the playback rate between 0.9 and 1.1, so repeats sound
 * less alike. After release() the pool is gone.
 */
package com.garralio.ninjapainter.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Settings;

public class SoundSystem {
    /**
     * At most 8 sounds play at once on the music stream; the pool's last constructor argument is
     * the sample-rate converter quality.
     */
    private static final int MAX_STREAMS = 8;
    
    /**
     * Passed to SoundPool.play; when every stream is busy, the pool stops the lowest-priority
     * stream first.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_MUSIC = 3;

	public SoundPool soundPool; 

	private AudioManager mgr;
	
	private Sound jump1;
	private Sound jump2;

	private Sound land;
	
	private Sound paint1;
	private Sound paint2;

	private Sound paintItem;
	
	private Sound done;
	private Sound entrance;
	
	private Sound star;
	private Sound glass;
	private Sound lock;
	private Sound lose;
	private Sound key;
	private Sound button;
	private Sound combo;
	
	private Sound portal;
	
	private Sound achievement;
	
	public SoundSystem(Context context) {
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        loadSounds(context);
	}
	
	/**
	 * Plays at equal left and right volume, without looping, at rate tempo (1 is normal speed).
	 * Returns the pool's stream id, or -1 when sound is off or sound is null.
	 */
	public final int playSound(Sound sound, float volume, float tempo) {
		if(Settings.sound && sound != null) {
			return soundPool.play(sound.id, volume, volume, sound.priority, 0, tempo);
		}
		return -1;
	}
		
    private void loadSounds(Context context) {
    	jump1 = load(context, R.raw.jump1, PRIORITY_LOW);
    	jump2 = load(context, R.raw.jump2, PRIORITY_LOW);
    	
    	land = load(context, R.raw.land, PRIORITY_LOW);
    	
    	paint1 = load(context, R.raw.paint1, PRIORITY_NORMAL);
    	paint2 = load(context, R.raw.paint2, PRIORITY_NORMAL);
    	paintItem = load(context, R.raw.paintitem, PRIORITY_NORMAL);
    	
    	star = load(context, R.raw.star, PRIORITY_NORMAL);
    	glass = load(context, R.raw.glass, PRIORITY_NORMAL);
    	lock = load(context, R.raw.lock, PRIORITY_NORMAL);
    	lose = load(context, R.raw.lose, PRIORITY_HIGH);
    	button = load(context, R.raw.button, PRIORITY_NORMAL);
    	key = load(context, R.raw.key, PRIORITY_NORMAL);
    	
    	entrance = load(context, R.raw.entrance, PRIORITY_HIGH);
    	combo = load(context, R.raw.combo, PRIORITY_HIGH);
    	done = load(context, R.raw.done, PRIORITY_HIGH);
    	
    	achievement = load(context, R.raw.achievement, PRIORITY_HIGH);
    	
    	portal = load(context, R.raw.portal, PRIORITY_NORMAL);
    }
    
    /**
     * The pool-level load priority is fixed at 1; the Sound's own priority is applied only at play
     * time.
     */
    public Sound load(Context context, int res, int priority) {
    	Sound ret = new Sound();
    	ret.res = res;
    	ret.id = soundPool.load(context, res, 1);
    	ret.priority = priority;
    	return ret;
    }
    
    public void playAchievement() {
    	playSound(achievement, 1f, 1f);
    }
	
	public void playJump() {
		// Even random values pick jump1 and all other values pick jump2; both play at a random
		// rate from 0.9 to 1.1.
		if(RNG.randomInt() % 2 == 0) {
        	playSound(jump1, 1f, RNG.range(.9f, 1.1f));
		}
        else {
        	playSound(jump2, 1f, RNG.range(.9f, 1.1f));
        }
    }
	
	public void playDone() {
    	playSound(done, 1f, 1f);
	}
	
	public void playPaint() {
		if(RNG.randomInt() % 2 == 0) {
        	playSound(paint1, .9f, RNG.range(.9f, 1.1f));
		}
        else {
        	playSound(paint2, .9f, RNG.range(.9f, 1.1f));
        }		
	}
	
	public void playPaintPickup() {
    	playSound(paintItem, 1f, RNG.range(.9f, 1.1f));
	}
	
	public void playLand() {
		playSound(land, 1f, RNG.range(.9f, 1.1f));
	}
	
	public void playStar() {
    	playSound(star, 1f, 1f);
	}
	
	public void playGlass() {
    	playSound(glass, .7f, RNG.range(.9f, 1.1f));
	}
	
	public void playLock() {
    	playSound(lock, .8f, 1f);
	}
	
	public void playLose() {
    	playSound(lose, 1f, 1f);
	}
	
	public void playKey() {
    	playSound(key, 1f, 1f);
	}
	
	public void playButton() {
    	playSound(button, .9f, 1f);
	}
	
	public void playCombo() {
    	playSound(combo, 1f, 1f);
	}
	
	public void playEntrance() {
    	playSound(entrance, 1f, 1f);
	}
	
	public void playPortal() {
    	playSound(portal, .7f, 1f);
	}
	
	/**
	 * Steps the system music stream, the one the pool plays on, and shows the volume UI.
	 */
	public void lowerVolume() {
		mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
        		AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	public void raiseVolume() {
		mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
        		AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
	
	/**
	 * The pool is set to null after release, so no play or load call may follow.
	 */
	public void release() {
		soundPool.release();
		soundPool = null;		
	}
	
	/**
	 * As an inner class, each Sound is tied to the SoundSystem instance that created it.
	 */
	public class Sound {
		public int res;
		public int id;
	    public int priority;
	}
}
