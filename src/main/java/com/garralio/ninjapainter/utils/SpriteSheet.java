/*
 * Parses a text sprite description from the assets: the first line gives a path mode letter and a
 * quoted bitmap path, the second the sheet's pixel width and height, and each later line a name
 * with x1 y1 x2 y2 pixel bounds. Each Sprite gets a quad centred on the origin and texture
 * coordinates scaled to 0–1 by the sheet size, kept in a map by name. The bitmap is loaded
 * separately by loadTexture, and Sprites read its ID through their parent. A read or parse failure
 * is caught and logged, leaving only the fields set so far.
 */
package com.garralio.ninjapainter.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.garralio.ninjapainter.gfx.TextureManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.StringTokenizer;

public class SpriteSheet
{
	private int textureID = -1;
	private int width;
	private int height;
	
	private String bitmapPath;
	
	private static final String TAG = "SpriteSheet";
	private HashMap<String, Sprite> sprites;
	
	public class Sprite
	{
		public FloatBuffer va;
		public FloatBuffer ta;
		public float width;
		public float height;
		private SpriteSheet parent;
		
		public int getTextureID ()
		{
			return parent.textureID;
		}
	}
	
	public SpriteSheet (AssetManager am, String spritePath)
	{
		try 
		{
			StringTokenizer st;
			BufferedReader in = new BufferedReader (new InputStreamReader(am.open(spritePath)));
			sprites = new HashMap<String, Sprite>();
			String line = in.readLine();
			st = new StringTokenizer (line);
			char pathMode = st.nextToken().charAt(0); //S-изменяется в зависимости от размера экрана,
			//L - в зависимости от выбранного языка, A-ничего не изменяется
			line = st.nextToken();
			line = line.substring(1, line.length() - 1); //отрубить кавычки
			switch (pathMode) {
			case 'A': bitmapPath = line;
				break;
			case 'L': bitmapPath = TextureManager.getLocalizedPath (line); 
				break;
			// Any other mode letter leaves bitmapPath null.
			case 'S': bitmapPath = TextureManager.getSizePath (line);
			}
			line = in.readLine();
			st = new StringTokenizer (line);
			width = Integer.parseInt (st.nextToken());
			height = Integer.parseInt (st.nextToken());
			while (true)
			{
				line = in.readLine();
				if (line == null) break;
				st = new StringTokenizer (line);
				String key = st.nextToken();
				Sprite value = new Sprite();
				value.parent = this;
				float x1, x2, y1, y2;
				x1 = Integer.parseInt(st.nextToken());
				y1 = Integer.parseInt(st.nextToken());
				x2 = Integer.parseInt(st.nextToken());
				y2 = Integer.parseInt(st.nextToken());
				// Bounds 10 20 74 52 give half sizes 32 and 16, so the quad spans -32 to 32 by -16
				// to 16, with width 64 and height 32.
				float halfWidth = (x2 - x1) / 2;
				float halfHeight = (y2 - y1) / 2;
				value.va = Utils.wrapFloatBuffer(new float[]{-halfWidth, -halfHeight, 0.0f, halfWidth, -halfHeight, 0.0f, halfWidth, halfHeight, 0.0f, -halfWidth, halfHeight, 0.0f});
				// Texture corners follow the vertex order: (x1,y1), (x2,y1), (x2,y2), (x1,y2).
				value.ta = Utils.wrapFloatBuffer(new float[]{x1/this.width, y1/this.height, x2/this.width, y1/this.height, x2/this.width, y2/this.height, x1/this.width, y2/this.height});
				value.va.position(0);
				value.ta.position(0);
				value.width = x2 - x1;
				value.height = y2 - y1;
				sprites.put(key, value);
			}
			in.close();
		} 
		catch (Exception e) 
		{
			Log.e (TAG, "Error opening file "+spritePath);
		}
	}
	
	public static SpriteSheet loadBackground (AssetManager am)
	{
		SpriteSheet ret = null;
		// menuBackground values 1 to 4 pick a file; any other value logs an error and returns
		// null.
		switch (Settings.menuBackground)
		{
		case 1: ret = new SpriteSheet (am, "sprites/back1.spr"); 
			break;
		case 2: ret = new SpriteSheet (am, "sprites/back2.spr"); 
			break;
		case 3: ret = new SpriteSheet (am, "sprites/back3.spr"); 
			break;
		case 4: ret = new SpriteSheet (am, "sprites/back4.spr"); 
			break;
		default: Log.e (TAG, "Error loading background"); break;
		}
		return ret;
	}
	
	public void loadTexture (AssetManager am)
	{
		// The -1 check loads the bitmap once across repeated calls; unloadTexture only resets the
		// ID, so the next call loads it again.
		if (textureID == -1)
		{
			textureID = TextureManager.loadTexture(am, bitmapPath);
		}
	}
	
	public void unloadTexture ()
	{
		textureID = -1;
	}
	
	public int getTextureID () { return textureID; }
	public int getWidth() {	return width; }
	public int getHeight() { return height; }
	public Sprite getSprite (String spriteName) { return sprites.get(spriteName); }
	public String getBitmapPath () { return bitmapPath; }
	public void setTextureID (int _textureID) {textureID = _textureID; }
}
