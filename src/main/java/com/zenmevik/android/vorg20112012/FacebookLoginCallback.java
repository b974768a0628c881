package com.zenmevik.android.vorg20112012;

import android.os.Bundle;

import com.b.a.e;
import com.b.a.h;
import com.b.a.i;

final class FacebookLoginCallback implements h
{
	final Login login;
	
	FacebookLoginCallback(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void a()
	{
		// noop
	}

	@Override
	public final void a(Bundle bundle)
	{
		// getString returns null when the bundle has no access_token; that null is passed on to
		// startTokenLogin.
		String token = bundle.getString("access_token");
		login.startTokenLogin(token);
	}

	@Override
	public final void a(e error)
	{
		// noop
	}

	@Override
	public final void a(i error)
	{
		// noop
	}
}
