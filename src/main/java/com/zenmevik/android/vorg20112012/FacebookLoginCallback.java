package com.zenmevik.android.vorg20112012;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

final class FacebookLoginCallback implements Facebook.DialogListener
{
	final Login login;
	
	FacebookLoginCallback(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onCancel()
	{
		// noop
	}

	@Override
	public final void onComplete(Bundle bundle)
	{
		// getString returns null when the bundle has no access_token; that null is passed on to
		// startTokenLogin.
		String token = bundle.getString("access_token");
		login.startTokenLogin(token);
	}

	@Override
	public final void onError(DialogError error)
	{
		// noop
	}

	@Override
	public final void onFacebookError(FacebookError error)
	{
		// noop
	}
}
