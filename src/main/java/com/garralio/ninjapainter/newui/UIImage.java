/*
 * Draws one sprite as a textured four-vertex fan, stretched to a requested width and height and
 * tinted by r, g, b and alpha. The render methods differ only in where the translation comes from
 * and whether an extra scale factor applies. The flip methods negate a scale factor, so the quad
 * mirrors about its origin.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;

import com.garralio.ninjapainter.utils.SpriteSheet;

public class UIImage extends UIElement {
   protected SpriteSheet.Sprite sprite;

   protected float scaleX = 1, scaleY = 1;

   public float r = 1, g = 1, b = 1, alpha = 1;

   /**
    * Leaves sprite null, so a subclass using this constructor must assign it before any render.
    */
   public UIImage() {
   }
   
   public UIImage(SpriteSheet.Sprite spr, float width, float height) {
      sprite = spr;
      this.width = width;
      this.height = height;

      // Maps the sprite's native size onto the requested one: a 64-wide sprite asked to be 128
      // wide gets scaleX 2.
      scaleX = width/spr.width;
      scaleY = height/spr.height;
   }

   public void render() {
      GLES11.glPushMatrix();
      GLES11.glTranslatef(getX(), getY(), 0);
      // The scale call is skipped only when both factors are 1; a flip makes one of them negative,
      // so flipped images always take this branch.
      if (scaleX!=1 || scaleY!=1)
         GLES11.glScalef(scaleX, scaleY, 1);
      GLES11.glColor4f(r*alpha, g*alpha, b*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
      GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
      GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
      GLES11.glPopMatrix();
   }
   
   public void render(float dx, float dy) {
      GLES11.glPushMatrix();
      GLES11.glTranslatef(x+dx, y+dy, 0);
      if (scaleX!=1 || scaleY!=1)
         GLES11.glScalef(scaleX, scaleY, 1);
      GLES11.glColor4f(r*alpha, g*alpha, b*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
      GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
      GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
      GLES11.glPopMatrix();
   }
   
   public void renderScaled(float dx, float dy, float ds) {
      GLES11.glPushMatrix();
      GLES11.glTranslatef(x+dx, y+dy, 0);
      // ds multiplies the image's size but not its offset, so dx and dy place it unscaled.
      GLES11.glScalef(scaleX*ds, scaleY*ds, 1);
      GLES11.glColor4f(r*alpha, g*alpha, b*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
      GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
      GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
      GLES11.glPopMatrix();
   }
   
   public void flipX() {
      scaleX *= -1;
   }
   
   public void flipY() {
      scaleY *= -1;
   }
}
