package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.OkDialog;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.utils.SdkBridge;

/**
 * Shown when a Facebook login has no account yet. The user picks a boat name and country, and a
 * successful registration leads to Headquarters.
 */
public class RegisterFacebook extends Activity implements ContextProvider { private static final String TAG = "RegisterFacebook";
	Handler handler = new Handler();
	// index in the selection list from the top
	int selectedCountryIndex = 0;
	
	

	/**
	 * Handles the result of the authorization request to the server during the registration stage
	 * @param authState contains the results of auth
	 */
	void handleRegistrationResult(AuthState authState, String token) {
		// Status 5 means the boat name is taken and status 1 means success. All other statuses
		// show a generic error. In every case except success the user stays here to edit and
		// resubmit.
		if (authState.getState() == AuthState.STATE_BOATNAME_TAKEN) {
			// tell the user to register again, this time with a different name
			OkDialog nameTakenDialog = new OkDialog(this);
			nameTakenDialog.setCancelable(true);
			nameTakenDialog.setupOkDialog("Oops",
					"This boat name is being used by someone!",
					"Please use a different boat name from this one.");
			nameTakenDialog.setOkText("Ok");
			nameTakenDialog.show();
		} else if (authState.getState() == AuthState.STATE_LOGGED_IN) {
			// received auth data with success response
			Session.setInfo(authState.getSecret(), authState.getUserId());
			Session.saveFacebookToken(this, token);
			
			// continue as usual
			startActivity(new Intent(RegisterFacebook.this,
					Headquarters.class));
			finish();
		}
		else {
			OkDialog errorDialog = new OkDialog(this);
			errorDialog.setCancelable(true);
			errorDialog.setupOkDialog("Oops",
					"Something unexpected occured.",
					"Please try again or restart the application.");
			errorDialog.setOkText("Ok");
			errorDialog.show();
		}
	}

	/**
	 * Tries to link the user to a server account.
	 */
	private void startRegistration(String token, String boatName, String country) {
		new FacebookRegistrationThread(RegisterFacebook.this, token, boatName, country).start();
	}

	/**
	 * Checks if a given boat name consists of valid characters
	 */
	final boolean isValidBoatName(String boatName) {
		// An empty string returns true because the loop never runs. The length check in
		// submitRegistration rejects it instead.
		boolean isAlphanumeric = true;
		String[] capitalAlphabet = this.getResources().getStringArray(
				R.array.capital_alphabet);
		String[] alphabet = this.getResources().getStringArray(
				R.array.alphabet);
		String[] numbers = this.getResources().getStringArray(R.array.numbers);
		boolean foundValidChar;
		// Each character must equal the first character of some entry in one of the three resource
		// arrays. The scan stops at the first character that matches none.
		for (int pos = 0; pos < boatName.length(); pos++) {
			// address one character from the original string
			// at a time
			char currentChar = boatName.charAt(pos);
			foundValidChar = false;
			// firsts, loops are used to iterate over the arrays of characters
			// in search of validity for the current one.
			for (String checkChar : capitalAlphabet) {
				if (checkChar.charAt(0) == currentChar) {
					foundValidChar = true;
					break;
				}
			}
			// then the lower-case letters and the digits
			if (!foundValidChar) {
				for (String checkChar : alphabet) {
					if (checkChar.charAt(0) == currentChar) {
						foundValidChar = true;
						break;
					}
				}
			}
			if (!foundValidChar) {
				for (String checkChar : numbers) {
					if (checkChar.charAt(0) == currentChar) {
						foundValidChar = true;
						break;
					}
				}
			}
			if (!foundValidChar) {
				isAlphanumeric = false;
				break;
			}
		}
		return isAlphanumeric;
	}
	
	/**
	 * Sets up the register button and the country selection spinner
	 */
	void setupCountrySpinner() {
		Button registerButton = (Button) findViewById(R.id.register_facebook_button);
		registerButton.setOnTouchListener(new ContextTouchListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		
		// setup country selection
		Spinner countrySpinner = (Spinner) findViewById(R.id.register_facebook_countries_spinner);
		countrySpinner
				.setOnItemSelectedListener(new SpinnerSelectionListener(this, countrySpinner));
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.country_names, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(adapter);
	}
	
	/**
	 * Checks to be sure the boat name entered is good and starts to contact the server using this data.
	 */
	void submitRegistration() {
		// retrieve the boat name from the input box
		EditText boatNameText = (EditText) findViewById(R.id.register_facebook_username_input);
		String boatName = boatNameText.getText().toString();

		// warn in case the chosen boat name contains invalid characters
		if (!isValidBoatName(boatName)) {
			OkDialog invalidNameDialog = new OkDialog(this);
			invalidNameDialog.setCancelable(true);
			invalidNameDialog.setupOkDialog("Oops",
					"This boat name contains invalid characters!",
					"Please use only a-z, A-Z and 0-9. Spaces are not allowed.");
			invalidNameDialog.setOkText("Ok");
			invalidNameDialog.show();
		} else if (boatName.length() < 5) {
			OkDialog invalidNameDialog = new OkDialog(this);
			invalidNameDialog.setCancelable(true);
			invalidNameDialog.setupOkDialog("Oops",
					"This boat name is too short!",
					"Please enter a boat name between 5 and 20 characters.");
			invalidNameDialog.setOkText("Ok");
			invalidNameDialog.show();
		} else if (boatName.length() > 20) {
			OkDialog invalidNameDialog = new OkDialog(this);
			invalidNameDialog.setCancelable(true);
			invalidNameDialog.setupOkDialog("Oops",
					"This boat name is too long!",
					"Please enter a boat name between 5 and 20 characters.");
			invalidNameDialog.setOkText("Ok");
			invalidNameDialog.show();
		} else { // country code of the current selection
			String[] countryCodes = RegisterFacebook.this.getResources()
					.getStringArray(R.array.country_codes);
			// Needs country_codes to line up index-for-index with country_names in the spinner.
			// The index stays 0, the first entry, until a selection is made.
			String country = countryCodes[selectedCountryIndex];

			// start the thread that registers the player
			String token = SdkBridge.getAccessToken();
			new FacebookRegistrationThread(RegisterFacebook.this, token, boatName, country).start();
		}
	}
	
	@Override
	public final Handler getHandler() {
		return handler;
	}
	
	@Override
	public final Context getContext() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.register_facebook);
        // Posted rather than run directly, so it runs after onCreate returns with the layout
        // already set.
        handler.post(new RegisterSetupRunnable(this));	
	}
}
