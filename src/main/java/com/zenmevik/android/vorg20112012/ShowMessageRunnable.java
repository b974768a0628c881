package com.zenmevik.android.vorg20112012;

/**
 * Starts a login with the string passed into the constructor.
 */
final class ShowMessageRunnable
implements Runnable
{
	final Login login;
	private final String message;
	
	ShowMessageRunnable(Login login, String message)
	{
		this.login = login;
		this.message = message;
	}
	
	@Override
	public final void run()
	{
		// message goes to startLogin, the same call FacebookLoginCallback makes with a token.
		login.startLogin(message);
	}
}
