package com.zenmevik.android.vorg20112012;

/**
 * Process a delayed request to reload the data in the Headquarters screen.
 */
final class HeadquartersReloadTask implements Runnable {
	/**
	 * Parent activity.
	 */
	final Headquarters headquarters;

	/**
	 * Setup the reload task.
	 *
	 * @param headquarters Initiating action.
	 */
	HeadquartersReloadTask(final Headquarters headquarters) {
		this.headquarters = headquarters;
	}

	/**
	 * Reload the Headquarters screen.
	 */
	public final void run() {
		// Reloads the legs rather than fetching races; HeadquartersInitTask is the task that
		// calls initialize.
		headquarters.loadLegs();
	}
}
