/*
 * Runs the sign-in screen, which offers two ways in: a username and password, or a Facebook token.
 * Either way, a start method shows a wait dialog and launches a background thread. The thread's
 * outcome comes back to handleCredentialsResult or handleLoginResult, which close the dialog and
 * then open Headquarters, open RegisterFacebook, show a refusal or offer a retry. Because the
 * static isActive flag is true only between onCreate and onDestroy, both handlers ignore results
 * that arrive once the screen is gone. Each onCreate clears the session and the race list, so
 * anything reached from here starts without a signed-in user.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;
import com.zenmevik.android.vorg20112012.dialog.WaitDialog;
import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.startup.AppInitializer;
import com.zenmevik.android.vorg20112012.utils.SdkBridge;
import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.model.RaceList;

public class Login extends Activity implements ContextProvider {
	private static final String TAG = "Login";
	/**
	 * Set in onCreate and cleared in onDestroy; both result handlers read it before touching
	 * dialogs or starting activities.
	 */
	public static boolean isActive = false;
	public static boolean isBusy = false;
	
	/**
	 * Replaced on every login attempt by the start methods and closed by whichever result handler
	 * runs for that attempt.
	 */
	WaitDialog progressDialog;
	/**
	 * Created during construction, so it belongs to the thread that constructs the activity;
	 * getHandler hands it out to collaborators.
	 */
	Handler handler = new Handler();

	/**
	 * Handle the result of the auth request after using facebook
	 * @param authState contains the auth results
	 */
	void handleLoginResult(AuthState authState, String token) {
		if(isActive) {
			// The wait dialog is closed before any branch runs, so the retry dialog never appears
			// on top of a spinner.
			WaitDialog.dismissWait(progressDialog);
			// The three outcomes are a signed-in session with a secret and user id, a new Facebook
			// user who still needs a boat name, or anything else.
			if (authState.getState() == AuthState.STATE_LOGGED_IN) {
				// secret key and username received back from the server
				Session.setInfo(authState.getSecret(), authState.getUserId());
				// The token is saved only on the logged-in branch, so a failed or unregistered
				// attempt leaves no token behind.
				Session.saveFacebookToken(this, token);
				startActivity(new Intent(Login.this, Headquarters.class));
				// Finishing removes the login screen from the back stack, so Back from
				// Headquarters does not return here.
				finish();
			} else if (authState.getState() == AuthState.STATE_REGISTER) {
				// select boat name, other details, etc. (register). 
				startActivity(new Intent(Login.this, RegisterFacebook.class));
				finish();
			} else {
				// any other status: offer a retry
				OkCancelDialog retryDialog = new OkCancelDialog(this, (byte) 0);
				// Since the dialog cannot be cancelled, the user must press Retry, which logs in
				// again with the same token, or Back.
				retryDialog.setCancelable(false);
				retryDialog.setupOkCancel("Problem",
						"Something went wrong with the connection while loggin in.",
						"Please ensure an Internet connection and a good signal. Press Retry to try again now or Back to return without changes.",
						new TokenLoginRetryRunnable(this, token),
						new TokenRetryBackRunnable(this, retryDialog));
				retryDialog.setButtonTexts("Retry", "Back");
				retryDialog.show();
			}
		}
	}
	
	/**
	 * Handle the result of the auth request of by-credentials login
	 * @param authState contains the auth results
	 */
	void handleCredentialsResult(AuthState authState, String username, String password) {
		if(isActive) {
			// This mirrors handleLoginResult, but a refusal gets its own dialog, and there is no
			// registration branch.
			WaitDialog.dismissWait(progressDialog);
			// Status 1 is success and status 2 reports wrong credentials. Every other status,
			// such as 3 (no answer) or 0 (an answer not understood), offers a retry with the
			// same username and password.
			if (authState.getState() != AuthState.STATE_LOGGED_IN && authState.getState() != AuthState.STATE_REFUSED) {
				OkCancelDialog retryDialog = new OkCancelDialog(this, (byte) 0);
				retryDialog.setCancelable(false);
				retryDialog.setupOkCancel("Problem",
						"Something went wrong with the connection while loggin in.",
						"Please ensure an Internet connection and a good signal. Press Retry to try again now or Back to return without changes.",
						new LoginRunnable(this, username, password),
						new DismissDialogRunnable(this, retryDialog));
				retryDialog.setButtonTexts("Retry", "Back");
				retryDialog.show();
			} else if (authState.getState() == AuthState.STATE_REFUSED) {
				// Goes through the activity's managed dialogs, which build the dialog in
				// onCreateDialog under the same id.
				showDialog(AppConstants.DIALOG_LOGIN_FAILED);
			} else {
				// no errors
				Session.setInfo(authState.getSecret(), authState.getUserId());
				// Credentials are stored only after the server has returned status 1.
				Session.saveCredentials(this, username, password);
				startActivity(new Intent(Login.this, Headquarters.class));
				finish();
			}
		}
	}

	final void requestFacebookLogin() {
		// The callback keeps a reference to this activity so that it can continue the token login
		// once authorization completes.
		SdkBridge.authorize(this, AppConstants.REQUESTED_PERMISSIONS, new FacebookLoginCallback(this));
	}

	private void setupLoginScreen() {
		// help dialog (if needed)
		Intent helpIntent = new Intent(this, HelpFile.class);
		helpIntent.putExtra("PAGE", HelpFile.PAGE_GENERAL);
		// Shown only while AppInitializer.firstRun is true. Yes opens the general help page, and
		// No cancels the dialog.
		if(AppInitializer.firstRun) {
			OkCancelDialog helpDialog = new OkCancelDialog(this, (byte) 0);
			helpDialog.setupOkCancel(
					"Welcome!",
					"Would you like some instructions?",
					"The Help file and other options are available from everywhere in the application by pressing the MENU button on your device.",
					new StartActivityRunnable(this, helpIntent),
					new CancelDialogRunnable(this, helpDialog));
			helpDialog.setButtonTexts("Yes", "No");
			helpDialog.show();
		}
		
		// put everything back in order
		EditText username = (EditText) findViewById(R.id.login_username_input);
		username.setFocusable(true);
		username.setFocusableInTouchMode(true);
		username.setEnabled(true);
		
		EditText password = (EditText) findViewById(R.id.login_password_input);
		password.setFocusable(true);
		password.setFocusableInTouchMode(true);
		password.setEnabled(true);
		// The Enter key in the password field gets a listener, while the button gets a click
		// listener, so both can start a credentials login.
		password.setOnKeyListener(new EnterKeyLoginListener(this));
	
		Button loginBtn = (Button) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(new LoginClickListener(this));
	}
	

	
	/**
	 * Offer the help screen on the first run
	 */
	private void showWelcomeDialog() {
		Intent helpIntent = new Intent(this, HelpFile.class);
		helpIntent.putExtra("PAGE", HelpFile.PAGE_GENERAL);
		// Same first-run welcome prompt as in onCreate, wrapped in its own method.
		if(AppInitializer.firstRun) {
			OkCancelDialog helpDialog = new OkCancelDialog(this, (byte) 0);
			helpDialog.setupOkCancel(
					"Welcome!",
					"Would you like some instructions?", 
					"The Help file and other options are available from everywhere in the application by pressing the MENU button on your device.",
					new StartActivityRunnable(this, helpIntent),
					new CancelDialogRunnable(this, helpDialog));
			helpDialog.setButtonTexts("Yes", "No");
			helpDialog.show();
		}
	}
	
	@Override
	public final Handler getHandler() {
		return handler;
	}
	
	/**
	 * Start a thread to perform the login via Facebook.
	 */
	protected final void startTokenLogin(String token) {
		// A fresh dialog is shown before the thread starts, so by the time a result arrives there
		// is a dialog to dismiss.
		progressDialog = new WaitDialog(Login.this);
		progressDialog.setTitleAndMessage(R.string.please_wait, R.string.trying_to_connect_player);
		progressDialog.show();
		new TokenLoginThread(this, token).start();
	}
	
	/**
	 * Start a thread to perform the by-credentials login.
	 */
	protected final void startLoginWithCredentials(String username, String password) {
		progressDialog = new WaitDialog(Login.this);
		progressDialog.setTitleAndMessage(R.string.please_wait, R.string.trying_to_connect_player);
		progressDialog.show();
		// The username and password are passed into the thread, and the result handler gets them
		// back to save them or to retry with them.
		new LoginThread(this, username, password).start();
	}
	
	@Override
	public final Context getContext() {
		return this;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to SdkBridge, whatever its request code, after the default
		// handling.
		SdkBridge.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before anything else, so a result arriving during setup is still handled.
		isActive = true;
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.login);
		// apply the default font to all login window elements
		((TextView)findViewById(R.id.login_title_text)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.login_notice)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.login_username_text)).setTypeface(Fonts.arialBold);
		((TextView)findViewById(R.id.login_password_text)).setTypeface(Fonts.arialBold);
		((EditText)findViewById(R.id.login_username_input)).setTypeface(Fonts.arialBold);
		((EditText)findViewById(R.id.login_password_input)).setTypeface(Fonts.arialBold);
		Button loginButton = (Button) findViewById(R.id.login_button);
		// Beside its touch listener, the login button later gets its click listener, at the end of
		// this method.
		loginButton.setOnTouchListener(new ContextTouchListener(this));
		loginButton.setTypeface(Fonts.arialBold);
		
		TextView newAccountLink = (TextView)findViewById(R.id.login_new_account_link);
		newAccountLink.setTypeface(Fonts.arialBold);
		newAccountLink.setOnTouchListener(new ContextTouchListener(this));
		newAccountLink.setOnClickListener(new OpenWebsiteListener(this));
		Button facebook = (Button) findViewById(R.id.login_facebook);
		facebook.setOnTouchListener(new ContextTouchListener(this));
		facebook.setOnClickListener(new FacebookLoginClickListener(this));
		
		// Clearing the session info, the races and the stored login runs on every creation, so
		// returning to this screen always signs the user out.
		Session.setInfo(null, null); // clear up completely
		
		// delete all races
		RaceList.getInstance().clearRaces();
		
		Session.logout(this);
		
		// help dialog
		Intent helpIntent = new Intent(this, HelpFile.class);
		helpIntent.putExtra("PAGE", HelpFile.PAGE_GENERAL);
		// This first-run prompt repeats showWelcomeDialog, and the field setup after it repeats
		// setupLoginScreen.
		if(AppInitializer.firstRun) {
			OkCancelDialog helpDialog = new OkCancelDialog(this, (byte) 0);
			helpDialog.setupOkCancel(
					"Welcome!",
					"Would you like some instructions?",
					"The Help file and other options are available from everywhere in the application by pressing the MENU button on your device.",
					new StartActivityRunnable(this, helpIntent),
					new CancelDialogRunnable(this, helpDialog));
			helpDialog.setButtonTexts("Yes", "No");
			helpDialog.show();
		}
		
		// put everything back in order
		EditText username = (EditText) findViewById(R.id.login_username_input);
		// Re-enables the inputs, so they can be typed into whatever state the layout left them in.
		username.setFocusable(true);
		username.setFocusableInTouchMode(true);
		username.setEnabled(true);
		
		EditText password = (EditText) findViewById(R.id.login_password_input);
		password.setFocusable(true);
		password.setFocusableInTouchMode(true);
		password.setEnabled(true);
		password.setOnKeyListener(new EnterKeyLoginListener(this));
	
		Button loginBtn = (Button) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(new LoginClickListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		// An unknown id yields null, which the activity's dialog machinery treats as no dialog for
		// that id.
		switch(id) {
			case AppConstants.DIALOG_LOGIN_FAILED:
				builder = new AlertDialog.Builder(this);
				builder.setMessage("Login failed, wrong username or password.")
					.setCancelable(false)
					.setNeutralButton("Ok", new NoopDialogListener(this));
				dialog = builder.create();
				break;
			case AppConstants.DIALOG_NO_MEMORY_CARD:
				// no memory card dialog
				builder = new AlertDialog.Builder(this);
				builder.setMessage("Your Memory Card is unavailable. Please make sure it is inserted and that you have not mounted it on your computer.");
				// The only way out is Exit, whose listener gets this activity to finish.
				builder.setCancelable(false).setNeutralButton("Exit",
						new FinishOnClickListener(Login.this));
				dialog = builder.create();
				break;
			default:
				dialog = null;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_help_version, menu);
		// Returning true makes the inflated help and version menu visible.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before the superclass teardown, so a late result already sees the screen as
		// gone.
		isActive = false;
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_help:
				Intent helpIntent = new Intent(Login.this, HelpFile.class);
				// Help opened from the menu starts on the login page, while the first-run prompt
				// opens the general page.
				helpIntent.putExtra("PAGE", HelpFile.PAGE_LOGIN);
				startActivity(helpIntent);
				break;
		}
		// The superclass is called for every item, including help, so its default handling still
		// runs.
		return super.onMenuItemSelected(featureId, item);
	}
}
