/*
 * Defines the shared achievement contract: done and visible flags, plus progress, name and
 * completion queries.
 */
package com.garralio.ninjapainter.achievements;

/*
 * Percentage can be more than 100%
 */
public abstract class Achievement {
	public boolean done = false;
	public boolean visible = true;

	public abstract int getPercentage();
	public abstract String getName();
	public abstract boolean checkComplete();
}
