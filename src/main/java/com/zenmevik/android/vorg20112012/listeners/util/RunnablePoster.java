/*
 * Runs a stored task by posting it to a Handler when one was given, or otherwise directly on the
 * calling thread.
 */
package com.zenmevik.android.vorg20112012.listeners.util;

import android.os.Handler;

public final class RunnablePoster {

	private Runnable task;

	private Handler handler;

	private RunnablePoster(Runnable task, Handler handler) {
		this.task = task;
		this.handler = handler;
	}

	private void dispatch() {
		if (handler != null)
			handler.post(task);
		else
			task.run();
	}
}
