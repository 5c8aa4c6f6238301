/*
 * Keeps two ordered lists of layers, static and dynamic, each guarded by its own monitor, so they
 * can be added to, removed from or cleared from other threads between renders. Each render method
 * walks its list under that lock and draws only visible layers, in insertion order.
 */
package com.garralio.ninjapainter.gfx;

import com.garralio.ninjapainter.gfx.layer.Layer;

import java.util.ArrayList;

public class RenderManager {
	private ArrayList<Layer> layersDynamic;
	private ArrayList<Layer> layersStatic;
	
	private Layer curr;

	/**
	 * The loop index and current layer are fields, and both render methods reuse them.
	 */
	private int i;
	
	public void reset(){
		synchronized(layersDynamic){
			// The two lists are cleared one after the other under separate locks, not atomically
			// together.
			layersDynamic.clear();
		}
		
		synchronized(layersStatic){
			layersStatic.clear();
		}
	}
	
	public void addDynamic(Layer layer){
		synchronized(layersDynamic){
			layersDynamic.add(layer);
		}
	}
	
	public void addStatic(Layer layer){
		synchronized(layersStatic){
			layersStatic.add(layer);
		}
	}
	
	public RenderManager() {
		layersDynamic = new ArrayList<Layer>();
		layersStatic = new ArrayList<Layer>();
	}
	
	public void renderStatic(){
		synchronized(layersStatic){
			for(i = 0; i < layersStatic.size(); i++){
				curr = layersStatic.get(i);
				
				if(curr.isVisible()){
					curr.render();
				}
			}
		}
	}

	public void renderDynamic(){
		synchronized(layersDynamic){
			for(i = 0; i < layersDynamic.size(); i++){
				curr = layersDynamic.get(i);
				
				if(curr.isVisible()){
					curr.render();
				}
			}
		}
	}
	
	public void removeDynamic(Layer layer){
		synchronized(layersDynamic){
			// This removes the first matching entry only, so a layer added twice stays once, and
			// removing a layer not in the list does nothing.
			layersDynamic.remove(layer);
		}
	}
	
	public void removeStatic(Layer layer){
		synchronized(layersStatic){
			layersStatic.remove(layer);
		}
	}
}
