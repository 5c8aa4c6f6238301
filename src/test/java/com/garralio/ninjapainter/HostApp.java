package com.garralio.ninjapainter;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: the music's data sources get a MediaInfo before App opens
 * them, as a device's media player would play them.
 */
public class HostApp extends App {
	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		super.onCreate();
	}
}
