/*
 * Dialog button listener that closes the Login activity by calling finish, whichever button index
 * it receives.
 */
package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

final class FinishOnClickListener
implements DialogInterface.OnClickListener
{
	final Login login;
	
	FinishOnClickListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		login.finish();		
	}
}
