package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

/**
 * Ok on the wrong-password dialog of an AutoLogin: goes on to the login screen, as Clear does.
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
		login.goToLogin();
	}
}
