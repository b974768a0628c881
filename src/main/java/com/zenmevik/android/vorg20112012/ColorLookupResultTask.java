package com.zenmevik.android.vorg20112012;

/**The result of the background color download - display the results.
 * This task runs in the Foreground/UI thread for display.*/
final class ColorLookupResultTask implements Runnable {
	/**
	 * The background thread which fetched the colors.
	 */
	final ColorLookupThread task;
	/**
	 * Colors fetched from the server as an integer.
	 */
	private final int serverColors;

	/**
	 * Stash state for display.
	 *
	 * @param task Background thread which did the downloading
	 * @param serverColors Server reply, as colors.
	 */
	ColorLookupResultTask(final ColorLookupThread task, final int serverColors) {
		this.task = task;
		this.serverColors = serverColors;
	}

	/**
	 * Redraw the display with the new colors.
	 */
	public final void run() {
		// Hands the int from ColorLookupThread's createBoat call, unchanged, to handleResult on
		// the handler's thread.
		task.picker.handleResult(serverColors);
	}
}
