/*
 * Helpers for native float buffers, quad geometry, 2D math, package lookups and digit grouping.
 * getVA builds the six-vertex quad whose corner order matches Texture.getTA. getSP and
 * otherVersionExists both open another package's context by name and return null or false when it
 * is not installed.
 */
package com.garralio.ninjapainter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Utils {	
	public static final float PI = (float)Math.PI;
	
	public static FloatBuffer createFloatBuffer(int length){
		// Each float takes 4 bytes. The buffer is direct and in native byte order so native
		// graphics code can read it as is.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        
        return byteBuf.asFloatBuffer();
	}
	public static FloatBuffer wrapFloatBuffer(float[] array){
		FloatBuffer buffer = createFloatBuffer(array.length);
		buffer.put(array);
		// put advances the position, so it is reset to 0 for readers to start at the first float.
		buffer.position(0);
		return buffer;
	}
		
	//VertexArray
	public static float[] getVA(float x, float y, float width, float height){
		// Halving makes x,y the center. Example: getVA(10, 20, 4, 6) spans x 8..12 and y 17..23,
		// with z always 0.
		width /= 2;
		height /= 2;
		return new float[]{
				x - width, y - height, 0, 
				x + width, y - height, 0, 
				x + width, y + height, 0, 
				x - width, y - height, 0, 
				x + width, y + height, 0, 
				x - width, y + height, 0
			};
	}
	public static int sign(float value){
		// NaN gives -1 because both comparisons fail, and -0f gives 0.
		return (value > 0) ? 1 : (value == 0) ? 0 : -1;
	}
	public static SharedPreferences getSP(Activity activity){
        // Stays null when the package is not installed, so callers must check for null.
        SharedPreferences sp = null;
        try { 
        	sp = activity.createPackageContext("com.garralio.ninjapainter.ad", Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("ninjapainter", Context.MODE_WORLD_READABLE);
		} catch (PackageManager.NameNotFoundException e) {

		}
        return sp;
	}
	
	public static void copyColor(float[] color1, float[] color2){
		// Copies exactly one RGBA color, the first four entries, so both arrays need at least
		// four.
		for (int i = 0; i < 4; i++){
			color1[i] = color2[i];
		}
	}
	
	public static float getLength(float x1, float y1, float x2, float y2) {
		float difX = (x1 - x2);
		float difY = (y1 - y2);
		return (float)Math.sqrt(difX * difX + difY * difY);
	}
	private static float lenX = 0f;
	private static float lenY = 0f;
	
	public static float getDistanceNoSqrt(float x1, float y1, float x2, float y2) {
		// Returns the squared distance, which orders distances the same way without a square root.
		// lenX and lenY are overwritten on every call.
		lenX = (x1 - x2);
		lenY = (y1 - y2);
		return lenX * lenX + lenY * lenY;
	}
	
	public static float getDirection(float x1, float y1, float x2, float y2){
		// The angle is negated. From (0,0) to (0,1), atan2 gives π/2, so the method returns -π/2.
		return (float)-Math.atan2(y2 - y1, x2 - x1);
	}
	
	public static boolean otherVersionExists(Activity activity){
		boolean exists = false;
        try { 
        	// Becomes true when the context is created. The caught exception leaves it false.
        	exists = activity.createPackageContext("com.garralio.ninjapainter.ad", Context.CONTEXT_IGNORE_SECURITY)!=null;
		} catch (PackageManager.NameNotFoundException e) {

		}
        return exists;
	}
	
	//groups digits by three, separated with spaces
	public static String numericString(int value){
		StringBuilder result = new StringBuilder("");
		int i = 0;
		String digits = String.valueOf(value);
		int length = digits.length();
		// Walks the digits from the right and adds a space after every third one unless at the
		// start. For 1234567 this builds "765 432 1", which the reverse turns into "1 234 567".
		for (int c = length - 1; c >= 0; c--){
			result.append(digits.charAt(c));
			i++;
			if (i % 3 == 0 && c > 0) result.append(' ');		
		}
		result.reverse();
		return result.toString();
	}
}
