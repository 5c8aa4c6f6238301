package com.garralio.ninjapainter.ad;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
