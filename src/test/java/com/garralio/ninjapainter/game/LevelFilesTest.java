package com.garralio.ninjapainter.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.ad.R;
import com.garralio.ninjapainter.gfx.NinjaPainterView;
import com.garralio.ninjapainter.gfx.layer.LayerBlocks;
import com.garralio.ninjapainter.gfx.layer.LayerItems;
import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;

/**
 * The level files that Level.levelRes names: each loads the way the game loads it, and set 1
 * level 1 can be played to a win.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelFilesTest {

	@Test
	public void everyLevelLoadsWithAnEntranceAndMarks() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String[] set : Level.levelRes) {
			for (String res : set) {
				LevelState ls = new LevelState();
				ls.res = res;
				Level level = new Level(context, ls);
				// A missing or short file leaves the grid unbuilt and fails below.
				new LayerBlocks(level).repaint();
				new LayerItems(level).fullUpdate();
				assertEquals(res, Level.BLOCK_ENTRANCE, level.cell[level.entranceX][level.entranceY].item);
				assertTrue(res, level.left > 0);
				InputStream is = context.getAssets().open(res);
				int size = 0;
				while (is.read() >= 0) size++;
				is.close();
				assertEquals(res, 2 + level.width * (level.height - 1) * 3, size);
			}
		}
	}

	@Test
	public void set1Level1IsWonWithThreeStars() {
		// The host's part: the music's data sources play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		NinjaPainterActivity activity = Robolectric.buildActivity(NinjaPainterActivity.class).create().get();
		((NinjaPainterView) activity.findViewById(R.id.ninjaPainterView)).onSurfaceCreated(null, null);
		GlobalStatic.set = 0;
		GlobalStatic.level = 0;
		SAGame screen = new SAGame(activity, null);
		screen.onGLLoad();
		// Level 1 opens its help page the first time; Back closes it.
		screen.onKeyBack();

		// Right: the paint can, the three marks and the three stars; left: back to the entrance.
		screen.onKeyRight();
		update(screen, 80);
		assertTrue(Settings.starsLevel[0][0] < 1);
		screen.onKeyLeft();
		update(screen, 80);

		assertEquals(3, Settings.starsLevel[0][0]);
		assertEquals(300, Settings.scoreLevel[0][0]);
		assertEquals(0, Settings.starsLevel[0][1]);
	}

	private static void update(SAGame screen, int ticks) {
		for (int i = 0; i < ticks; i++) screen.onUpdate();
	}
}
