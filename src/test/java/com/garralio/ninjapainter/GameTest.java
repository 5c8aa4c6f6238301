package com.garralio.ninjapainter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.game.Game;
import com.garralio.ninjapainter.game.Level;
import com.garralio.ninjapainter.game.Player;
import com.garralio.ninjapainter.gfx.GLThread;
import com.garralio.ninjapainter.gfx.NinjaPainterView;
import com.garralio.ninjapainter.newui.UIElement;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.GlobalStatic;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Starts NinjaPainterActivity as Android does, in the 800x480 landscape design space, with the
 * GL-thread stand-in drawing frames, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", application = HostApp.class)
public abstract class GameTest {
	protected ActivityController<NinjaPainterActivity> controller;
	protected NinjaPainterActivity activity;
	protected NinjaPainterView view;
	private GLThread gl;

	/** Creates and resumes the activity and waits until its screen is loaded. */
	protected void start() {
		controller = Robolectric.buildActivity(NinjaPainterActivity.class).setup();
		activity = controller.get();
		view = (NinjaPainterView) activity.findViewById(R.id.ninjaPainterView);
		gl = new GLThread(view);
		gl.start();
		waitFor(() -> screen() != null && view.OK);
	}

	/** Pauses the activity, which ends its loop thread, and stops the GL thread. */
	protected void stop() throws InterruptedException {
		if(controller == null) return;
		controller.pause();
		gl.stopAndWait();
		controller = null;
	}

	@After
	public void tearDown() throws InterruptedException {
		stop();
	}

	protected SActivity screen() {
		return ReflectionHelpers.getField(activity, "activity");
	}

	/** An element of the current screen's layout, by its name in the layout file. */
	protected UIElement element(String name) {
		return ((UILayout) ReflectionHelpers.getField(screen(), "layout")).getElement(name);
	}

	/** The app's music player, or null while music is off. */
	protected MediaPlayer music() {
		return ReflectionHelpers.getField(activity.music, "mp");
	}

	/** Waits until the current screen is of the given class and loaded, then a few frames more. */
	@SuppressWarnings("unchecked")
	protected <T extends SActivity> T waitFor(Class<T> type) {
		waitFor(() -> type.isInstance(screen()) && view.OK);
		frames(5);
		return (T) screen();
	}

	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while(!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(10);
		}
	}

	/** Lets the loop thread run about n frames, running the UI thread's work meanwhile. */
	protected void frames(int n) {
		idle(n * 30);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap at a point of the 800x480 screen. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for(int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	protected void key(int code) {
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	/** Starts with the given screen saved as the current one, as when the user left it. */
	protected void startAt(byte screen) {
		RuntimeEnvironment.getApplication().getSharedPreferences("NinjaPainterActivityState", 0).edit()
				.putInt("activity", screen).commit();
		start();
	}

	/** Lets a screen finish sliding in, or a browser snap, before the next tap. */
	protected void settle() {
		frames(30);
	}

	/** The game's own preferences (progress and settings), as Utils.getSP opens them. */
	protected static SharedPreferences gamePrefs() throws Exception {
		return RuntimeEnvironment.getApplication().createPackageContext("com.garralio.ninjapainter.ad", 2)
				.getSharedPreferences("ninjapainter", 1);
	}

	/** Opens a level as level select does: a fresh level state, GlobalStatic's set and level, runActivity. */
	protected SAGame openLevel(int set, int level) {
		if(controller == null) start();
		synchronized(App.synch) {
			activity.getSharedPreferences("NinjaPainterLevelState", 0).edit().clear().commit();
			GlobalStatic.set = set;
			GlobalStatic.level = level;
			activity.runActivity(NinjaPainterActivity.SA_GAME, null);
		}
		return waitFor(SAGame.class);
	}

	/** Taps, then waits for the next screen, of the given class, to load and slide in. */
	protected <T extends SActivity> T tapTo(float x, float y, Class<T> type) {
		SActivity from = screen();
		tap(x, y);
		waitFor(() -> screen() != from);
		T next = waitFor(type);
		settle();
		return next;
	}

	protected Game game() {
		return ReflectionHelpers.getField(screen(), "game");
	}

	protected Level level() {
		return ReflectionHelpers.getField(game(), "level");
	}

	protected Player hero() {
		return ReflectionHelpers.getField(game(), "player");
	}

	/** SAGame's state: 0 play, 1 pause, 2 help, 3 won, 4 lost. */
	protected byte state() {
		return ReflectionHelpers.getField(screen(), "state");
	}

	/** Gives a move (an arrow key, a d-pad tap, a swipe) and checks the hero comes to rest on cell x, y. */
	protected void go(Runnable move, int x, int y) {
		move.run();
		for(int i = 0; i < 150 && (hero().move || hero().x != x * 32 + 16 || hero().y != y * 32 + 16); i++) frames(1);
		assertEquals(x + "," + y, hero().x / 32 + "," + hero().y / 32);
		assertFalse(hero().move);
	}

	protected void go(int keyCode, int x, int y) {
		go(() -> key(keyCode), x, y);
	}
}
