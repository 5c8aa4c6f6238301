/*
 * A square level-select button that draws a background, an optional star and the level number, all
 * scaled together by a bounce animation. A press counts only if it began inside the button.
 * Lifting the finger while still pressed stores the level in GlobalStatic.level and calls the
 * listener. The animation position frame moves half a step per update through scaleArray: toward
 * RELEASE_FRAME while held, then through the remaining entries once released.
 */
package com.garralio.ninjapainter.newui;

import android.view.MotionEvent;

import com.garralio.ninjapainter.utils.GlobalStatic;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

public class UILevelButton extends UIElement {
   /**
    * Entries 0..6 play while the button is held; entries 7..12 are the bounce after release,
    * ending back at 1.
    */
   private static final float[] scaleArray = {1, 1.075f, 1.15f, 1.1f, 1.05f, 1.075f, 1.1f, 1.025f, 0.95f, 1, 1.05f, 1.025f, 1};
   private static final int RELEASE_FRAME = 6;

   private UIImage back;
   private UIImage star = null;
   private UIStaticText number;
   
   private int level;
   private boolean unlocked;
   
   private UIOnClickListener listener;

   private float halfWidth, halfHeight;
   
   private boolean loaded = false;
   private boolean pressed = false;
   private float frame = 0;
   private int roundFrame;
   
   public UILevelButton(SpriteSheet.Sprite back, SpriteSheet.Sprite star, int level, boolean locked, UIOnClickListener listener) {
      this.level = level;
      this.listener = listener;
      this.back = new UIImage(back, Screen.y(80), Screen.y(80));
      if (star != null) {
         this.star = new UIImage(star, Screen.y(star.width), Screen.y(star.height));
         this.star.setY(Screen.y(25));
      }
      // The hit box is 80 height units square, matching the background image size.
      halfWidth = Screen.y(40);
      halfHeight = halfWidth;
      // The label shows level + 1, so level 0 reads "1".
      number = new UIStaticText("White", 0, -Screen.y(42), Screen.y(45), 0, String.valueOf(level+1), 'C');
      unlocked = !locked;
   }

   public void onGLLoad() {
      super.onGLLoad();
      number.onGLLoad();
      // render draws nothing until this has run, so the label is never drawn before its own GL
      // load.
      loaded = true;
   }
   
   /**
    * Treats halfWidth and halfHeight as half-extents from the centre.
    */
   private boolean inRange(float xx, float yy) {
      float dX = Math.abs(xx - getX());
      float dY = Math.abs(yy - getY());

      // With the centre at x 100 and halfWidth 40, a touch at 140 hits and one at 141 misses.
      return dX <= halfWidth && dY <= halfHeight;
   }

   protected void onPress() {
      if (listener != null) {
         // Set before the callback so the listener can read which level was chosen.
         GlobalStatic.level = level;
         listener.onClick();
      }
   }

   public void onTouchEvent(MotionEvent e) { 
      // Locked buttons ignore every touch, so they never animate.
      if (unlocked) {
         float xx = e.getX();
         float yy = e.getY();
         switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
               if (inRange(xx, yy)) {
                  pressed = true;
                  frame = 0;
               }
               break;
            case MotionEvent.ACTION_UP:
               if (pressed) {
                  // Jumping past RELEASE_FRAME skips the held entry and starts the bounce. It also
                  // leaves frame non-zero, so update keeps advancing it.
                  frame = RELEASE_FRAME + 1;
                  pressed = false;
                  onPress();
               }
               break;
            case MotionEvent.ACTION_MOVE:
               if (pressed && !inRange(xx, yy)) {
                  frame = RELEASE_FRAME + 1;
                  pressed = false;
               }
               break;
            case MotionEvent.ACTION_CANCEL:
               frame = RELEASE_FRAME + 1;
               pressed = false;
               break;
         }
      }
   }
   
   @Override
   public void update() {
      super.update();
      
      // While held, frame climbs 0, 0.5, 1 … up to 6 and stays there, showing scale 1.1.
      if (pressed && frame < RELEASE_FRAME) {
         frame += 0.5f;
      }
      else if (!pressed && frame > 0) {
         // After release, frame keeps climbing through the bounce and wraps to 0 at 13; at 0 it
         // stays still.
         frame += 0.5f;
         if (frame >= scaleArray.length)
            frame = 0;
      }
   }
   
   public void render() {
      if (loaded) {
         float x = getX();
         float y = getY();
         
         // Flooring maps each half step to an entry, so frame 7.5 uses index 7; frame stays below
         // 13, so the index stays in range.
         roundFrame = (int)Math.floor(frame);
         float s = scaleArray[roundFrame];

         back.renderScaled(x, y, s);
         if (star != null)
            star.renderScaled(x, y, s);
         if (unlocked)
            number.renderScaled(x, y, s);
      }
   }
}
