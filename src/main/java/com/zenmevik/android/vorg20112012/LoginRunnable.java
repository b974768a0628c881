/*
 * Defers a credentials login: the username and password are fixed at construction and handed to
 * startLoginWithCredentials when run.
 */
package com.zenmevik.android.vorg20112012;

/**
 * Passes credentials to a login action.
 */
final class LoginRunnable
implements Runnable
{
	final Login login;
	private final String username;
	private final String password;
	
	LoginRunnable(Login login, String username, String password)
	{
		this.login = login;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public final void run()
	{
		login.startLoginWithCredentials(username, password);
	}	
}
