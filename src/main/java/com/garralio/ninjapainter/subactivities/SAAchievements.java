/*
 * Shows the achievements screen. The constructor loads sprites and the layout, fills a frame with
 * one entry per visible achievement, and parks the main frame one screen height above the view.
 * While incoming is true, each onUpdate eases the frame down into place. The back button or back
 * key clears incoming, after which the frame eases back up, the list scrolls up, and the
 * set-select activity is started once the frame is nearly off-screen. onGLRender clears to white
 * and draws the layout.
 */
package com.garralio.ninjapainter.subactivities;

import android.content.SharedPreferences;
import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.NinjaPainterActivity;
import com.garralio.ninjapainter.achievements.Achievement;
import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.newui.UIAchievement;
import com.garralio.ninjapainter.newui.UIAchievementsFrame;
import com.garralio.ninjapainter.newui.UIButton;
import com.garralio.ninjapainter.newui.UIContainer;
import com.garralio.ninjapainter.newui.UILayout;
import com.garralio.ninjapainter.newui.UIOnClickListener;
import com.garralio.ninjapainter.newui.UIOverlay;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Settings;
import com.garralio.ninjapainter.utils.SpriteSheet;
import com.garralio.ninjapainter.utils.StringCollection;

public class SAAchievements extends SActivity {

	private UIContainer mainFrame;
	private UIAchievementsFrame achievFrame;
	private UIOverlay overlay;
	/**
	 * True while the screen is entering or shown; once the user asks to leave it turns false,
	 * which switches onUpdate to the exit slide.
	 */
	private boolean incoming = true;
	
	private SpriteSheet.Sprite filled, none;

	public SAAchievements(NinjaPainterActivity activity, SharedPreferences prefs) {
		super(activity, prefs);
		Settings.loadSettings(getActivity());
		addSpriteSheet(SpriteSheet.loadBackground(activity.getAssets()));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/buttonBack.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/achievFilled.spr"));
		addSpriteSheet(new SpriteSheet(activity.getAssets(), "sprites/achievNone.spr"));
		layout = new UILayout(this, getActivity().getAssets(), "layouts/achievements.lyt");
		mainFrame = (UIContainer) layout.getElement("mainFrame");
		// Starts fully above the screen; onUpdate eases it down toward 0.
		mainFrame.setY(-Screen.height);
		((UIButton) layout.getElement("buttonBack")).addOnClickListener(new UIOnClickListener() {
			public void onClick() { onClick_Back(); }
		});
		setUpAchievements();
		// Added to the layout after the achievement frame, with full opacity as its maximum and
		// switched off at the start.
		overlay = new UIOverlay();
		overlay.setMaximum(1f);
		overlay.turnOff();
		layout.addElement(overlay);
		onLoad(prefs);
	}
	
	private void setUpAchievements() {
		AchievementsCollection.countAchievements();
		achievFrame = new UIAchievementsFrame();
		achievFrame.setParent(layout.getElement("mainFrame"));
		filled = getSprite("achievFilled");
		none = getSprite("achievNone");
		// Six entries from each of six categories, then three set unlocks, added in this order;
		// addAchievement drops the invisible ones.
		addAchievement(AchievementsCollection.levels[0]);
		addAchievement(AchievementsCollection.levels[1]);
		addAchievement(AchievementsCollection.levels[2]);
		addAchievement(AchievementsCollection.levels[3]);
		addAchievement(AchievementsCollection.levels[4]);
		addAchievement(AchievementsCollection.levels[5]);
		addAchievement(AchievementsCollection.stars[0]);
		addAchievement(AchievementsCollection.stars[1]);
		addAchievement(AchievementsCollection.stars[2]);
		addAchievement(AchievementsCollection.stars[3]);
		addAchievement(AchievementsCollection.stars[4]);
		addAchievement(AchievementsCollection.stars[5]);
		addAchievement(AchievementsCollection.paintings[0]);
		addAchievement(AchievementsCollection.paintings[1]);
		addAchievement(AchievementsCollection.paintings[2]);
		addAchievement(AchievementsCollection.paintings[3]);
		addAchievement(AchievementsCollection.paintings[4]);
		addAchievement(AchievementsCollection.paintings[5]);
		addAchievement(AchievementsCollection.colors[0]);
		addAchievement(AchievementsCollection.colors[1]);
		addAchievement(AchievementsCollection.colors[2]);
		addAchievement(AchievementsCollection.colors[3]);
		addAchievement(AchievementsCollection.colors[4]);
		addAchievement(AchievementsCollection.colors[5]);
		addAchievement(AchievementsCollection.jumps[0]);
		addAchievement(AchievementsCollection.jumps[1]);
		addAchievement(AchievementsCollection.jumps[2]);
		addAchievement(AchievementsCollection.jumps[3]);
		addAchievement(AchievementsCollection.jumps[4]);
		addAchievement(AchievementsCollection.jumps[5]);
		addAchievement(AchievementsCollection.score[0]);
		addAchievement(AchievementsCollection.score[1]);
		addAchievement(AchievementsCollection.score[2]);
		addAchievement(AchievementsCollection.score[3]);
		addAchievement(AchievementsCollection.score[4]);
		addAchievement(AchievementsCollection.score[5]);
		addAchievement(AchievementsCollection.setUnlocked[0]);
		addAchievement(AchievementsCollection.setUnlocked[1]);
		addAchievement(AchievementsCollection.setUnlocked[2]);
		// Runs once every entry is in the frame, before the frame joins the layout.
		achievFrame.calculate();
		layout.addElement(achievFrame);
	}
	
	private void addAchievement(Achievement achievement) {
		// Hidden achievements get no entry. Finished ones use the filled sprite and the done text;
		// the rest use the empty sprite and their percentage, such as "40%".
		if(achievement.visible) {
			String name = achievement.getName();
			SpriteSheet.Sprite back;
			String status;
			if(achievement.done) {
				back = filled;
				status = StringCollection.done;
			}else {
				back = none;
				status = achievement.getPercentage() + "%";
			}
			UIAchievement achievEntry = new UIAchievement(back, name, status, achievement.done);
			achievFrame.addAchievement(achievEntry);
		}
	}
	
	public void onKeyBack() {
		onClick_Back();
	}
	
	private void onClick_Back() {
		incoming = false;
	}
	
	public void onTouchEvent(MotionEvent event) {
		layout.onTouchEvent(event);
	}
	
	private void doTransition() {
		activityRef.get().runActivity(NinjaPainterActivity.SA_SET_SELECT, null);
	}
	
	public void onGLLoad() {
		super.onGLLoad();
		startMusic();
	}

	public void onUpdate() {
		layout.update();
		if(incoming) {
			float y = mainFrame.getY();
			// Moves a fifth of the way toward 0 each frame: -1000 becomes -800, then -640.
			mainFrame.setY(y - y / 5f);
		}else {
			float y = mainFrame.getY();
			// Remaining distance to the off-screen position at -Screen.height; for a height of
			// 1000, y = -200 gives 800 and the frame moves to -360.
			float dif = Screen.height + y;
			mainFrame.setY(y - dif / 5f);
			achievFrame.scrollUp();
			// Uses y from before this frame's move; once the frame is within 10 pixels of the
			// off-screen position, the next activity starts.
			if(y <= (-Screen.height + 10)) {
				doTransition();
			}
		}
	}
	
	public void onGLRender() {
		// Clears to white and resets the matrix and tint, so the layout draws untinted on a fresh
		// frame.
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glLoadIdentity();
		GLES11.glClearColor(1f, 1f, 1f, 1f);
		GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		layout.render();
	}

}
