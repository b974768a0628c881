package com.zenmevik.android.vorg20112012.billing;

/**
 * Loads the owned products from the purchase database; run on a background thread.
 */
final class InitializeOwnedItemsRunnable implements Runnable {
	final AddCredits activity;

	InitializeOwnedItemsRunnable(AddCredits activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.loadOwnedProducts();
	}
}
