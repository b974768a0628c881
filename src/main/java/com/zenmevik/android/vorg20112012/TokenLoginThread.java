package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Performs the login against the race server with a Facebook
 * token.
 */
final class TokenLoginThread
extends Thread
{
	final Login login;
	private final String token;
	
	TokenLoginThread(Login login, String token)
	{
		this.login = login;
		this.token = token;
	}
	
	/**
	 * Runs the server token login off the UI thread and posts the result and token back through
	 * login.handler.
	 */
	@Override
	public final void run()
	{
		AuthState result = RaceServerApi.facebookLogin(token, null, null);

		login.handler.post(new TokenLoginResultRunnable(this, result, token));
	}
}
