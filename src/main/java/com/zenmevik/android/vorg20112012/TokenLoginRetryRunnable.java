package com.zenmevik.android.vorg20112012;

/**
 * Starts a login with the Facebook token passed into the constructor.
 */
final class TokenLoginRetryRunnable
implements Runnable
{
	final Login login;
	private final String token;
	
	TokenLoginRetryRunnable(Login login, String token)
	{
		this.login = login;
		this.token = token;
	}
	
	@Override
	public final void run()
	{
		// token goes to startTokenLogin, the same call FacebookLoginCallback makes.
		login.startTokenLogin(token);
	}
}
