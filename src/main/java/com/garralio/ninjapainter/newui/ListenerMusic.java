/*
 * Toggles the global music setting on each click. Turning music on loads it through the weakly
 * held music system and context, and outside a game also starts playback. Turning it off releases
 * the music system.
 */
package com.garralio.ninjapainter.newui;

import android.content.Context;

import com.garralio.ninjapainter.game.MusicSystem;
import com.garralio.ninjapainter.utils.Settings;

import java.lang.ref.WeakReference;

public class ListenerMusic implements UIOnClickListener {
	
	private WeakReference<Context>contextRef;
	private WeakReference<MusicSystem>musicSystemRef;
	private boolean inGame;
	
	public ListenerMusic(Context context, MusicSystem musicSystem, boolean inGame) {
		this.inGame = inGame;
		contextRef = new WeakReference<Context>(context);
		musicSystemRef = new WeakReference<MusicSystem>(musicSystem);
	}
	@Override
	public void onClick() {
		try {
			// The flag is flipped first, so the branch below acts on the new value.
			Settings.music = !Settings.music;
			
			if(Settings.music) {
				musicSystemRef.get().loadMusic(contextRef.get());
				// In a game, music is only loaded here and not started.
				if(!inGame)musicSystemRef.get().startMusic();
			}
			else {
				musicSystemRef.get().release();
			}
		}
		catch(Exception e) {
			
		}
	}
}
