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
		for(int second = 0; second < Integer.getInteger("start.seconds", 20); second++) {
			System.out.println("Screen shown: " + screen().getClass().getSimpleName());
			frames(33);
		}
		stop();
	}
}
