/*
 * Builds a fixed three-quad background covering the viewport: a sky quad, a back strip and a fore
 * strip. Texture coordinates are chosen by set and colors by time, and render draws all three in
 * one call from the background texture.
 */
package com.garralio.ninjapainter.gfx.layer;

import android.opengl.GLES11;

import com.garralio.ninjapainter.game.Viewport;
import com.garralio.ninjapainter.gfx.TextureManager;
import com.garralio.ninjapainter.utils.Texture;

public class LayerBG extends Layer {

	public LayerBG(int set, int time) {
		
		reset(3);
		
        if (set == -1) {
            set = 0;
        }        
        vb.put(new float[]{
    		0, 0, 0,
            Viewport.width, 0, 0,
            Viewport.width, Viewport.height, 0,
            0, 0, 0,
            Viewport.width, Viewport.height, 0,
            0, Viewport.height, 0,

    	});  
        tb.put(Texture.background.whitepixel[set]);        
        cb.put(Texture.background.color.sky[time]);
        
        // Strip height scales with viewport width against 512; e.g. backHeight 128 on a 1024-wide
        // viewport gives 256, so the strip spans Viewport.height - 256 to Viewport.height.
        float backHeight = (float)Texture.background.backHeight[set] * Viewport.width / 512f;
        vb.put(new float[]{
    		0, Viewport.height - backHeight, 0,
            Viewport.width, Viewport.height - backHeight, 0,
            Viewport.width, Viewport.height, 0,
            0, Viewport.height - backHeight, 0,
            Viewport.width, Viewport.height, 0,
            0, Viewport.height, 0,
    	});
        tb.put(Texture.background.back[set]);
        cb.put(Texture.background.color.back[time]);
        
        float foreHeight = (float)Texture.background.foreHeight[set] * Viewport.width / 512f;
        vb.put(new float[]{
    		0, Viewport.height - foreHeight, 0,
            Viewport.width, Viewport.height - foreHeight, 0,
            Viewport.width, Viewport.height, 0,
            0, Viewport.height - foreHeight, 0,
            Viewport.width, Viewport.height, 0,
            0, Viewport.height, 0,
    	});
        tb.put(Texture.background.fore[set]);
        cb.put(Texture.background.color.fore[time]);
        
        // Filling moved every buffer's position to its end, so all three are rewound for GL to
        // read from the first vertex.
        cb.position(0);
        vb.position(0);
        tb.position(0);
	}
	
	@Override
	public void render() {
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, TextureManager.bg);
        
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vb);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, cb);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, tb);
        // Draws 3 quads, 18 vertices, in fill order: sky, back, fore.
        GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, amount * 6);
	}
}
