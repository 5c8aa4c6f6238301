/*
 * Base for drawable layers that keep quad geometry in three parallel float buffers sized by quad
 * count.
 */
package com.garralio.ninjapainter.gfx.layer;

import com.garralio.ninjapainter.utils.Utils;

import java.nio.FloatBuffer;

public abstract class Layer {

    public FloatBuffer vb;
    public FloatBuffer cb;
    public FloatBuffer tb;

    protected boolean visible = true;
    protected int amount = 0;

    /**
     * Each quad is six vertices, with 2 texture, 3 position and 4 color floats per vertex.
     */
    protected void reset(int amount) {
        this.amount = amount;
        tb = Utils.createFloatBuffer(amount * 12);
        vb = Utils.createFloatBuffer(amount * 18);
        cb = Utils.createFloatBuffer(amount * 24);
    }
    
    public boolean isVisible() {
    	return visible;
    }
    
    public abstract void render();
    
}
