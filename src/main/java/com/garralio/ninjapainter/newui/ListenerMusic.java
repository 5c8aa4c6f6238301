package com.garralio.ninjapainter.newui;

import android.content.Context;

import com.garralio.ninjapainter.game.MusicSystem;
import com.garralio.ninjapainter.utils.Settings;

import java.lang.ref.WeakReference;

/**
 * Toggles Settings.music and loads or releases music through weakly held references.
 */
public class ListenerMusic implements UIOnClickListener {
	
	private WeakReference<Context>ref;
	private WeakReference<MusicSystem>mRef;
	private boolean inGame;
	
	public ListenerMusic(Context context, MusicSystem mSystem, boolean game) {
		inGame = game;
		ref = new WeakReference<Context>(context);
		mRef = new WeakReference<MusicSystem>(mSystem);
	}
	@Override
	public void onClick() {
		try {
			// The flag flips first; if a reference has been cleared, the exception is caught and
			// the flag stays flipped.
			Settings.music = !Settings.music;
			
			if(Settings.music) {
				mRef.get().loadMusic(ref.get());
				// In game, music is loaded here but not started.
				if(!inGame)mRef.get().startMusic();
			}
			else {
				mRef.get().release();
			}
		}
		catch(Exception e) {
			
		}
	}
}
