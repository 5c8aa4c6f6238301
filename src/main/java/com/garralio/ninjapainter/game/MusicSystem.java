/*
 * Plays one looping background track chosen from six assets, avoiding an immediate repeat of the
 * previous track. The track index and playback position can be saved to and restored from either a
 * Bundle or SharedPreferences, and restoring reopens the same track at that position. Every load
 * first releases the current player, and when the music setting is off no player is kept, so stop,
 * pause, start and save then do nothing.
 */
package com.garralio.ninjapainter.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Settings;

public class MusicSystem 
{
	private MediaPlayer mp = null;
	private int position;
	private int index;
	/**
	 * Index of the last track loaded; the random pick compares against it to avoid playing the
	 * same track twice in a row.
	 */
	private int prevIndex = -1;
	
	public void stopMusic()
	{
		if(mp != null) mp.stop();
	}
	
	public void pauseMusic()
	{
		if(mp != null && mp.isPlaying()) mp.pause();
	}
	public void startMusic()
	{
		if(Settings.music && mp != null) mp.start();	
	}
	public void loadMusic(Context context)
	{
		index = RNG.range(0, 5);
		if(index == prevIndex)
		{
			// A repeat is shifted one track up or down, and the bounds checks below wrap it, so a
			// repeat of 0 shifted down becomes 5.
			index = (RNG.randomBoolean()) ? (index + 1) : (index - 1);
		}
		if(index < 0) index = 5;
		if(index > 5) index = 0;
		prevIndex = index;
		loadMusic(context, index, 0);
	}
	public void loadMusic(Context context, int index, int position)
	{
		release();
		if(!Settings.music)
		{
			mp = null;
			return;
		}
		this.index = index;
		prevIndex = index;
		// Makes up to three attempts to open and prepare the asset; if all three fail, mp stays
		// non-null but unprepared.
		for(int i = 0; i < 3; i++)
		{
			try
			{
				mp = new MediaPlayer();
				mp.reset();
				// Track index 0 to 5 maps to music1.mp3 to music6.mp3.
				AssetFileDescriptor adf = context.getAssets().openFd("music/music" + (index + 1) + ".mp3");
				mp.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getLength());
				adf.close();
				mp.prepare();
				mp.setLooping(true);
				mp.seekTo(position);
				return;
			}
			catch(Exception e)
			{
				continue;
			}
		}
	}
	public void release()
	{
		if(mp != null)
		{
			try
			{
				mp.stop();
				mp.release();
				mp = null;
			}
			catch(Exception e)
			{
				
			}
		}	
	}
	
	public void load(Context context, Bundle bundle)
	{
		if(bundle == null)
		{
			// With no bundle, a player that already exists keeps playing its current track.
			if(mp == null)
			{
				loadMusic(context);
			}
		}
		else
		{
			index = bundle.getInt("musicIndex", RNG.range(0, 5));
			prevIndex = index;
			position = bundle.getInt("musicPosition", 0);
			loadMusic(context, index, position);
		}
	}
	public void loadLevel(Context context, SharedPreferences save)
	{
		if(save == null)
		{
			loadMusic(context);
		}
		else
		{
			index = save.getInt("musicIndex", RNG.range(0, 5));
			prevIndex = index;
			position = save.getInt("musicPosition", 0);
			loadMusic(context, index, position);
		}
	}
	
	public void save(SharedPreferences.Editor editor)
	{
		// Nothing is written while no player exists, so a later restore falls back to a random
		// track at position 0.
		if(mp != null)
		{
			editor.putInt("musicIndex", index);
			editor.putInt("musicPosition", mp.getCurrentPosition());
		}
	}
}
