package com.garralio.ninjapainter.utils;

/**
 *  Класс, отвечающий за подгонку по разрешению и другие вещи, связанные с экраном
 */
public class Screen
{
	/**Ширина экрана до преобразования*/
	public static final int E_WIDTH = 800;
	/**Высота экрана до преобразования*/
	public static final int E_HEIGHT = 480;
	/**Высота экрана после преобразования*/
	public static int height;
	/**Ширина экрана после преобразования*/
	public static int width;
	/**Множитель по высоте*/
	public static float screenMultiY;
	/**Множитель по ширине*/
	public static float screenMultiX;
	/**Дп*/
	public static float density;
	/**Размер экрана*/
	public static int size;
	
	public static float dip (float _x)
	{
		return _x * density;
	}
	
	/**
	 * Maps x from the 800-wide design space to real pixels.
	 */
	public static float x (float _x)
	{
		return _x * screenMultiX;
	}
	
	public static float y (float _y)
	{
		return _y * screenMultiY;
	}
	
	/**
	 * Multipliers scale the 800×480 design coordinates: on 1280×720, x(400)=640 and y(240)=360.
	 */
	public static void setScreen (float _width, float _height)
	{
		width = (int)_width;
		height = (int)_height;
		screenMultiX = _width / E_WIDTH;
		screenMultiY = _height / E_HEIGHT;
	}
}
