package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/**
 * Hands the result of a login attempt to the login screen.
 */
final class LoginResultRunnable
implements Runnable
{
	final LoginThread loginThread;
	private final AuthState result;
	private final String username;
	private final String password;
	
	LoginResultRunnable(LoginThread loginThread, AuthState result, String username, String password)
	{
		this.loginThread = loginThread;
		this.result = result;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public final void run()
	{
		// Runs on login.handler's thread; the credentials travel with the result so
		// handleCredentialsResult receives them after the thread ends.
		loginThread.login.handleCredentialsResult(result, username, password);
	}
}
