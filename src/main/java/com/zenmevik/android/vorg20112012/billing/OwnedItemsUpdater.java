package com.zenmevik.android.vorg20112012.billing;

import java.util.Set;

/**
 * Hands the owned products loaded in the background to the activity, on the UI thread.
 */
final class OwnedItemsUpdater implements Runnable {
	final AddCredits activity;
	private final Set ownedProductIds;

	OwnedItemsUpdater(AddCredits activity, Set ownedProductIds) {
		this.activity = activity;
		this.ownedProductIds = ownedProductIds;
	}

	public final void run() {
		activity.ownedProductIds = ownedProductIds;
	}
}
