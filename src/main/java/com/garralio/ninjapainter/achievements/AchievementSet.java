/*
 * Achievement variant that is hidden when built and reports 0 percent; subclasses supply the name
 * and the completion check.
 */
package com.garralio.ninjapainter.achievements;

public abstract class AchievementSet extends Achievement {
	// just a flag
	public AchievementSet() {
		visible = false;
	}

	@Override
	public int getPercentage() {
		return 0;
	}

	public abstract String getName();
	
	public abstract boolean checkComplete();
}
