package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Part of a delayed task to dismiss the dialog.
 */
final class DismissDialogTask implements Runnable {
	/**
	 * Shop instance.
	 */
	final Shop shop;
	/**
	 * Dialog to dismiss.
	 */
	private final OkCancelDialog dlg;

	/**
	 * Build a new delayed task
	 * @param shop Shop instance
	 * @param dlg Dialog to dismiss
	 */
	DismissDialogTask(final Shop shop, final OkCancelDialog dlg) {
		// The shop reference is kept, but run() only touches the dialog.
		this.shop = shop;
		this.dlg = dlg;
	}

	/**
	 * Dismiss the dialog.
	 */
	public final void run() {
		// Uses dismiss(); UseDialogCancelTask and BuyDialogCancelTask are the variants that
		// call cancel() instead.
		dlg.dismiss();
	}
}
