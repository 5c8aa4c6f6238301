/*
 * Names the two places where an interstitial ad can be shown.
 */
package com.garralio.ninjapainter;

public enum AdLocation {
	GAME, EXIT;
}
