/*
 * Builds, once at class load, the texture coordinates and per-vertex colors for sprites drawn as
 * quads of two triangles. getTA turns a pixel rectangle in an atlas into twelve normalized floats,
 * one u/v pair for each of six vertices. getColor repeats one RGBA color over the same six
 * vertices, so coordinate and color arrays line up vertex for vertex. Nested classes group the
 * rectangles by atlas, each with its own pixel size, and keep the image paths and tint colors
 * beside them. Every field is public static and is computed in declaration order during class
 * initialization.
 */
package com.garralio.ninjapainter.utils;

import java.nio.FloatBuffer;

public class Texture {
	
	/**
	 * Covers the whole texture from 0 to 1 on both axes, stored in a direct buffer whose position
	 * is already 0.
	 */
	public static FloatBuffer texSquare = Utils.wrapFloatBuffer(getTA(0f, 0f, 1f, 1f, 1, 1));
	
	//texture coordinates of a rectangle as two triangles, normalized by the atlas width/height
	public static float[] getTA(float texXL, float texYL, float texXR, float texYR, int width, int height){
		// Vertex order is (XL,YL), (XR,YL), (XR,YR), then (XL,YL), (XR,YR), (XL,YR), the same
		// corner order as Utils.getVA. Passing XL greater than XR mirrors the image horizontally,
		// and swapping YL and YR flips it vertically. Example: getTA(0, 92, 45, 137, 512, 256)
		// gives u from 0 to 0.087890625 and v from 0.359375 to 0.53515625.
		return new float[]{
			texXL / width, texYL / height,
			texXR / width, texYL / height,
			texXR / width, texYR / height,
			
			texXL / width, texYL / height,
			texXR / width, texYR / height,
			texXL / width, texYR / height
		};
	}
	public static float[] getColor(float r, float g, float b){
		// Six RGBA copies make 24 floats with alpha fixed at 1, one color per vertex of a getTA or
		// getVA quad.
		return new float[]{ r, g, b, 1, r, g, b, 1, r, g, b, 1, r, g, b, 1, r, g, b, 1, r, g, b, 1};
	}
	public static float[] getColor(float r, float g, float b, float a){
		// Same six-vertex layout as the three-argument version, with the given alpha.
		return new float[]{ r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a};
	}
	
	/**
	 * Rectangles here live in a 512x512 atlas. back, fore and whitepixel each hold four entries,
	 * one per image path in res, while the tint arrays in color hold three.
	 */
	public static class background {
		public static String[] res = {"gfx/game/game_bg1.png", "gfx/game/game_bg2.png", "gfx/game/game_bg3.png", "gfx/game/game_bg4.png"};						
		/**
		 * Each back rectangle spans rows 0 to its height, so back[0] runs from v 0 to 219/512,
		 * about 0.4277.
		 */
		public static int[] backHeight = { 219, 234, 233, 266 };
		public static float[][] back = { getTA(0, 0, 512, backHeight[0], 512, 512), 
										  getTA(0, 0, 512, backHeight[1], 512, 512), 
										  getTA(0, 0, 512, backHeight[2], 512, 512), 
										  getTA(0, 0, 512, backHeight[3], 512, 512)};
		public static int[] foreHeight = { 148, 166, 250, 175};
		/**
		 * Each foreground starts a few rows below the matching back height (225 against 219) and
		 * spans foreHeight rows. fore[0] covers rows 225 to 373, about v 0.4395 to 0.7285.
		 */
		public static float[][] fore = {  getTA(0, 225, 512, 225 + foreHeight[0], 512, 512),
										  getTA(0, 242, 512, 242 + foreHeight[1], 512, 512), 
										  getTA(0, 238, 512, 238 + foreHeight[2], 512, 512), 
										  getTA(0, 270, 512, 270 + foreHeight[3], 512, 512)};
		public static float[][] whitepixel = { getTA(26, 420, 86, 478, 512, 512), getTA(30, 440, 85, 497, 512, 512), getTA(50, 495, 63, 507, 512, 512), getTA(15, 459, 57, 500, 512, 512)};
		public static class color {
			/**
			 * The integer channel is cast to float before dividing by 255, so the division keeps
			 * its fraction, for example 218/255 is about 0.855.
			 */
			public static float[][] sky = {
				getColor((float)0 / 255, (float)218 / 255, (float)255 / 255),
				getColor((float)206 / 255, (float)105 / 255, (float)12 / 255),
				getColor((float)153 / 255, (float)51 / 255, (float)128 / 255)
			};
			public static float[][] back = {
				getColor((float)0 / 255, (float)137 / 255, (float)134 / 255),
				getColor((float)101 / 255, (float)36 / 255, (float)3 / 255),
				getColor((float)66 / 255, (float)13 / 255, (float)52 / 255)
			};
			public static float[][] fore = {
				getColor((float)15 / 255, (float)77 / 255, (float)88 / 255),
				getColor((float)43 / 255, (float)17 / 255, (float)0 / 255),
				getColor((float)22 / 255, (float)0 / 255, (float)10 / 255)
			};		
		}
	}
	
