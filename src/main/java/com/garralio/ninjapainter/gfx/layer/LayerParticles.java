/*
 * Keeps the live particles, updates them, and draws each one as the shared unit quad with its own
 * transform, colour and texture coordinates. addParticle first takes a finished particle with the
 * same id from the dump list and re-inits it, and only otherwise creates a new one of the type
 * matching that id. render calls update first, so finished particles are moved to the dump list
 * before the draw loop runs.
 */
package com.garralio.ninjapainter.gfx.layer;

import android.opengl.GLES11;

import com.garralio.ninjapainter.gfx.TextureManager;
import com.garralio.ninjapainter.gfx.particle.Particle;
import com.garralio.ninjapainter.gfx.particle.ParticleBeam;
import com.garralio.ninjapainter.gfx.particle.ParticleDoor;
import com.garralio.ninjapainter.gfx.particle.ParticleGlass;
import com.garralio.ninjapainter.gfx.particle.ParticleKey;
import com.garralio.ninjapainter.gfx.particle.ParticleSmoke;
import com.garralio.ninjapainter.gfx.particle.ParticleSpark;
import com.garralio.ninjapainter.gfx.particle.ParticleStain;
import com.garralio.ninjapainter.gfx.particle.ParticleStar;
import com.garralio.ninjapainter.gfx.particle.ParticleWall;
import com.garralio.ninjapainter.utils.Utils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class LayerParticles extends Layer {
	
	public ArrayList<Particle> particles = new ArrayList<Particle>();
	/**
	 * Finished particles kept for reuse by addParticle and matched by id.
	 */
	private ArrayList<Particle> dump = new ArrayList<Particle>();
	
	private Particle partRef;
	private int i;
	
	public final static int PART_STAIN = 0;
	public final static int PART_WALL  = 1;
	public final static int PART_SPARK = 2;
	public final static int PART_STAR  = 3;
	public final static int PART_GLASS = 4;
	public final static int PART_KEY   = 5;
	public final static int PART_BEAM  = 6;
	public final static int PART_SMOKE = 7;
	public final static int PART_DOOR  = 8;
	
	/**
	 * Unit quad centred on the origin, two triangles spanning -0.5 to 0.5; it is static, so
	 * LayerBlocks draws its entrance marker with it too.
	 */
	public static FloatBuffer vb = Utils.wrapFloatBuffer(new float[]{
			-0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, 0.5f, 0.5f, 0f, -0.5f, -0.5f, 0f, 0.5f, 0.5f, 0f, -0.5f, 0.5f, 0f
	});
	
	private int particlesSize;
	
	public LayerParticles() {
		// Rewinds the shared static quad so the vertex pointer reads from its start.
		vb.position(0);
	}
	
	public void addParticle(int id, float x, float y, byte paint){
		// A particle reused from the dump list is moved back to the live list and given a fresh
		// init with the new position and paint.
		for (i = 0; i < dump.size(); i++) {
			if (dump.get(i).id == id){
				partRef = dump.get(i);
				dump.remove(i);
				particles.add(partRef);
				partRef.init(x, y, paint);
				return;
			}
		}
		
		switch (id) {
			case PART_STAIN: partRef = new ParticleStain(); break;
			case PART_WALL:  partRef = new ParticleWall();  break;
			case PART_SPARK: partRef = new ParticleSpark(); break;
			case PART_STAR:  partRef = new ParticleStar();  break;
			case PART_GLASS: partRef = new ParticleGlass(); break;
			case PART_KEY:   partRef = new ParticleKey();   break;
			case PART_BEAM:  partRef = new ParticleBeam();  break;
			case PART_SMOKE: partRef = new ParticleSmoke(); break;
			case PART_DOOR: partRef = new ParticleDoor(); break;
			// An unknown id adds nothing.
			default: return;
		}
		
		particles.add(partRef);
		partRef.init(x, y, paint);
		
	}
	
	public void update(){
		particlesSize = particles.size();
		for (i = 0; i < particlesSize; i++) {
			partRef = particles.get(i);
			// A true result means the particle is finished; after removal the next one slides into
			// slot i, so i and the size both step back. With [A, B, C] and B finished at i = 1, C
			// moves to slot 1 and is visited next.
			if (partRef.update()){
				particles.remove(partRef);
				dump.add(partRef);
				i--;
				particlesSize--;
			}
		}
	}
	
	@Override
	public void render() {
		
		update();
		
		// With the colour array off, each particle's glColor4f takes effect; the array is switched
		// back on after the loop.
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		for (i = 0; i < particles.size(); i++) {
			
			partRef = particles.get(i);
			GLES11.glPushMatrix();
			GLES11.glTranslatef(partRef.x, partRef.y, 0);
			GLES11.glScalef(partRef.size, partRef.size, 0);
			// Vertices are rotated by direction degrees about z first, then scaled by size, then
			// moved to the particle's position.
			GLES11.glRotatef(partRef.direction, 0, 0, 1);
			
			GLES11.glColor4f(partRef.ca[0], partRef.ca[1], partRef.ca[2], partRef.ca[3]);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, TextureManager.particles);
			GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vb);
			GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, partRef.tb);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, 6);
			GLES11.glPopMatrix();
		}
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
	}

}
