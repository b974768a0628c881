package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Click on the Facebook login button.
 */
final class FacebookLoginClickListener
implements View.OnClickListener
{
	final Login login;
	
	FacebookLoginClickListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(View v)
	{
		// All click handling is left to Login.requestFacebookLogin.
		login.requestFacebookLogin();
	}
}
