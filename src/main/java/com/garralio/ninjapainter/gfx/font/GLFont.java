/*
 * Renders a glyph atlas for one asset typeface at a screen-dependent size and turns strings into
 * textured quads for GLES 1.1 drawing. The constructor measures each glyph, picks a square texture
 * size from the largest cell, draws filled glyphs into one bitmap and stroked outlines into
 * another, uploads both as textures, and precomputes each cell's texture coordinates. putStatic
 * and putDynamic then map each character to its cell through fromCharToPos and append six vertices
 * and six texture coordinates per character to caller-supplied buffers. The constructor issues GL
 * calls, so it must run on a thread where a GL context is current.
 */
package com.garralio.ninjapainter.gfx.font;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES11;
import android.opengl.GLUtils;
import android.util.Log;

import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Utils;

import java.nio.FloatBuffer;

public class GLFont {

    /**
     * Texture coordinates for one atlas cell: dynamicTA holds the four corners as a quad, staticTA
     * the same corners as two triangles (corners 0,1,2 and 0,2,3) matching the six vertices
     * written per glyph.
     */
    private class DualBuffer {
        public FloatBuffer dynamicTA;
        public FloatBuffer staticTA;
    }

    private static final String TAG = "GLFont";
    /**
     * Shared instance handed out by getFont; nothing in this class assigns it.
     */
    public static GLFont white;

    /**
     * GL texture names of the outline atlas and the filled atlas; they stay -1 if the constructor
     * rejects the cell size.
     */
    public int textureFront = -1;
    public int textureBack = -1;

    /**
     * Multipliers applied to cell size and advances by the put methods, plus an extra advance
     * added after every character before scaling.
     */
    float scaleX = 1f;
    float scaleY = 1f;
    float spaceX = 0f;

    public static final int CHAR_START = 32; 
    public static final int CHAR_END = 186;
    // glyphs from CHAR_START to CHAR_END plus one slot for the unknown character
    public static final int CHAR_CNT = CHAR_END - CHAR_START + 2; 
    public static final int CHAR_BATCH_SIZE = 100;
    public static final int FONT_SIZE_MIN = 6;
    public static final int FONT_SIZE_MAX = 180;
    
    public static final int CHAR_NONE = 32; 
    /**
     * Last slot, 155, since CHAR_CNT is 186 - 32 + 2 = 156; fromCharToPos sends every character it
     * cannot place here.
     */
    public static final int CHAR_UNKNOWN = (CHAR_CNT - 1);

    /**
     * Pixels added on each side of a glyph cell; the put methods shift quads back by this amount
     * so a glyph's origin lands on the pen position.
     */
    int fontPadX; 
    int fontPadY;

	private int fontSize;

    /**
     * Horizontal advance per slot, indexed by fromCharToPos like charRegion.
     */
    final float charWidths[];
    DualBuffer[] charRegion;

    float fontHeight;
    float fontAscent;
    float fontDescent;
    float charHeight;
    float charWidthMax;
    int cellWidth;
    int cellHeight;
    int rowCount;
    int colCount;
    int textureSize;

