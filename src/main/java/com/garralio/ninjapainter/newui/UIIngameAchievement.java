/*
 * Shows a sliding banner whenever another part of the game leaves an Achievement in
 * AchievementsCollection.achievement. Each update consumes that shared field, hides the ad, plays
 * the sound and keeps the banner down for 150 updates. After that it calls showAd, eases the frame
 * back to restY above the screen and hides it once it is nearly there.
 */
package com.garralio.ninjapainter.newui;

import android.content.res.AssetManager;
import android.util.Log;

import com.garralio.ninjapainter.achievements.Achievement;
import com.garralio.ninjapainter.achievements.AchievementsCollection;
import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.Screen;

import java.lang.ref.WeakReference;

public class UIIngameAchievement extends UILayout {
   private WeakReference<SActivity> activityRef;

   private boolean show = false;
   private int timer;

   private UIContainer frame;
   private UIStaticText text;

   private float restY;

   public UIIngameAchievement(SActivity activity, AssetManager am, String path) {
      super(activity, am, path);
      activityRef = new WeakReference<SActivity>(activity);
      frame = (UIContainer)getElement("container");
      text = (UIStaticText)getElement("text");
      restY = -Screen.y(80);
      frame.setY(restY);
   }

   public void update() {
      Achievement achievement = AchievementsCollection.achievement;
      if (achievement != null) {
         Log.i("LOL", "ACHIEV");
         frame.show();
         activityRef.get().hideAd();
         activityRef.get().getApplication().getSound().playAchievement();
         timer = 0;
         show = true;
         text.setTextOverride(achievement.getName());
         // Clearing the shared field makes each achievement trigger the banner once; a new one
         // arriving mid-display restarts the timer and replaces the text.
         AchievementsCollection.achievement = null;
      }
      if (show) {
         timer++;
         if (timer >= 150) {
            activityRef.get().showAd();
            show = false;
         }
      }
      float y = frame.getY();
      if (show)
         frame.setY(y+(0-y)/5);
      else {
         frame.setY(y+(restY-y)/5);
         // Compares y from before this step's move, so the frame hides once it started the call
         // within 3 units of restY.
         if (y-restY < 3)
            frame.hide();
      }
   }

   /**
    * Parks the frame at restY immediately, without calling showAd.
    */
   public void suspend() {
      show = false;
      frame.hide();
      frame.setY(restY);
   }
}
