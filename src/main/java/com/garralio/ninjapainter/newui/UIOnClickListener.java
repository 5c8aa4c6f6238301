/*
 * Callback that UISet invokes when a tap on it completes.
 */
package com.garralio.ninjapainter.newui;

public interface UIOnClickListener {
	public void onClick();
}
