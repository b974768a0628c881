package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/**
 * Hands the result of a login with Facebook token to the login screen.
 */
final class TokenLoginResultRunnable
implements Runnable
{
	final TokenLoginThread thread;
	private final AuthState result;
	private final String token;
	
	TokenLoginResultRunnable(TokenLoginThread thread, AuthState result, String token)
	{
		this.thread = thread;
		this.result = result;
		this.token = token;
	}
	
	@Override
	public final void run()
	{
		// Runs on login.handler's thread and hands result and token to handleLoginResult.
		thread.login.handleLoginResult(result, token);
	}
}