	public static class block {
		/**
		 * width and height must stay declared above the arrays, because static fields initialize
		 * in textual order. Moved below, they would still be 0 when getTA runs, and its divisions
		 * would yield NaN or infinity.
		 */
		private static int width = 512;
		private static int height = 256;
		public static String[] res = {"gfx/game/set1.png", "gfx/game/set2.png", "gfx/game/set3.png", "gfx/game/set4.png"};		
		public static class color {
			public static float[] white = getColor(1f, 1f, 1f);			
		}
						
		/**
		 * Four 45-pixel cells step by 46 pixels, leaving a one-pixel gap between them. buttonON
		 * and buttonOFF use the same layout in rows 92 and 138.
		 */
		public static float[][] portal = { 
			getTA(0, 92, 45, 137, width, height), 
			getTA(46, 92, 91, 137, width, height), 
			getTA(92, 92, 137, 137, width, height), 
			getTA(138, 92, 183, 137, width, height)
		};
		public static float[][] buttonON = {
			getTA(322, 92, 367, 137, width, height),
			getTA(368, 92, 413, 137, width, height),
			getTA(414, 92, 459, 137, width, height),
			getTA(460, 92, 505, 137, width, height)
		};
		public static float[][] buttonOFF = {
			getTA(322, 138, 367, 183, width, height),
			getTA(368, 138, 413, 183, width, height),
			getTA(414, 138, 459, 183, width, height),
			getTA(460, 138, 505, 183, width, height)
		};
		/**
		 * The x bounds are swapped relative to windowH, so this is the same region mirrored
		 * horizontally.
		 */
		public static float[] windowV = getTA(320, 238, 277, 248, width, height);
		public static float[] windowH = getTA(277, 238, 320, 248, width, height);
		public static float[] door = getTA(368, 0, 417, 48, width, height);
		public static float[] shadowWall = getTA(335, 189, 400, 254, width, height);
		/**
		 * The four shadow slopes all read one 65x65 region. LU swaps the left and right edges, RD
		 * swaps top and bottom, and LD swaps both.
		 */
		public static float[] shadowSlopeRU = getTA(427, 189, 492, 254, width, height);
		public static float[] shadowSlopeLU = getTA(492, 189, 427, 254, width, height);
		public static float[] shadowSlopeLD = getTA(492, 254, 427, 189, width, height);
		public static float[] shadowSlopeRD = getTA(427, 254, 492, 189, width, height);
		public static float[][] wall = { getTA(0, 0, 45, 45, width, height), getTA(0, 46, 45, 91, width, height)};
		public static float[] entranceClosed = getTA(277, 47, 320, 90, width, height);
		public static float[] entranceOpened = getTA(277, 93, 320, 136, width, height);
		public static float[][] ladder = {getTA(277, 1, 320, 44, width, height), getTA(92, 46, 137, 91, width, height)};
		public static float[][] slopeRU = { getTA(46, 0, 91, 45, width, height), getTA(46, 46, 91, 91, width, height)};
		/**
		 * The second entries of slopeLU, slopeLD and slopeRD reuse the cell at 46..91 from
		 * slopeRU[1], flipped by swapping edges.
		 */
		public static float[][] slopeLU = { getTA(92, 0, 137, 45, width, height), getTA(91, 46, 46, 91, width, height)};
		public static float[][] slopeLD = { getTA(138, 0, 183, 45, width, height), getTA(91, 91, 46, 46, width, height)};
		public static float[][] slopeRD = { getTA(184, 0, 229, 45, width, height), getTA(46, 91, 91, 46, width, height)};
		public static float[] mark = getTA(322, 46, 367, 91, width, height);
		public static float[] window = getTA(277, 139, 320, 182, width, height);
		public static float[][] back = {
			getTA(231, 1, 274, 44, width, height), 
			getTA(231, 47, 274, 90, width, height),
			getTA(231, 93, 274, 136, width, height),
			getTA(231, 139, 274, 182, width, height),
			getTA(231, 185, 274, 228, width, height)
		};
		/**
		 * All coordinates are 0, so every vertex samples the corner texel at (0,0).
		 */
		public static float[] empty = getTA(0, 0, 0, 0, width, height);		
	}
	
