package com.zenmevik.android.vorg20112012;

/**The result of the background boat creation - display the result.
 * This task runs in the Foreground/UI thread for display.*/
final class CreateBoatResultTask implements Runnable {
	/**
	 * The background thread which created the boat.
	 */
	final CreateBoatThread task;
	/**
	 * Server's result as an integer.
	 */
	private final int result;

	/**
	 * Stash state for display.
	 *
	 * @param task Background thread which asked the server
	 * @param result Server reply, as an integer.
	 */
	CreateBoatResultTask(final CreateBoatThread task, final int result) {
		this.task = task;
		this.result = result;
	}

	/**
	 * Show the result.
	 */
	public final void run() {
		// Hands the int from CreateBoatThread's createBoat call, unchanged, to handleResult on
		// the handler's thread.
		task.picker.handleResult(result);
	}
}
