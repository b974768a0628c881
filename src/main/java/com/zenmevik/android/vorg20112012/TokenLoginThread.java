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
	private final String username;
	
	TokenLoginThread(Login login, String username)
	{
		this.login = login;
		this.username = username;
	}
	
	/**
	 * Runs the server token login off the UI thread and posts the result and username back through
	 * login.handler.
	 */
	@Override
	public final void run()
	{
		new RaceServerApi();
		AuthState result = RaceServerApi.facebookLogin(username, null, null);

		login.handler.post(new TokenLoginResultRunnable(this, result, username));
	}
}