	public static class particle {
		/**
		 * This 256x64 atlas follows the same declaration-order rule as block's width and height.
		 */
		private static int width = 256;
		private static int height = 64;
		
		public static float[] stain = getTA(0, 0, 23, 23, width, height);
		public static float[] wall = getTA(26, 2, 45, 21, width, height);
		public static float[] sparks = getTA(1, 26, 33, 58, width, height);
		public static float[] star = getTA(33, 26, 66, 58, width, height);
		/**
		 * The right edge works out to 104.
		 */
		public static float[] key = getTA(68, 26, 103 + 1, 61, width, height);
		public static float[] beam = getTA(127, 0, 190, 63, width, height);
		public static float[] smoke = getTA(101, 33, 124, 58, width, height);
		public static float[] door = getTA(196, 9, 245, 57, width, height);
		public static float[][] glass = { getTA(50, 5, 75, 21, width, height), getTA(78, 2, 100, 24, width, height), getTA(103, 2, 123, 23, width, height)};
	    public static class color {
	    	/**
	    	 * Mid gray at half opacity.
	    	 */
	    	public static float[] wall = getColor(0.5f, 0.5f, 0.5f, 0.5f);	    	
	    }
	}
	
	public static class entity {
		/**
		 * Two atlases are in use, 256x256 for ninja frames and 512x128 for items. Each array must
		 * divide by its own atlas's pair.
		 */
		private static int ninjaWidth = 256;
		private static int ninjaHeight = 256;
		private static int itemsWidth = 512;
		private static int itemsHeight = 128;
		
