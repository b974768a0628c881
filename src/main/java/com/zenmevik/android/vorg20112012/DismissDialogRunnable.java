/*
 * Wraps one OkCancelDialog.dismiss call as a Runnable, for code that takes a Runnable, such as a
 * dialog button action.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Dismisses a dialog passed into the instance constructor.
 */
final class DismissDialogRunnable
implements Runnable
{
	final Login login;
	private final OkCancelDialog dialog;
	
	DismissDialogRunnable(Login login, OkCancelDialog dialog)
	{
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public final void run()
	{
		dialog.dismiss();
	}	
}
