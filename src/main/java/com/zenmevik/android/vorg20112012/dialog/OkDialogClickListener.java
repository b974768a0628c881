/*
 * Click handler for the ok button of OkDialog; it keeps the dialog passed by setupOkDialog and
 * dismisses it on click.
 */
package com.zenmevik.android.vorg20112012.dialog;

import android.view.View;

/**
 * OkDialogClickListener
 * 
 */
final class OkDialogClickListener implements View.OnClickListener
{
	final OkDialog dialog;

	private final Runnable callback;

	OkDialogClickListener(final OkDialog dialog) {
		this.dialog = dialog;
		this.callback = null;
	}

	@Override
	public final void onClick(View view) {
		if(this.callback != null) {
			this.callback.run();
		}
		this.dialog.dismiss();
	}
}
