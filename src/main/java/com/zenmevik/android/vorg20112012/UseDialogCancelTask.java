package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Part of a delayed task to cancel the dialog asking to use an item.
 */
final class UseDialogCancelTask implements Runnable {
	/**
	 * Shop instance.
	 */
	final Shop shop;
	/**
	 * Use confirm dialog to cancel.
	 */
	private final OkCancelDialog dlg;

	/**
	 * Build a new delayed task
	 *
	 * @param shop Shop instance
	 * @param dlg Use confirm dialog to cancel
	 */
	UseDialogCancelTask(final Shop shop, final OkCancelDialog dlg) {
		this.shop = shop;
		this.dlg = dlg;
	}

	/**
	 * Cancel the dialog.
	 */
	public final void run() {
		// Calls cancel() on the dialog; DismissDialogTask is the variant that calls dismiss(). The
		// shop field is not read here.
		dlg.cancel();
	}
}
