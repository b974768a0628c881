/*
 * Cancel button handler for OkCancelDialog: runs the cancel callback when one was given, then
 * dismisses the dialog whether or not a callback exists.
 */
package com.zenmevik.android.vorg20112012.dialog;

import android.view.View;

/**
 * Runs the optional cancel callback and dismisses the dialog.
 */
final class CancelClickListener implements View.OnClickListener
{
	final OkCancelDialog dialog;

	private final Runnable callback;

	CancelClickListener(final OkCancelDialog dialog, final Runnable callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		if(this.callback != null) {
			this.callback.run();
		}
		this.dialog.dismiss();
	}
}
