package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Click login listener.
 */
final class LoginActionListener
implements View.OnClickListener
{
	final Login login;
	
	LoginActionListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(View v)
	{
		// All click handling is left to Login.initServices.
		login.initServices();
	}
}
