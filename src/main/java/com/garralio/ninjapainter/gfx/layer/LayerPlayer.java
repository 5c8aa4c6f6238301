/*
 * Draws the player as one textured quad when it is visible: moved to the player's position,
 * rotated by facing direction, textured by its paint, and given the current animation frame
 * through its PlayerBuffer.
 */
package com.garralio.ninjapainter.gfx.layer;

import android.opengl.GLES11;

import com.garralio.ninjapainter.game.Player;
import com.garralio.ninjapainter.gfx.TextureManager;
import com.garralio.ninjapainter.gfx.buffer.PlayerBuffer;

public class LayerPlayer extends Layer {

	private Player player;
	private PlayerBuffer bufferRef;
	
	public LayerPlayer(Player player) {
		this.player = player;
	}
	
	@Override
	public void render() {
		if (player.visible){
			GLES11.glPushMatrix();
				GLES11.glTranslatef(player.x, player.y, 0);
				// DOWN and any other value are drawn unrotated.
				switch (player.dir) {
					case Player.UP:    GLES11.glRotatef(180, 0, 0, 1); break;
					case Player.LEFT:  GLES11.glRotatef(90,  0, 0, 1); break;
					case Player.RIGHT: GLES11.glRotatef(-90, 0, 0, 1); break;
				}
				GLES11.glColor4f(1f, 1f, 1f, 1f);
				// player.paint indexes TextureManager.ninja directly, so it must be within that
				// array.
				GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, TextureManager.ninja[player.paint]);
				bufferRef = player.buffer;
				bufferRef.bind( player.getIndexFrame() );
				GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, 6);
			GLES11.glPopMatrix();
		}
	}

}
