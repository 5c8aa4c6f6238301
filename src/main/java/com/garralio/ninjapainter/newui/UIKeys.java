/*
 * Draws a key icon followed by an "x" and a two-character counter, all placed relative to this
 * element's own position. setCounter writes digits straight into the counter's buffer and rebuilds
 * its quads.
 */
package com.garralio.ninjapainter.newui;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet;

public class UIKeys extends UIElement {
   private UIImage key;
   private UIStaticText xText;
   private UIDynamicText counter;

   public UIKeys(SpriteSheet.Sprite key) {
      this.key = new UIImage(key, Screen.y(key.width), Screen.y(key.height));
      this.key.setX(Screen.y(20));
      x = 0;
      y = Screen.y(460);
      xText = new UIStaticText("Golden", Screen.y(50), -Screen.y(23), Screen.y(30), 0, "x", 'C');
      counter = new UIDynamicText("Golden", Screen.y(57), -Screen.y(23), Screen.y(30), 'L', 2);
      counter.setText("0 ");
   }

   public void setCounter(int count) {
      if (count < 10) {
         // Adding 48 turns a digit 0..9 into its character, so 7 becomes "7 " and 42 becomes "42";
         // only 0 to 99 give two digits.
         counter.string[0] = (char)(count + 48);
         counter.string[1] = ' ';
      }
      else {
         counter.string[0] = (char)(count/10 + 48);
         counter.string[1] = (char)(count%10 + 48);
      }
      counter.updateText();
   }

   public void onGLLoad() {
      xText.onGLLoad();
      counter.onGLLoad();
      counter.updateText();
   }

   public void render() {
      float x = getX();
      float y = getY();
      
      key.render(x, y);
      xText.render(x, y);
      counter.render(x, y);
   }
}
