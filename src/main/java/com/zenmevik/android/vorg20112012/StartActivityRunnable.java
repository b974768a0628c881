package com.zenmevik.android.vorg20112012;

import android.content.Intent;

/**
 * Starts the activity passed into the instance constructor.
 */
final class StartActivityRunnable
implements Runnable
{
	final Login login;
	private final Intent intent;

	/**
	 * Lets an activity start be deferred, for example posted to a handler.
	 */
	StartActivityRunnable(Login login, Intent intent)
	{
		this.login = login;
		this.intent = intent;
	}
	
	@Override
	public final void run()
	{
		login.startActivity(intent);
	}
}
