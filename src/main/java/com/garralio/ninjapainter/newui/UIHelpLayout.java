/*
 * Loads a layout whose "container" element slides between four shared screen positions, easing a
 * fifth of the remaining distance on each update. setUpTargets fills the shared position table. It
 * must run before any instance is built, because the constructor reads the table at once; until
 * then every target is (0, 0).
 */
package com.garralio.ninjapainter.newui;

import android.content.res.AssetManager;

import com.garralio.ninjapainter.subactivities.SActivity;
import com.garralio.ninjapainter.utils.Screen;

public class UIHelpLayout extends UILayout {
   private static final String TAG = "UIHelpLayout";

   public static final byte T_BOTTOM = 0;
   public static final byte T_CENTER = 1;
   public static final byte T_LEFT = 2;
   public static final byte T_RIGHT = 3;

   /**
    * Indexed by the T_ constants, so target must stay in 0..3.
    */
   private static float[] tX = new float[4];
   private static float[] tY = new float[4];

   private byte target = T_BOTTOM;
   private float targetX, targetY;
   
   private UIContainer frame;

   public UIHelpLayout(SActivity activity, AssetManager am, String path) {
      super(activity, am, path);
      frame = (UIContainer)getElement("container");
      setTarget();
      settleAtTarget();
   }

   public static void setUpTargets() {
      tX[T_BOTTOM] = Screen.x(400);
      tY[T_BOTTOM] = Screen.y(720);

      tX[T_CENTER] = Screen.x(400);
      tY[T_CENTER] = Screen.y(240);

      tX[T_LEFT] = Screen.y(-300);
      tY[T_LEFT] = Screen.y(240);

      tX[T_RIGHT] = Screen.x(800) + Screen.y(300);
      tY[T_RIGHT] = Screen.y(240);
   }

   private void setTarget() {
      targetX = tX[target];
      targetY = tY[target];
   }

   public void setTarget(byte target) {
      this.target = target;
      setTarget();
   }
   
   private void settleAtTarget() {
      frame.setX(targetX);
      frame.setY(targetY);
   }

   /**
    * Unlike setTarget(byte), which leaves update to animate the move, this jumps there at once.
    */
   public void setAndSettle(byte target) {
      this.target = target;
      setTarget();
      settleAtTarget();
   }

   public void update() {
      super.update();

      float x = frame.getX();
      float y = frame.getY();
      // Moves a fifth of the remaining gap per call: from 0 toward 100, x goes 20, 36, 48.8 and
      // only approaches the target.
      frame.setX(x+(targetX-x)/5);
      frame.setY(y+(targetY-y)/5);
   }
}
