/*
 * Draws a fixed-length, editable character buffer as text in a font looked up by name. It draws in
 * two passes: a fill colour over the font's back texture, then an outline colour over its front
 * texture. The constructor only allocates the vertex and texture-coordinate buffers. onGLLoad
 * resolves the font, picks the colours and builds the geometry, so it must run before any render
 * call. Callers edit string or call setText, then call updateText to rebuild the quads; the render
 * methods only replay the buffers.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;

import com.garralio.ninjapainter.gfx.font.GLFont;
import com.garralio.ninjapainter.utils.ColorConverter;
import com.garralio.ninjapainter.utils.Utils;

import java.nio.FloatBuffer;

public class UIDynamicText extends UIText {
   private static final String TAG = "UIDynamicText";

   private String fontName;
   private float scale;
   private char align;
   private float rotation = 0;
   public float alpha = 1;

   /**
    * Written in place by callers; changes appear on screen only after updateText.
    */
   public char[] string;
   private int stringLength;

   private FloatBuffer vertexBuffer;
   private FloatBuffer texCoordBuffer;
   private int vertices;

   private GLFont font;

   private float colorR, colorG, colorB;
   private float outlineR, outlineG, outlineB;

   public UIDynamicText(String font, float x, float y, float scale, char align, int length) {
      fontName = font;
      this.x = x;
      this.y = y;
      this.scale = scale;
      this.align = align;
      stringLength = length;
      string = new char[length];

      // Six vertices per character, two triangles each: a length of 2 gives 12 vertices, 36
      // position floats (x, y, z) and 24 texture floats (u, v).
      vertices = length*6;
      vertexBuffer = Utils.createFloatBuffer(vertices*3);
      texCoordBuffer = Utils.createFloatBuffer(vertices*2);
   }

   @Override
   public void onGLLoad() {
      font = GLFont.getFont(fontName);
      // Only the names "White" and "Golden" set colours; any other font leaves all six colour
      // fields at zero.
      if (fontName.equals("White")) {
         // ColorConverter returns its result through shared static r, g, b fields, so each colour
         // is read straight after its own setColor call, before the next call overwrites them.
         ColorConverter.setColor(0xffffffff);
         colorR = ColorConverter.r;
         colorG = ColorConverter.g;
         colorB = ColorConverter.b;
         
         ColorConverter.setColor(0xff6a2e00);
         outlineR = ColorConverter.r;
         outlineG = ColorConverter.g;
         outlineB = ColorConverter.b;
         
      }
      else if (fontName.equals("Golden")) {
         ColorConverter.setColor(0xffffff00);
         colorR = ColorConverter.r;
         colorG = ColorConverter.g;
         colorB = ColorConverter.b;
                 
         ColorConverter.setColor(0xff6a2e00);
         outlineR = ColorConverter.r;
         outlineG = ColorConverter.g;
         outlineB = ColorConverter.b;
      }

      // Turns the requested size into a factor relative to the font's native size, so a requested
      // size equal to getSize() draws glyphs at their natural size.
      scale /= font.getSize();
      
      updateText();
   }

   public void updateText() {
      // Rewinds both buffers so putDynamic writes from the start, then rewinds again because the
      // GL pointer calls read from each buffer's current position.
      vertexBuffer.position(0);
      texCoordBuffer.position(0);
      font.putDynamic(string, align, vertexBuffer, texCoordBuffer);
      vertexBuffer.position(0);
      texCoordBuffer.position(0);
   }

   @Override
   public void render() {
      GLES11.glPushMatrix();
      GLES11.glTranslatef(getX(), getY(), 0);
      GLES11.glScalef(scale, scale, 1);
      GLES11.glRotatef(rotation, 0, 0, 1);

      // The colour channels are multiplied by alpha as well as the alpha channel itself, so fading
      // darkens the colour along with its opacity.
      GLES11.glColor4f(colorR*alpha, colorG*alpha, colorB*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureBack);
      // These pointers stay bound for the second draw, which changes only colour and texture.
      GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffer);
      GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertexBuffer);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);

      // The second pass redraws the same triangles over the first, using the outline colour and
      // the front texture.
      GLES11.glColor4f(outlineR*alpha, outlineG*alpha, outlineB*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureFront);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);

      GLES11.glPopMatrix();
   }
   
   public void render(float dx, float dy) {
      GLES11.glPushMatrix();
      // Uses the raw x and y fields plus the offset instead of getX() and getY(), so the owner
      // supplies the base position.
      GLES11.glTranslatef(x+dx, y+dy, 0);
      GLES11.glScalef(scale, scale, 1);
      GLES11.glRotatef(rotation, 0, 0, 1);

      GLES11.glColor4f(colorR*alpha, colorG*alpha, colorB*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureBack);
      GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffer);
      GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertexBuffer);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);

      GLES11.glColor4f(outlineR*alpha, outlineG*alpha, outlineB*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureFront);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);

      GLES11.glPopMatrix();
   }
   
   public void renderScaled(float dx, float dy, float ds) {
      GLES11.glPushMatrix();
      // The offset is applied before ds, so this element's own x and y are scaled by ds as well:
      // with x at 10 and ds at 1.1 the text sits 11 units right of dx.
      GLES11.glTranslatef(dx, dy, 0);
      GLES11.glScalef(ds, ds, 1);
      GLES11.glTranslatef(x, y, 0);
      GLES11.glScalef(scale, scale, 1);
      GLES11.glRotatef(rotation, 0, 0, 1);

      GLES11.glColor4f(colorR*alpha, colorG*alpha, colorB*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureBack);
      GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffer);
      GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertexBuffer);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);

      GLES11.glColor4f(outlineR*alpha, outlineG*alpha, outlineB*alpha, alpha);
      GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, font.textureFront);
      GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, vertices);

      GLES11.glPopMatrix();
   }

   public void setText(String newText) {
      // Copies exactly stringLength characters, so newText must be at least that long or charAt
      // throws; extra characters are ignored, and updateText is not called here.
      for (int i = 0; i < stringLength; i++) {
         string[i] = newText.charAt(i);
      }
   }
}
