/*
 * Starts a PriorityThread, passing itself, so the wind data is saved off the caller's thread.
 */
package com.zenmevik.android.vorg20112012.startup;

public final class ThreadStarter {
	public ThreadStarter() { }
	private void startWorker() {
		PriorityThread thread = new PriorityThread(this);
		thread.start();
	}
}
