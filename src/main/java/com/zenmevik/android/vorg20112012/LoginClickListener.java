/*
 * Reads the username and password fields from the Login layout at click time and starts a login
 * with their text.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.EditText;

/**
 * Regular click login: passes the entered credentials to the login.
 */
final class LoginClickListener
implements View.OnClickListener
{
	final Login login;

	LoginClickListener(Login login)
	{
		this.login = login;
	}

	@Override
	public final void onClick(View v)
	{
		EditText usernameField = (EditText)login.findViewById(R.id.login_username_input);
		EditText passwordField = (EditText)login.findViewById(R.id.login_password_input);
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();
		
		// Empty fields are passed on as empty strings; no check happens here.
		login.startLoginWithCredentials(username, password);
	}
}
