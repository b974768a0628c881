/*
 * Wraps one OkCancelDialog.cancel call as a Runnable, so the cancel can be queued or passed where
 * a Runnable is expected.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Cancels a dialog passed into the instance constructor.
 */
final class CancelDialogRunnable
implements Runnable
{
	final Login login;
	private final OkCancelDialog dialog;
	
	CancelDialogRunnable(Login login, OkCancelDialog dialog)
	{
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public final void run()
	{
		dialog.cancel();
	}	
}
