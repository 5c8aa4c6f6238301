/*
 * Sets up process-wide state once when the application starts: display density and screen size
 * class go into the static Screen and Settings holders, then RNG, achievements, the menu
 * background, the shared music and sound systems, the locale and the string table are initialised
 * in that order. Activities reach the music and sound objects through the getters after casting
 * getApplication(). Static fields also carry build flags, the store platform and a counter that
 * gates how often ads may be shown.
 */
package com.garralio.ninjapainter;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.game.MusicSystem;
import com.garralio.ninjapainter.game.SoundSystem;
import com.garralio.ninjapainter.utils.RNG;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.StringCollection;

import java.util.Locale;

public class App extends Application {
	
	public enum StorePlatform {
		Amazon ("http://games.example/get/?id=np&os=amz"),
		SlideMe ("http://games.example/get/?id=np&os=sld"),
		GooglePlay ("https://play.google.com/store/apps/details?id=com.garralio.ninjaminer");
		
		private String link;
		StorePlatform(String link) {this.link = link;}
		
		public String getLink() {return link;}
	}
	
	public static final int RU = 0, EN = 1;
	public static final boolean fullVersion = false;
	public static final boolean adsOn = true;
	public static final StorePlatform platform = StorePlatform.GooglePlay;
	
	public static int locale;
	/**
	 * Shared lock; the game loop in NinjaPainterActivity holds it around each sub-activity update.
	 */
	public static Object synch = new Object();
	public static Activity adActivity;
	public static int adBalance = 2;
	/**
	 * Returns true on every second call: from adBalance 2, the first call drops it to 1 and
	 * returns false, and the second drops it to 0, resets it to 2 and returns true.
	 */
	public static boolean canShowAd() {
		adBalance--;
		if(adBalance <= 0) {
			adBalance = 2;
			return true;
		}
		return false;
	}
	
	private MusicSystem music;
	private SoundSystem sound;
	
	public MusicSystem getMusicSystem() { return music; }
	public SoundSystem getSound() { return sound; }
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Restarts the ad counter whenever the process is created, since the static field outlives
		// no process.
		adBalance = 2;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		
		
		Settings.density = density;
		Screen.density = density;
		Settings.densityDPI = dm.densityDpi;
		// Keeps only the screen size class bits of screenLayout.
		Screen.size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		RNG.init();
		
		AchievementsCollection.init(getApplicationContext());
		
		Settings.menuBackground = RNG.range(1, 4);
		
		music = new MusicSystem();
		music.loadMusic(this);
		
		sound = new SoundSystem(getApplicationContext());
		
		// Only a Russian default language selects RU; every other language falls back to EN.
		if(Locale.getDefault().getLanguage().equals("ru")) locale = RU;
		else locale = EN;
		
		StringCollection.load(getResources());
	}
	
}
