package com.zenmevik.android.vorg20112012;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Triggers a login with username and password if the user presses 
 * enter.
 */
final class EnterKeyLoginListener
implements View.OnKeyListener
{
	final Login login;

	EnterKeyLoginListener(Login login)
	{
		this.login = login;
	}

	/**
	 * Starts a login action on ENTER press.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Only the ACTION_DOWN of ENTER starts a login, so the matching key-up event does not
		// start a second attempt.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			EditText usernameField = (EditText)login.findViewById(R.id.login_username_input);
			EditText passwordField = (EditText)login.findViewById(R.id.login_password_input);
			String username = usernameField.getText().toString();
			String password = passwordField.getText().toString();
			
			login.startLoginWithCredentials(username, password);
			
			// Returning true consumes ENTER; all other keys fall through to default handling.
			result = true;
		}
		
		return result;
	}
}
