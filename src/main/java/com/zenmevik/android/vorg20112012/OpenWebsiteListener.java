/*
 * Opens the fixed website address with an ACTION_VIEW intent started from the Login activity, so
 * the system picks the app that handles it.
 */
package com.zenmevik.android.vorg20112012;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Launches a browser with the game website.
 */
final class OpenWebsiteListener
implements View.OnClickListener
{
	final Login login;
	
	OpenWebsiteListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public final void onClick(View v)
	{
		Uri uri = Uri.parse("http://sailing-app.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        login.startActivity(intent);
	}
}
