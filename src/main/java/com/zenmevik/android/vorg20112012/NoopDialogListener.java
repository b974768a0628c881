/*
 * Dialog button listener with an empty onClick, for a button that should trigger no action of its
 * own.
 */
package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

/**
 * On click, returns.
 */
final class NoopDialogListener
implements DialogInterface.OnClickListener
{
	final Login login;
	
	NoopDialogListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// noop
	}
}
