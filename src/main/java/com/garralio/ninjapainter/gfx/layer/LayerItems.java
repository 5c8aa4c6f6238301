/*
 * Batches the level's stars, paints and keys into one quad list drawn with the items texture. Each
 * render normally rebuilds only the texture coordinates through paintUpdate and keeps the vertex
 * and colour buffers from the last full build. setUpdate asks for a full rebuild on the next
 * render, which clears the request again.
 */
package com.garralio.ninjapainter.gfx.layer;

import android.opengl.GLES11;

import com.garralio.ninjapainter.game.EntityKey;
import com.garralio.ninjapainter.game.EntityPaint;
import com.garralio.ninjapainter.game.EntityStar;
import com.garralio.ninjapainter.game.Level;
import com.garralio.ninjapainter.gfx.TextureManager;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class LayerItems extends Layer {
	
	private Level level;
	private EntityPaint paintRef;
	private EntityStar starRef;
	private EntityKey keyRef;
	private int i, paints, stars, keys;
	
	/**
	 * When true, the next render rebuilds all three buffers instead of only the texture
	 * coordinates.
	 */
	private boolean fullUpdate = false;
	
	public LayerItems(Level levelObj) {
		level = levelObj;
		fullUpdate();
	}
	
	public void fullUpdate(){
		fullUpdate = false;
		paints = level.paints.size();
		stars  = level.stars.size();
		keys  = level.keys.size();
		reset(paints+stars+keys);
		
		// Stars, then paints, then keys: paintUpdate keeps this same order so each item's texture
		// coordinates line up with its vertices.
		for(i = 0; i < stars; i++){
			starRef = level.stars.get(i);
			vb.put( starRef.getVA() );
			tb.put( starRef.getTA() );
			cb.put( Texture.block.color.white );
		}
		
		for(i = 0; i < paints; i++){
			paintRef = level.paints.get(i);
			vb.put( paintRef.getVA() );
			tb.put( paintRef.getTA() );
			cb.put( paintRef.getCA() );
		}
		
		for(i = 0; i < keys; i++){
			keyRef = level.keys.get(i);
			vb.put( keyRef.getVA() );
			tb.put( keyRef.getTA() );
			cb.put( Texture.block.color.white );
		}
		
		cb.position(0);
		vb.position(0);
		tb.position(0);
	}
	
	private void paintUpdate(){
		paints = level.paints.size();
		stars  = level.stars.size();
		keys   = level.keys.size();
		// Allocates a new texcoord buffer on every call, 12 floats per item for six vertices of
		// two coordinates each; 3 stars, 2 paints and 1 key need 72 floats.
		tb = Utils.createFloatBuffer( (paints+stars+keys)*12 );
		
		for(i = 0; i < stars; i++){
			starRef = level.stars.get(i);
			tb.put( starRef.getTA() );
		}
		
		for(i = 0; i < paints; i++){
			paintRef = level.paints.get(i);
			tb.put( paintRef.getTA() );
		}
		
		for(i = 0; i < keys; i++){
			keyRef = level.keys.get(i);
			tb.put( keyRef.getTA() );
		}
		
		tb.position(0);
	}
	
	public void setUpdate(){
		fullUpdate = true;
	}
	
	@Override
	public void render() {
		
		if (!fullUpdate)
			paintUpdate();
		else
			fullUpdate();
		
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, TextureManager.items);
		
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vb);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, cb);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, tb);
		// The count drawn is the amount from the last full build, even though paintUpdate recounts
		// the items.
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, amount*6);
	}

}
