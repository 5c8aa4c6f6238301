/*
 * Builds one batched quad list for the level's tile grid and draws it with a single call on the
 * blocks texture. update walks every cell three times, writing backdrops, then shadows, then
 * foreground blocks, so later passes cover earlier ones. A cell whose prop is above zero is linked
 * to button prop-1 in level.buttonActive, and that button's state decides which of its quads
 * appear. update sets Game.wasRedrawn and must be run again, directly or through repaint, whenever
 * cells or button states change. After the batch, render adds a bobbing marker above the entrance,
 * drawn with the shared unit quad from LayerParticles.
 */
package com.garralio.ninjapainter.gfx.layer;

import android.opengl.GLES11;

import com.garralio.ninjapainter.game.Game;
import com.garralio.ninjapainter.game.Level;
import com.garralio.ninjapainter.game.LevelCell;
import com.garralio.ninjapainter.gfx.TextureManager;
import com.garralio.ninjapainter.utils.Texture;
import com.garralio.ninjapainter.utils.Utils;

public class LayerBlocks extends Layer {
	
	/**
	 * Wall quads are 32.12 across against a 32-unit cell pitch, so neighbouring wall quads overlap
	 * by 0.12, while block quads at 31.7 stay just inside their cell.
	 */
	private final static float sizeWall = 32.12f;
	private final static float sizeBlock = 31.7f;
	private final static float sizeWindow = 10f;
	/**
	 * Shadow quads are 48 across and centred on the 32-unit cell, so they reach 8 units past each
	 * edge onto the neighbouring cells.
	 */
	private final static float sizeShadow = 48;
	private final static float sizeDoor = 34;
	
	private Level level;
	private LevelCell cellRef;
	private int i, j, x, y;
	
	/**
	 * Phase of the entrance marker's bob; it grows by 0.1 on each render while the marker is
	 * shown.
	 */
	private float doorMarkVal = 0;
	
	public LayerBlocks(Level level){
		this.level = level;
		update();
	}
	
	public void repaint() {
		update();
	}

