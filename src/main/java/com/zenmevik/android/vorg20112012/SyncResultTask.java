package com.zenmevik.android.vorg20112012;

/**
 * Show the result of data sync on the Primary UI thread.
 */
final class SyncResultTask implements Runnable {
	/**
	 * Parent thread.
	 */
	final SyncThread thread;
	/**
	 * Result of fetching.
	 */
	private final boolean reply;

	/**
	 * Make the task.
	 *
	 * @param thread Parent thread
	 * @param reply Result of fetching
	 */
	SyncResultTask(final SyncThread thread, final boolean reply) {
		this.thread = thread;
		this.reply = reply;
	}

	/**
	 * Show the results of the data sync.
	 */
	public final void run() {
		// Runs on the handler's thread after SyncThread posts it, so dismissAndRefresh is not
		// called from the worker.
		thread.shop.dismissAndRefresh();
	}
}
