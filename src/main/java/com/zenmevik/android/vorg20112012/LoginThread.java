/*
 * Runs the credentials login against RaceServerApi on its own thread, with REQUEST_ATTEMPTS as the
 * attempt count. It then posts the AuthState and the credentials to login.handler.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class LoginThread
extends Thread
{
	final Login login;
	private final String username;
	private final String password;
	
	LoginThread(Login login, String username, String password)
	{
		this.login = login;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public final void run()
	{
		AuthState result = RaceServerApi.login(username, password, RaceServerApi.REQUEST_ATTEMPTS);
		
		login.handler.post(new LoginResultRunnable(this, result, username, password));
	}
}