	public void update() {
		Game.wasRedrawn = true;
		
		reset(level.totalCells + level.left);
		
		// BG BLOCKS
		for(i = 0; i < level.height; i++){
			for(j = 0; j < level.width; j++){
				cellRef = level.cell[j][i];
				// Cell centre in world units: column 2, row 0 gives x = 80, y = 16.
				x = j * 32 + 16;
				y = i * 32 + 16;
				
				// A back value of 1 draws the plain backdrop and 2 the window backdrop; any other
				// value adds nothing in this pass.
				switch (cellRef.back) {
					case 1: {
						vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
						tb.put( Texture.block.back[0] );
						cb.put( Texture.block.color.white );
					} break;
					case 2: {
						vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
						tb.put( Texture.block.window );
						cb.put( Texture.block.color.white );
					} break;
				}
				switch (cellRef.item) {
					case 0: {
						// While the linked button is inactive, the plain backdrop is drawn here in
						// place of the solid wall; the shadow pass then skips this cell.
						if ( cellRef.prop > 0 && !level.buttonActive[cellRef.prop-1] ) {
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.back[0] );
							cb.put( Texture.block.color.white );
						}
					} break;
					case 1: {
						vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
						// The entrance shows as open only once level.left reaches zero.
						if (level.left == 0)
							tb.put( Texture.block.entranceOpened );
						else
							tb.put( Texture.block.entranceClosed );
						
						cb.put( Texture.block.color.white );
					} break;
					case 9:{
						// A ladder linked to an inactive button shows plain backdrop instead of
						// rungs; the tinted overlay below is still added for any prop above zero.
						if (cellRef.prop != 0 && !level.buttonActive[cellRef.prop-1]) {
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							cb.put( Texture.block.color.white );
							tb.put( Texture.block.back[0] );
						} else {
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.ladder[0] );
							cb.put( Texture.block.color.white );
						}
						
						if (cellRef.prop > 0) {
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.ladder[1] );
							cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
						}
					} break;
					case 15: {
						vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
						tb.put( Texture.block.back[0] );
						cb.put( Texture.block.color.white );
						
						vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
						tb.put( Texture.block.mark );
						// Item 15 indexes paint[prop-1] without a check, so its prop must be at
						// least 1.
						cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
					} break;
					case 16: {
						vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
						// Item 16 picks the backdrop variant by prop directly, with no minus one.
						tb.put( Texture.block.back[cellRef.prop] );
						cb.put( Texture.block.color.white );
					} break;
					case 18: {
						vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
						cb.put( Texture.block.color.white );
						// Portals also index by prop-1, so their prop must be at least 1.
						tb.put( Texture.block.portal[cellRef.prop-1] );
					} break;
				}
			}
		}
		
		// SHADOWS
		for(i = 0; i < level.height; i++){
			// Shadows are written after every backdrop and before any foreground block, so within
			// the single draw they cover neighbouring backdrops but sit under the blocks.
			for(j = 0; j < level.width; j++){
				cellRef = level.cell[j][i];
				x = j * 32 + 16;
				y = i * 32 + 16;
				
				// Cells linked to an inactive button cast no shadow; cells with prop 0 are never
				// skipped here.
				if (cellRef.prop > 0 && !level.buttonActive[cellRef.prop-1])
					continue;
				
				switch (cellRef.item) {
					// The door, item 13, shares the plain wall shadow.
					case 13:
					case 0: {
						vb.put(Utils.getVA(x, y, sizeShadow, sizeShadow));
						tb.put(Texture.block.shadowWall);
						cb.put( Texture.block.color.white );
					} break;
					case 2: {
						vb.put(Utils.getVA(x, y, sizeShadow, sizeShadow));
						tb.put( Texture.block.shadowSlopeRU );
						cb.put( Texture.block.color.white );
					} break;
					case 3: {
						vb.put(Utils.getVA(x, y, sizeShadow, sizeShadow));
						tb.put( Texture.block.shadowSlopeLU );
						cb.put( Texture.block.color.white );
					} break;
					case 4: {
						vb.put(Utils.getVA(x, y, sizeShadow, sizeShadow));
						tb.put( Texture.block.shadowSlopeLD );
						cb.put( Texture.block.color.white );
					} break;
					case 5: {
						vb.put(Utils.getVA(x, y, sizeShadow, sizeShadow));
						tb.put( Texture.block.shadowSlopeRD );
						cb.put( Texture.block.color.white );
					} break;
					
				}
			}
		}
		
		// FG BLOCKS
		for(i = 0; i < level.height; i++){
			for(j = 0; j < level.width; j++){
				cellRef = level.cell[j][i];
				x = j * 32 + 16;
				y = i * 32 + 16;
				
				switch (cellRef.item) {
					case 17: {
						vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
						cb.put( Texture.block.color.white );
						
						// Buttons need a prop of at least 1; the ON or OFF frame follows that
						// button's current state.
						if (level.buttonActive[cellRef.prop-1]) {
							tb.put( Texture.block.buttonON[cellRef.prop-1] );
						} else {
							tb.put( Texture.block.buttonOFF[cellRef.prop-1] );
						}
						
						
					} break;
					case 2: {
						// Cases 2 to 5 and 0 share this pattern: the solid face is drawn only when
						// unlinked or when its button is active, while any linked cell always gets
						// a wall-sized overlay in that button's paint colour, so an inactive block
						// still shows its colour.
						if (cellRef.prop == 0 || level.buttonActive[cellRef.prop-1]) {
							vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
							tb.put( Texture.block.slopeRU[0] );
							cb.put( Texture.block.color.white );
						}
						
						if (cellRef.prop > 0){
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.slopeRU[1] );
							cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
						}
						
					} break;
					case 3: {
						if (cellRef.prop == 0 || level.buttonActive[cellRef.prop-1]) {
							vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
							tb.put( Texture.block.slopeLU[0]  );
							cb.put( Texture.block.color.white );
						}
						
						if (cellRef.prop > 0){
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.slopeLU[1] );
							cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
						}
					} break;
					case 4: {
						if (cellRef.prop == 0 || level.buttonActive[cellRef.prop-1]) {
							vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
							tb.put( Texture.block.slopeLD[0]  );
							cb.put( Texture.block.color.white );
						}
						
						if (cellRef.prop > 0){
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.slopeLD[1] );
							cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
						}
					} break;
					case 5: {
						if (cellRef.prop == 0 || level.buttonActive[cellRef.prop-1]) {
							vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
							tb.put( Texture.block.slopeRD[0]  );
							cb.put( Texture.block.color.white );
						}
						
						if (cellRef.prop > 0){
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.slopeRD[1]);
							cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
						}
					} break;
					case 0: {
						if (cellRef.prop == 0 || level.buttonActive[cellRef.prop-1]) {
							vb.put(Utils.getVA(x, y, sizeBlock, sizeBlock));
							tb.put( Texture.block.wall[0] );
							cb.put( Texture.block.color.white );
						}
						
						if (cellRef.prop > 0){
							vb.put(Utils.getVA(x, y, sizeWall, sizeWall));
							tb.put( Texture.block.wall[1] );
							cb.put( Texture.entity.color.paint[cellRef.prop - 1] );
						}
					} break;
					case 13: {
						vb.put(Utils.getVA(x, y, sizeDoor, sizeDoor));
						tb.put( Texture.block.door );
						cb.put( Texture.block.color.white );
					} break;
					case 6: {
						// Window strips are 31.7 by 10, horizontal here and swapped for the
						// vertical case.
						vb.put(Utils.getVA(x, y, sizeBlock, sizeWindow));
						tb.put( Texture.block.windowH );
						cb.put( Texture.block.color.white );
					} break;
					case 7: {
						vb.put(Utils.getVA(x, y, sizeWindow, sizeBlock));
						tb.put( Texture.block.windowV );
						cb.put( Texture.block.color.white );
					} break;
				}
			}
		}
		
		// Rewind all three buffers so the pointers set in render read from the first vertex; left
		// at the end, they would start past the written data.
		tb.position(0);
		cb.position(0);
		vb.position(0);
	}

	@Override
	public void render() {
		GLES11.glColor4f(1f, 1f, 1f, 1f);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, TextureManager.blocks);
		
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vb);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 0, cb);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, tb);
		// Draws six vertices, two triangles, for each of amount quads.
		GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, amount*6);
		
		// The marker appears only when level.left is zero and the level is not done.
		if ( level.left == 0 && !level.done ) {
			doorMarkVal += 0.1f;
			// The colour array is switched off so glColor4f applies to the marker, and it is
			// switched back on afterwards for layers drawn later.
			GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
			GLES11.glPushMatrix();
			// Placed one row above the entrance and moved by sin times 10, so it swings 10 units
			// either way; at 0.1 per render one full cycle takes about 63 renders.
			GLES11.glTranslatef(level.entranceX*32 + 16, (level.entranceY-1)*32 + 16 + (float)Math.sin(doorMarkVal) * 10.0f, 0);
			// Scales the shared unit quad to one 32-unit cell.
			GLES11.glScalef(32f, 32f, 0);
			GLES11.glColor4f(1f, 1f, 1f, 1f);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, TextureManager.doormark);
			GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, LayerParticles.vb);
			GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, Texture.texSquare);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, 6);
			GLES11.glPopMatrix();
			GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
		}
	}

}
