package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Back on the token login retry dialog: dismisses the dialog passed into the instance constructor.
 */
final class TokenRetryBackRunnable
implements Runnable
{
	final Login login;
	private final OkCancelDialog dialog;
	
	TokenRetryBackRunnable(Login login, OkCancelDialog dialog)
	{
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public final void run()
	{
		// Dismisses the given dialog; it does the same as DismissDialogRunnable.
		dialog.dismiss();
	}
}