    public GLFont(AssetManager assets, String path, int fontTexPadX, int fontTexPadY) {
        int maxCellSize;

        fontPadX = fontTexPadX;
        fontPadY = fontTexPadY;
        
        fontSize = getFontSize();

        charWidths = new float[CHAR_CNT];
        charRegion = new DualBuffer[CHAR_CNT];

        Typeface currentTypeface;
        currentTypeface = Typeface.createFromAsset(assets, path);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(currentTypeface);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Cell height is the full top-to-bottom extent of the metrics rounded up; e.g. top -45.2
        // and bottom 12.1 give 58.
        fontHeight = (float) Math.ceil(Math.abs(fontMetrics.bottom) + Math.abs(fontMetrics.top));
        fontAscent = (float) Math.ceil(Math.abs(fontMetrics.ascent));
        fontDescent = (float) Math.ceil(Math.abs(fontMetrics.descent) + 10);


        char[] c = new char[1];
        int[] pos = new int[1];
        pos[0] = 0;
        charHeight = 0;
        charWidthMax = 0;
        float[] w = new float[3];
        // Measures slots in order, each for the code fromPosToChar returns, so slots 91 onward
        // hold codes from 1040 up; the widest advance sets the cell width.
        for (char i = CHAR_START; i <= CHAR_END; i++) {
            c[0] = (char) fromPosToChar(i);
            paint.getTextWidths(c, 0, 1, w);
            charWidths[pos[0]] = w[0];
            if (charWidths[pos[0]] > charWidthMax) {
                charWidthMax = charWidths[pos[0]];
            }
            pos[0]++;
        }
        // The unknown slot gets the width of a space, so unmapped characters advance like a space.
        c[0] = CHAR_NONE;
        paint.getTextWidths(c, 0, 1, w);
        charWidths[pos[0]] = w[0];
        if (charWidths[pos[0]] > charWidthMax) {
            charWidthMax = charWidths[pos[0]];
        }
        pos[0]++;
        charHeight = fontHeight;
        cellWidth = (int) charWidthMax + (2 * fontPadX);
        cellHeight = (int) charHeight + (2 * fontPadY);
        maxCellSize = (cellWidth > cellHeight) ? cellWidth : cellHeight;
        // Cells outside 6..180 pixels end construction after logging, leaving both textures at -1
        // and every charRegion entry null.
        if (maxCellSize < FONT_SIZE_MIN || maxCellSize > FONT_SIZE_MAX) {
            Log.e(TAG, "Error loading font " + path);
            return;
        }

        // Texture side grows with the largest cell; e.g. a 60-pixel cell gives 1024, whose 17
        // columns need ceil(156 / 17) = 10 rows, 600 pixels.
        textureSize = 256;
        if (maxCellSize > 24){
            textureSize = 512;
        }
        if (maxCellSize > 40) {
            textureSize = 1024;
        }
        if (maxCellSize > 100) {
            textureSize = 2048;
        }

        Bitmap bitmapFront = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvasFront = new Canvas(bitmapFront);

        bitmapFront.eraseColor(Color.TRANSPARENT);

        Bitmap bitmapBack = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvasBack = new Canvas(bitmapBack);

        bitmapFront.eraseColor(Color.TRANSPARENT);

        colCount = textureSize / cellWidth;
        rowCount = (int) Math.ceil((float) CHAR_CNT / colCount);

        float x = fontPadX;
        // Baseline inside the first cell, raised from the cell's bottom by the descent and padding
        // so descenders stay inside the cell.
        float y = (cellHeight - 1) - fontDescent - fontPadY;

        float strokeWidth = getStrokeWidth();

        for (char i=CHAR_START; i<= CHAR_END; i++) {   

            // Same mapping as fromPosToChar: codes from 123 are drawn as 1040 upward, keeping the
            // drawn order equal to the slot order.
            if (i >= 123){
                c[0] = (char)(i + 1040 - 123);
            } else {
                c[0] = i;
            }
             

            // The filled glyph goes into the back bitmap and a stroked outline of the same glyph
            // into the front bitmap at the same spot, so both textures share one layout.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            bitmapCanvasBack.drawText(c, 0, 1, x, y, paint);


            paint.setShadowLayer(0, 0, 0, Color.BLACK);

            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            bitmapCanvasFront.drawText(c, 0, 1, x, y, paint);

            
            x += cellWidth;

            // Wraps when the next cell would pass the texture edge; this matches the test in the
            // coordinate loop below, which works on unpadded cell origins.
            if ((x + cellWidth - fontPadX) > textureSize) {
                x = fontPadX;
                y += cellHeight;
            }

        }

        // Draws the unknown slot's glyph, a space, in the cell after the last character.
        c[0] = CHAR_NONE;
        bitmapCanvasFront.drawText(c, 0, 1, x, y, paint);
        
        int[] textureIds = new int[1];

        GLES11.glGenTextures(1, textureIds, 0);
        textureFront = textureIds[0];
        GLES11.glGenTextures(1, textureIds, 0);
        textureBack = textureIds[0];

        // Linear filtering smooths scaled text, and edge clamping stops sampling from wrapping to
        // the opposite side of the atlas.
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureFront);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmapFront, 0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, 0);
        // The pixels now live in the texture, so the bitmap memory is released at once.
        bitmapFront.recycle();

        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureBack);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmapBack, 0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, 0);
        bitmapBack.recycle();

        x = 0;
        y = 0;

        // Cell origins follow the same order and wrap rule as the drawing loop and are divided by
        // textureSize to get 0..1 coordinates; the -1 keeps each cell's far edge on its own last
        // pixel.
        for (int ch = 0; ch < CHAR_CNT; ch++) {
            charRegion[ch] = new GLFont.DualBuffer();
            charRegion[ch].dynamicTA = Utils.wrapFloatBuffer(new float[]{
                x / textureSize, y / textureSize,
                (x + cellWidth - 1) / textureSize, y / textureSize,
                (x + cellWidth - 1) / textureSize, (y + cellHeight - 1) / textureSize,
                x / textureSize, (y + cellHeight - 1) / textureSize,
                });
            charRegion[ch].staticTA = Utils.wrapFloatBuffer(new float[]{
                x / textureSize, y / textureSize,
                (x + cellWidth - 1) / textureSize, y / textureSize,
                (x + cellWidth - 1) / textureSize, (y + cellHeight - 1) / textureSize,
                x / textureSize, y / textureSize,
                (x + cellWidth - 1) / textureSize,(y + cellHeight - 1) / textureSize,
                x / textureSize,(y + cellHeight - 1) / textureSize,
                });
            
            x += cellWidth;

            if((x + cellWidth) > textureSize) {
                x = 0;
                y += cellHeight;
            }
        }
    }

	private static int getFontSize() {
		switch(Screen.size) {
		case 3:
		case 4:
			return 60;
		default:
			return 40;
		}
	}
	
	/**
	 * Outline thickness for the front atlas, widened for the same Screen.size cases as the font
	 * size.
	 */
	private static float getStrokeWidth() {
		switch(Screen.size) {
		case 3:
		case 4:
			return 3;
		default:
			return 2;
		}
	}

	/**
	 * Lays out the text from the origin and writes 18 vertex floats and 12 texture floats per
	 * character into va and ta from their current positions; both buffers need that much room
	 * left, or FloatBuffer.put throws.
	 */
	public void putDynamic(char[] text, char align, FloatBuffer va, FloatBuffer ta) {
        float chrHeight = (cellHeight) * scaleY;
        float chrWidth = (cellWidth) * scaleX;
        int len = text.length;
        float x = -fontPadX * scaleX;
        float y = -fontPadY * scaleY;

        // Right alignment ends the text at x = 0 and center alignment straddles it; e.g. three
        // 20-pixel advances with scale 1 and no spacing shift the start by 60 or 30. Any other
        // align value leaves the text starting at 0.
        if (align == 'R' || align == 'C') {
            float width = 0;
            for (int c = 0; c < len; c++) {
                width += (charWidths[fromCharToPos(text[c])] + spaceX) * scaleX;
            }
            if (align == 'R') {
                x -= width;
            } else if (align == 'C') {
                x -= width / 2.0f;
            }
        }

        int c;
        for (int i=0; i<len; i++) {
        	c = text[i];
            c = fromCharToPos(c);
            drawSpriteDynamic(va, ta, x, y, chrWidth, chrHeight, charRegion[c]);
            // The pen moves by the glyph's advance, not the cell width, so neighbouring quads
            // overlap through their padding.
            x += (charWidths[c] + spaceX) * scaleX;
        }
    }

    /**
     * Same layout and buffer needs as putDynamic, for a String.
     */
    public void putStatic(String text, char align, FloatBuffer va, FloatBuffer ta) {
        float chrHeight = (cellHeight) * scaleY;
        float chrWidth = (cellWidth) * scaleX;
        int len = text.length();
        float x = -fontPadX * scaleX;
        float y = -fontPadY * scaleY;

        if (align == 'R' || align == 'C') {
            float width = 0;
            for (int i=0; i<len; i++) {
                width += (charWidths[fromCharToPos(text.charAt(i))] + spaceX) * scaleX;
            }
            if (align == 'R') {
                x -= width;
            } else if (align == 'C') {
                x -= width / 2.0f;
            }
        }

        int c;
        for (int i=0; i<len; i++) {
        	c = text.charAt(i);
            c = fromCharToPos(c);
            drawSpriteStatic(va, ta, x, y, chrWidth, chrHeight, charRegion[c]);
            x += (charWidths[c] + spaceX) * scaleX;
        }
    }

    /**
     * Reverses fromPosToChar: codes from 1040 move down to 123, then CHAR_START is subtracted;
     * e.g. 'A' (65) gives slot 33 and 1040 gives 91. Results outside 0..155 fall back to
     * CHAR_UNKNOWN.
     */
    public int fromCharToPos(int c) {
        if (c >= 1040){
            c = c - 1040 + 123;
        }       
        c -= CHAR_START;
        if (c < 0 || c >= CHAR_CNT) {
            c = CHAR_UNKNOWN;
            Log.i(TAG, "Unknown character met '" + c + "'");
        }
        return c;
    }

    public int fromPosToChar(int c) {
        if (c >= 123){
            c = c + 1040 - 123;
        }
        return c;
    }
    
    /**
     * Writes one cell-sized quad as two triangles at (x, y); copying staticTA moves that shared
     * buffer to its end, so it is rewound for the next use of the same glyph.
     */
    private void drawSpriteStatic(FloatBuffer va, FloatBuffer ta, float x, float y, float width, float height, DualBuffer tb) {
	    va.put(new float[]{
	    		x, y, 0,
                x + width, y, 0,
                x + width, y + height, 0,
                x, y, 0,
                x + width, y + height, 0,
                x, y + height, 0,
    	});
    	ta.put(tb.staticTA);
    	tb.staticTA.position(0);
    }
    
    private void drawSpriteDynamic(FloatBuffer va, FloatBuffer ta, float x, float y, float width, float height, DualBuffer tb) {
	    va.put(new float[]{
	    		x, y, 0,
                x + width, y, 0,
                x + width, y + height, 0,
                x, y, 0,
                x + width, y + height, 0,
                x, y + height, 0,
    	});
    	ta.put(tb.staticTA);
    	tb.staticTA.position(0);
    }
    

    /**
     * Returns white for "White" or "Golden" and null for any other name; name must not be null.
     */
    public static GLFont getFont(String name) {
        GLFont font = null;
        if (name.equals("White")) {
            font = GLFont.white; 
        } else if (name.equals("Golden")) {
            font = GLFont.white; 
        }
        return font;
    }

	public float getSize() {
		return fontSize;
	}

	public void unload() {
	}
    
}