		/**
		 * Eleven frames, each 45 pixels wide at a 46-pixel step, all on rows 45 to 86.
		 */
		public static float[][] star = {
			getTA(0, 45, 45, 86, itemsWidth, itemsHeight),
			getTA(46, 45, 91, 86, itemsWidth, itemsHeight),
			getTA(92, 45, 137, 86, itemsWidth, itemsHeight),
			getTA(138, 45, 183, 86, itemsWidth, itemsHeight),
			getTA(184, 45, 229, 86, itemsWidth, itemsHeight),
			getTA(230, 45, 275, 86, itemsWidth, itemsHeight),
			getTA(276, 45, 321, 86, itemsWidth, itemsHeight),
			getTA(322, 45, 367, 86, itemsWidth, itemsHeight),
			getTA(368, 45, 413, 86, itemsWidth, itemsHeight),
			getTA(414, 45, 459, 86, itemsWidth, itemsHeight),
			getTA(460, 45, 505, 86, itemsWidth, itemsHeight)
		};
		/**
		 * Sixteen frames, each 28 pixels wide at a 29-pixel step, on rows 87 to 127.
		 */
		public static float[][] key = {
			getTA(0, 87, 28, 127, itemsWidth, itemsHeight),
			getTA(29, 87, 57, 127, itemsWidth, itemsHeight),
			getTA(58, 87, 86, 127, itemsWidth, itemsHeight),
			getTA(87, 87, 115, 127, itemsWidth, itemsHeight),
			getTA(116, 87, 144, 127, itemsWidth, itemsHeight),
			getTA(145, 87, 173, 127, itemsWidth, itemsHeight),
			getTA(174, 87, 202, 127, itemsWidth, itemsHeight),
			getTA(203, 87, 231, 127, itemsWidth, itemsHeight),
			getTA(232, 87, 260, 127, itemsWidth, itemsHeight),
			getTA(261, 87, 289, 127, itemsWidth, itemsHeight),
			getTA(290, 87, 318, 127, itemsWidth, itemsHeight),
			getTA(319, 87, 347, 127, itemsWidth, itemsHeight),
			getTA(348, 87, 376, 127, itemsWidth, itemsHeight),
			getTA(377, 87, 405, 127, itemsWidth, itemsHeight),
			getTA(406, 87, 434, 127, itemsWidth, itemsHeight),
			getTA(435, 87, 463, 127, itemsWidth, itemsHeight)
		};
		/**
		 * Fourteen frames, each 34 pixels wide at a 35-pixel step, on rows 0 to 45.
		 */
		public static float[][] paint = {
			getTA(0, 0, 34, 45, itemsWidth, itemsHeight),
			getTA(35, 0, 69, 45, itemsWidth, itemsHeight),
			getTA(70, 0, 104, 45, itemsWidth, itemsHeight),
			getTA(105, 0, 139, 45, itemsWidth, itemsHeight),
			getTA(140, 0, 174, 45, itemsWidth, itemsHeight),
			getTA(175, 0, 209, 45, itemsWidth, itemsHeight),
			getTA(210, 0, 244, 45, itemsWidth, itemsHeight),
			getTA(245, 0, 279, 45, itemsWidth, itemsHeight),
			getTA(280, 0, 314, 45, itemsWidth, itemsHeight),
			getTA(315, 0, 349, 45, itemsWidth, itemsHeight),
			getTA(350, 0, 384, 45, itemsWidth, itemsHeight),
			getTA(385, 0, 419, 45, itemsWidth, itemsHeight),
			getTA(420, 0, 454, 45, itemsWidth, itemsHeight),
			getTA(455, 0, 489, 45, itemsWidth, itemsHeight)
		};
		/**
		 * Fifteen frames sit in three rows of five with different sizes: indices 0-4 are 48x55,
		 * 5-9 are 46x66, and 10-14 are 31x89.
		 */
		public static float[][] ninja = {
			getTA(0, 0, 48, 55, ninjaWidth, ninjaHeight),
			getTA(49, 0, 97, 55, ninjaWidth, ninjaHeight),
			getTA(98, 0, 146, 55, ninjaWidth, ninjaHeight),
			getTA(147, 0, 195, 55, ninjaWidth, ninjaHeight),
			getTA(196, 0, 244, 55, ninjaWidth, ninjaHeight),
			
			getTA(0, 56, 46, 122, ninjaWidth, ninjaHeight),
			getTA(47, 56, 93, 122, ninjaWidth, ninjaHeight),
			getTA(94, 56, 140, 122, ninjaWidth, ninjaHeight),
			getTA(141, 56, 187, 122, ninjaWidth, ninjaHeight),
			getTA(188, 56, 234, 122, ninjaWidth, ninjaHeight),
			
			getTA(0, 133, 31, 222, ninjaWidth, ninjaHeight),
			getTA(32, 133, 63, 222, ninjaWidth, ninjaHeight),
			getTA(64, 133, 95, 222, ninjaWidth, ninjaHeight),
			getTA(96, 133, 127, 222, ninjaWidth, ninjaHeight),
			getTA(128, 133, 159, 222, ninjaWidth, ninjaHeight)
		};
		
		public static class color {
			public static float[][] paint = {
					getColor(255 / 255f, 33 / 255f, 33 / 255f),
					getColor(0 / 255f, 155 / 255f, 0 / 255f),
					getColor(19 / 255f, 81 / 255f, 255 / 255f),
					getColor(255 / 255f, 0 / 255f, 255 / 255f)
				};
		}
	}
	
	
}
