package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Part of a delayed task to cancel the dialog asking to buy an item.
 */
final class BuyDialogCancelTask implements Runnable {
	/**
	 * Shop instance.
	 */
	final Shop shop;
	/**
	 * Buy confirm dialog to cancel.
	 */
	private final OkCancelDialog dlg;

	/**
	 * Build a new delayed task
	 *
	 * @param shop Shop instance
	 * @param dlg Buy confirm dialog to cancel
	 */
	BuyDialogCancelTask(final Shop shop, final OkCancelDialog dlg) {
		this.shop = shop;
		this.dlg = dlg;
	}

	/**
	 * Cancel the dialog.
	 */
	public final void run() {
		// Behaves the same as UseDialogCancelTask: it cancels whichever dialog was passed in,
		// not one looked up on the shop.
		dlg.cancel();
	}
}
