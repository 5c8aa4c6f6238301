/*
 * Hosts the whole game in one Android activity that swaps between sub-activities (logo, menus,
 * level select, game, achievements) and drives the current one from a background loop thread.
 * onResume restores the saved sub-activity id and set/level from the "NinjaPainterActivityState"
 * preferences and starts the loop, which builds the sub-activity through runActivity and calls its
 * onUpdate each frame; onPause stops the loop and saves. Key events go to the current
 * sub-activity, and interstitial ads are loaded in onCreate and shown through showInterstitial.
 */
package com.garralio.ninjapainter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.game.Game;
import com.garralio.ninjapainter.game.MusicSystem;
import com.garralio.ninjapainter.game.SoundSystem;
import com.garralio.ninjapainter.gfx.NinjaPainterView;
import com.garralio.ninjapainter.subactivities.SAAchievements;
import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.subactivities.SALevelSelect;
import com.garralio.ninjapainter.subactivities.SALogo;
import com.garralio.ninjapainter.subactivities.SAMainMenu;
import com.garralio.ninjapainter.subactivities.SASetSelect;
import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NinjaPainterActivity extends Activity implements Runnable {
	
	private static final String TAG = "NinjaPainterActivity";
	
	private SActivity activity;
	private NinjaPainterView view;
	
	public MusicSystem music;
	public SoundSystem sound;
	
	private SharedPreferences savedState;
	
	public static final byte SA_LOGO = 0, SA_MAIN_MENU = 1, SA_SET_SELECT = 2, SA_LEVEL_SELECT = 3, SA_GAME = 4, SA_ACHIEVEMENTS = 5;
	/**
	 * Id of the running sub-activity; save stores it under "activity" and onResume reads it back,
	 * defaulting to the main menu.
	 */
	private byte currentActivity = SA_LOGO;
	
	/**
	 * Written on the UI thread in onResume/onPause and read by the loop thread, hence volatile.
	 */
	private volatile boolean running = false;
	private Thread loop;
	
	/**
	 * Target frame length in ms; runActivity resets it to 25 and only the game sub-activity
	 * replaces it with Game.DELAY.
	 */
	private static byte frameDelay = 25;
	
	/**
	 * Each call opens a new editor on the private state file; nothing is written until commit is
	 * called on it.
	 */
	public SharedPreferences.Editor getStateEditor() {
		return getSharedPreferences("NinjaPainterActivityState", MODE_PRIVATE).edit();
	}
	
	//ADS
	private InterstitialAd adExit;
	private InterstitialAd adMain;
	
	private Runnable hideAd = new Runnable() { public void run() { } };
    private Runnable showAd = new Runnable() { public void run() {} };
    public void postHideAd() {}
    public void postShowAd() {}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        
        // Screen.width always gets the longer side, so a 720x1280 portrait report becomes width
        // 1280, height 720; setScreen below still receives the raw values.
        if(width > height) {
        	Screen.width = width;
        	Screen.height = height;
        } else {
        	Screen.width = height;
        	Screen.height = width;
        }
        
		music = ((App)getApplication()).getMusicSystem();
		sound = ((App)getApplication()).getSound();
		
		Settings.loadSettings(this);
		Screen.setScreen(width,height);
		
		setContentView(R.layout.main);
        
        view = (NinjaPainterView)findViewById(R.id.ninjaPainterView);
        
        adExit = new InterstitialAd(this);
        adExit.setAdUnitId(getString(R.string.adMobEndGameInterstitial));
    	adExit.loadAd(new AdRequest.Builder().build());
    	
    	adMain = new InterstitialAd(this);
    	adMain.setAdUnitId(getString(R.string.adMobEndGameInterstitial));
    	adMain.loadAd(new AdRequest.Builder().build());
    	// Requests a fresh ad both when one opens and when it closes, so adMain has a loaded ad
    	// ready for the next GAME request.
    	adMain.setAdListener(new AdListener(){
    		public void onAdOpened(){
    			
    	    	adMain.loadAd(new AdRequest.Builder().build());
    		}
    		public void onAdClosed(){
    			onAdOpened();
    		}
    	});
    	
    	}
	
	protected void support() {}
	protected void rate() {}
	private Runnable rate = new Runnable() {
		public void run()
		{
			rate();
		}
	};

	private Runnable support = new Runnable() {
		public void run()
		{
			support();
		}
	};
	
	private void setUpAd() {}
	
	/**
	 * Switches sub-activity: persists set/level, destroys the old one, resets the frame delay,
	 * saves settings, builds the new one from the given saved state, then persists the new id
	 * before handing it to the view.
	 */
	public void runActivity(byte id, SharedPreferences savedState) {
		
		saveGlobalStatic();
		
		if(activity != null) activity.onDestroy();
		
		currentActivity = id;
		
		frameDelay = 25;
		
		Settings.saveSettings(this);
		
		switch(id) {
		case SA_LOGO: activity = new SALogo(this, savedState); break;
        case SA_MAIN_MENU: activity = new SAMainMenu(this, savedState); break;
        case SA_SET_SELECT: activity = new SASetSelect(this, savedState); break;
        case SA_LEVEL_SELECT: activity = new SALevelSelect(this, savedState, GlobalStatic.set); break;
        case SA_GAME: activity = new SAGame(this, savedState); frameDelay = (byte)Game.DELAY; break;
        case SA_ACHIEVEMENTS: activity = new SAAchievements(this, savedState); break;
		}
		
		// Runs after currentActivity is updated, so the stored id already names the new
		// sub-activity.
		save();
		
		view.setSActivity(activity);
	}
	/**
	 * Writes only set and level, leaving the other stored keys in place, unlike save, which clears
	 * the file.
	 */
	private void saveGlobalStatic() {
		SharedPreferences.Editor outState = getStateEditor();
		outState.putInt("set", GlobalStatic.set);
		outState.putInt("level", GlobalStatic.level);
		outState.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		view.onResume();
		setUpAd();
		
		// Kept in a field until the loop thread passes it to runActivity in run, which then drops
		// it.
		savedState = getSharedPreferences("NinjaPainterActivityState", MODE_PRIVATE);
		
		currentActivity = (byte) savedState.getInt("activity", SA_MAIN_MENU);
		
		GlobalStatic.set = savedState.getInt("set", 0);
		GlobalStatic.level = savedState.getInt("level", 0);
		
		// Caps the restored set index at 3.
		if(GlobalStatic.set > 3) GlobalStatic.set = 3;
		
		Settings.loadData(this);
		Settings.checkSet();
		
		// Each resume starts a new loop thread; onPause clears running, and the old loop is waited
		// for here, so it ends after its current frame before the new one starts.
		try {
			if(loop != null) loop.join();
		} catch (InterruptedException e) { }
		running = true;
		
		loop = new Thread(this);
		loop.start();
		
	}
	
	@Override
	protected void onPause() {
		// Lets the loop finish its current frame and exit; the next onResume joins that thread
		// before starting another.
		running = false;
		
		save();
		
		music.pauseMusic();
		
		super.onPause();
		view.onPause();
	}
	
	/**
	 * Does nothing before a sub-activity exists; otherwise clears the whole state file, so any key
	 * not rewritten here or by the sub-activity's onSave is lost.
	 */
	public void save() {
		if(activity != null) {
			SharedPreferences.Editor outState = getStateEditor();
			outState.clear();
			outState.putInt("activity", currentActivity);
			outState.putInt("set", GlobalStatic.set);
			outState.putInt("level", GlobalStatic.level);
			activity.onSave(outState);
			outState.commit();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Game loop: builds the saved sub-activity, then calls onUpdate under App.synch while the view
	 * reports OK, padding each frame to frameDelay ms.
	 */
	@Override
	public void run() {
		
		Log.i("NPA", "Thread started");
		
    	runActivity(currentActivity, savedState);
    	
		savedState = null;
		
    	activity.onResume();
    	
    	long ticks = 0;
    	long time;
		while(running) { 
			// currentThreadTimeMillis counts only this thread's running time, so waiting for
			// App.synch is not counted; with frameDelay 25 and 10 ms of update work the loop
			// sleeps 15 ms.
			time = SystemClock.currentThreadTimeMillis();
			
			synchronized (App.synch) {
				if(view.OK) {
					activity.onUpdate();
				}
			}
			
			time = SystemClock.currentThreadTimeMillis() - time;
			
			// Frames that take longer than frameDelay run back to back with no sleep.
			if(time < frameDelay) {
				try {
					Thread.sleep(frameDelay - time);
				} catch (InterruptedException e) { }
			}
			
			ticks++;
		}
		
		Log.i("NPA", "Thread stopped");
		
		// The sub-activity's onStop runs on the loop thread once running is cleared.
		activity.onStop();
		
	}
	
	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		
		// With no sub-activity yet, every key returns false, so even the volume keys fall through
		// to the system.
		if(activity != null) 
			switch(code) {
			case KeyEvent.KEYCODE_DPAD_DOWN: activity.onKeyDown(); return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: activity.onKeyLeft(); return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: activity.onKeyRight(); return true;
			case KeyEvent.KEYCODE_DPAD_UP: activity.onKeyUp(); return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN: sound.lowerVolume(); return true;
			case KeyEvent.KEYCODE_VOLUME_UP: sound.raiseVolume(); return true;
			}
		
		return false;
	}
	
	@Override
	public boolean onKeyUp(int code, KeyEvent event) {
		
		// Every key-up is reported as handled; only Back is forwarded to the sub-activity.
		switch(code) {
		case KeyEvent.KEYCODE_BACK: if(activity != null) activity.onKeyBack(); break;
		}
		
		return true;
	}

	public void saveAndExit() {
		save();
	}
	
	/**
	 * GAME shows adMain only if loaded, and otherwise does nothing; EXIT sends the task to the
	 * background, either after the exit ad is closed or at once when no ad is loaded.
	 */
	public void showInterstitial(AdLocation loc) {
		switch(loc) {
			case GAME:
				if(adMain != null && adMain.isLoaded()) adMain.show();
			break;
			case EXIT:
				if(adExit != null && adExit.isLoaded()) {
					adExit.setAdListener(new AdListener () {
						@Override 
						public void onAdClosed() { 
							// Moves the task back instead of finishing the activity, so onPause
							// saves the state and the game resumes where it left off.
							runOnUiThread(new Runnable(){ public void run() { moveTaskToBack(true); } }); 
							} 
						}
					);
					adExit.show();
				}
				else moveTaskToBack(true);
			break;
		}
	}
}
