package com.garralio.ninjapainter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game the way Android does and prints its log for start.seconds seconds
 * (mvn test -Pstart). A start, not a test: it asserts nothing.
 */
public class Start extends GameTest {
	@Test
	public void run() throws InterruptedException {
		ShadowLog.stream = System.out;
		start();
		frames(Integer.getInteger("start.seconds", 20) * 1000 / 30);
		stop();
	}
}
