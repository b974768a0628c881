package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.Session;

/**
 * Starts a login with the stored Facebook token.
 */
final class AutoLoginRunnable
implements Runnable
{
	final AutoLogin autoLogin;
	
	private AutoLoginRunnable(AutoLogin autoLogin)
	{
		this.autoLogin = autoLogin;
	}

	@Override
	public final void run()
	{
		// The token is read when this runs, not when it is constructed.
		autoLogin.loginWithToken(Session.getFacebookToken(autoLogin));
	}

}
