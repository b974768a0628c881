package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Part of a delayed task to cancel the progress dialog.
 */
final class ShopDialogCancelTask implements Runnable {
	/**
	 * Shop instance.
	 */
	final Shop shop;
	/**
	 * Progress dialog to cancel.
	 */
	private final OkCancelDialog dlg;

	/**
	 * Build a new delayed task
	 *
	 * @param shop Shop instance
	 * @param dlg Progress dialog to cancel
	 */
	ShopDialogCancelTask(final Shop shop, final OkCancelDialog dlg) {
		this.shop = shop;
		this.dlg = dlg;
	}

	/**
	 * Cancel the dialog.
	 */
	public final void run() {
		// Behaves the same as ProgressDialogCancelTask: it cancels whichever dialog was passed in,
		// not one looked up on the shop.
		dlg.cancel();
	}
}
