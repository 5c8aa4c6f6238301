/*
 * On-screen direction pad for the game. A touch-down within radius of its centre becomes one of
 * four key calls on the weakly held game, chosen by the angle from the centre. It draws its sprite
 * at its own x and y.
 */
package com.garralio.ninjapainter.newui;

import android.opengl.GLES11;
import android.view.MotionEvent;

import com.garralio.ninjapainter.subactivities.SAGame;
import com.garralio.ninjapainter.utils.Screen;
import com.garralio.ninjapainter.utils.SpriteSheet.Sprite;
import com.garralio.ninjapainter.utils.Utils;

import java.lang.ref.WeakReference;

public class UIDpad extends UIImage {
	
	private WeakReference<SAGame>gameRef;
	private float radius;
	private float touchX;
	private float touchY;
	private boolean pressed = false;

	public UIDpad(SAGame game, Sprite spr) {
		super(spr, Screen.y(250),Screen.y(250));
		gameRef = new WeakReference<SAGame>(game);
		// The hit radius of Screen.y(140) exceeds half the Screen.y(250) image, so touches just
		// outside the drawn pad still count.
		radius = Screen.y(140);
		
		
		x = Screen.y(135);
		y = Screen.y(345);
	}
	
	public void onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled, so each tap sends one key and holding or sliding sends
		// nothing more.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				
				if(Utils.getLength(x, y, touchX, touchY) <= radius) {
					pressed = true;
					float dir = Utils.getDirection(x, y, touchX, touchY);
					// The angle is brought into the range 0 to 2π before the quadrant is picked.
					if(dir < 0)dir += (float)Math.PI*2;
					// quadrant index, each centred on one of the four directions
					switch((int)Math.floor((dir+(float)Math.PI/4)/((float)Math.PI/2))) {
						// Adding π/4 puts the quadrant edges on the diagonals. An angle of 30°
						// gives (30+45)/90 = 0.83, index 0; an angle of 350° gives 4.4, index 4,
						// which maps to the same key.
						case 0:
						case 4:
							gameRef.get().onKeyRight();
						break;
						case 1:
							gameRef.get().onKeyUp();
						break;
						case 2:
							gameRef.get().onKeyLeft();
						break;
						case 3:
							gameRef.get().onKeyDown();
						break;
					}
				}
			break;
		}
	}
	
	@Override
	public void render() {
		GLES11.glPushMatrix();
		GLES11.glTranslatef(x, y, 0);
		// glScalef is called only when a scale differs from 1.
		if(scaleX != 1 || scaleY != 1) {
			GLES11.glScalef(scaleX, scaleY, 1);
		}
		// The tint is multiplied by alpha: white at alpha 0.5 gives (0.5, 0.5, 0.5, 0.5).
		GLES11.glColor4f(r*alpha, g*alpha, b*alpha, alpha);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, sprite.getTextureID());
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, sprite.va);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, sprite.ta);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
		GLES11.glPopMatrix();
	}

}
