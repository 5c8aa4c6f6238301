// Stand-in for the device's GL thread, which GLSurfaceView starts on a device and which
// nothing starts under Robolectric: it calls the view's renderer as that thread would.
package com.garralio.ninjapainter.gfx;

public class GLThread extends Thread {
	private final NinjaPainterView view;
	private volatile boolean running = true;

	public GLThread(NinjaPainterView view) {
		super("GLThread");
		this.view = view;
		setDaemon(true);
	}

	@Override
	public void run() {
		view.onSurfaceCreated(null, null);
		while(running) {
			view.onDrawFrame(null);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void stopAndWait() throws InterruptedException {
		running = false;
		join();
	}
}
