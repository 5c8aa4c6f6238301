/*
 * Holds static GL texture names for the game's sprites. loadAll fills them from assets: background
 * and blocks are chosen by set index, and the other sheets are fixed. loadTexture allocates a
 * name, decodes the asset into a bitmap, binds it, sets linear filtering with edge clamping,
 * uploads it, and frees the bitmap. The path helpers prefix a file with a language folder or a
 * resolution folder.
 */
package com.garralio.ninjapainter.gfx;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import com.garralio.ninjapainter.App;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.Texture;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {
	public static int bg;
	public static int blocks;
	public static int items;
	public static int particles;
	public static int[] ninja;
	public static int doormark;
	
	/**
	 * Must run on the GL thread with a current context. Set -1 falls back to the assets for
	 * set 0. character is not used.
	 */
	public static void loadAll(AssetManager am, int set, int character){
		if(set == -1){
			set = 0;
		}
		
		/* Загружаем заднюю картинку, блоки и частицы */
		bg = loadTexture(am, Texture.background.res[set]);
		// set indexes both the background array and the block array, so it must be valid for each
		// of them.
		blocks = loadTexture(am, Texture.block.res[set]);
		items = loadTexture(am, "gfx/game/items.png");
		particles = loadTexture(am, "gfx/game/particles.png");
		// Holds five textures indexed 0 to 4, in the order none, r, g, b, p.
		ninja = new int[] {
			loadTexture(am, "gfx/game/ninja_none.png"),
			loadTexture(am, "gfx/game/ninja_r.png"),
			loadTexture(am, "gfx/game/ninja_g.png"),
			loadTexture(am, "gfx/game/ninja_b.png"),
			loadTexture(am, "gfx/game/ninja_p.png")
		};
		doormark = loadTexture(am, "gfx/game/doormark.png");
	}

	public static int loadTexture(AssetManager am, String path){
		int id = getTextureID();
		
		Bitmap bmp;
		
		try (InputStream in = am.open(path)) {
			bmp = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			// -1 is returned when the asset cannot be opened or decoded. Callers store it as
			// though it were a texture name.
			return -1;
		}
		
		// Texture parameters apply to whichever texture is bound, so the bind must come first.
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, id);

		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, 
				GLES11.GL_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, 
				GLES11.GL_LINEAR);

		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, 
				GLES11.GL_CLAMP_TO_EDGE);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, 
				GLES11.GL_CLAMP_TO_EDGE);

		// Uploads the bitmap as mip level 0. GL keeps its own copy, so the bitmap can be recycled
		// right afterwards.
		GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bmp, 0);

		bmp.recycle();

		return id;
	}
	
	public static String getLocalizedPath(String path){
		// Locale 0 selects the ru folder and any other value selects en. For example, "menu.png"
		// with locale 1 becomes "gfx/en/menu.png".
		return (App.locale == 0) ? "gfx/ru/" + path : "gfx/en/" + path;
		
	}
	
	public static String getSizePath(String path){
		// A screen size of 3 or more selects hi-res. Size 2 turns "a.png" into
		// "gfx/low-res/a.png".
		return (Screen.size >= 3 ?  "gfx/hi-res/" + path :
			"gfx/low-res/" + path);
	}

	private static int getTextureID() {
		int[] id = new int[1];

		GLES11.glGenTextures(1, id, 0);

		return id[0];
	}
}
