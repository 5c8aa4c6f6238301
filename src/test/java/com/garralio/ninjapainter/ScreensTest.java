package com.garralio.ninjapainter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.util.Log;

import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.gfx.NinjaPainterView;
import com.garralio.ninjapainter.gfx.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Builds every screen from its assets through runActivity and loads it as the GL thread does, so
 * a missing sheet, sprite, layout element, string, image, font or track fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", application = HostApp.class)
public class ScreensTest {

	@Test
	public void everyScreenBuildsAndLoadsFromItsAssets() throws Exception {
		ActivityController<NinjaPainterActivity> controller =
				Robolectric.buildActivity(NinjaPainterActivity.class).setup();
		NinjaPainterActivity activity = controller.get();
		NinjaPainterView view = activity.findViewById(R.id.ninjaPainterView);
		view.onSurfaceCreated(null, null);

		// onResume started the loop thread, which builds the saved screen (the main menu) itself
		// and hands it to the view; once this thread has loaded it, the loop is past runActivity.
		long deadline = System.currentTimeMillis() + 10000;
		while (!view.OK) {
			assertTrue("the loop thread built no screen", System.currentTimeMillis() < deadline);
			view.onDrawFrame(null);
			Thread.sleep(5);
		}

		byte[] screens = { NinjaPainterActivity.SA_LOGO, NinjaPainterActivity.SA_MAIN_MENU,
				NinjaPainterActivity.SA_SET_SELECT, NinjaPainterActivity.SA_LEVEL_SELECT,
				NinjaPainterActivity.SA_ACHIEVEMENTS, NinjaPainterActivity.SA_GAME };
		for (byte screen : screens) {
			// Holding App.synch keeps the loop thread's onUpdate out while the screen changes.
			synchronized (App.synch) {
				activity.runActivity(screen, null);
				view.onDrawFrame(null);
				assertTrue("screen " + screen + " did not load", view.OK);
				view.onDrawFrame(null);
			}
		}
		int[] game = { TextureManager.bg, TextureManager.blocks, TextureManager.items,
				TextureManager.particles, TextureManager.doormark, TextureManager.ninja[0],
				TextureManager.ninja[1], TextureManager.ninja[2], TextureManager.ninja[3],
				TextureManager.ninja[4] };
		for (int texture : game) assertNotEquals(-1, texture);
		controller.pause();
		// A sprite a screen looks up only in some states still logs when it is missing.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.tag + ": " + item.msg, item.type == Log.ERROR
					&& Arrays.asList("SActivity", "SpriteSheet", "UILayout", "GLFont").contains(item.tag));
		}

		// Every sheet's image, in both languages for an L sheet, and every track, stored.
		AssetManager assets = activity.getAssets();
		for (String sheet : assets.list("sprites")) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(assets.open("sprites/" + sheet)));
			String[] head = in.readLine().split(" ");
			in.close();
			String path = head[1].substring(1, head[1].length() - 1);
			String[] images = head[0].equals("L")
					? new String[] { "gfx/en/" + path, "gfx/ru/" + path } : new String[] { path };
			for (String image : images) assets.open(image).close();
		}
		// openFd works only on a track stored uncompressed (closing it needs java.io opened to
		// Robolectric, so it is left open as MusicSystem leaves it).
		for (int i = 1; i <= 6; i++) assertTrue(assets.openFd("music/music" + i + ".mp3").getLength() > 0);
	}
}
