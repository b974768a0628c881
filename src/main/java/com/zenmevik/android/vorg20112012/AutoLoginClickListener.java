package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

/**
 * Dialog listener bound to an AutoLogin. onClick takes no action, so any closing is up to the
 * dialog.
 */
final class AutoLoginClickListener implements DialogInterface.OnClickListener
{
	final AutoLogin login;

	AutoLoginClickListener(AutoLogin login)
	{
		super();
		
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
