/*
 * Decides on each resume whether to sign in from saved preferences or to send the user to the
 * Login screen. A saved username and password win over a saved Facebook token. Either path shows a
 * wait dialog and starts a background thread. The matching handle method then dismisses that
 * dialog and either opens Headquarters or offers Retry and Clear. The static active flag gates
 * both handlers, and loadingDialog carries the dialog from the start of an attempt to its result.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;
import com.zenmevik.android.vorg20112012.dialog.WaitDialog;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.Session;

/**
 * This activity either shows the login screen or auto-logs in depending upon whether a Facebook token or username/password is stored in preferences.
 */
public class AutoLogin extends Activity implements ContextProvider
{
  private static final String LOG_TAG = "AutoLogin";

  /**
   * Replaced on every login attempt; the handlers dismiss whichever dialog was stored last.
   */
  WaitDialog          loadingDialog;

  /**
   * Static, so it is shared by every instance of this activity; onCreate sets it, and both result
   * handlers return early while it is false.
   */
  public static boolean active = false;

  /**
   * Created along with the activity, so it is bound to the thread that builds the activity;
   * getHandler hands it out to ContextProvider users.
   */
  Handler             handler  = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    active = true;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.autologin);
  }

  /**
   * The preferences only choose the path, and the values actually sent are read again through
   * Session. A saved username counts only if a password is saved as well; otherwise a saved token
   * is used if present, and with neither the login screen opens.
   */
  private void restoreSession()
  {
    // 0 nothing 1 user/pass 2 FB token support
    int preferedLoginType = 0;
    SharedPreferences authSaved = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    String savedUser = authSaved.getString("username", null);
    String savedPass = authSaved.getString("password", null);
    String savedFBToken = authSaved.getString("fb_token", null);
    if (savedUser != null && savedPass != null) {
      preferedLoginType = 1;
    } else if (savedFBToken != null) {
      preferedLoginType = 2;
    }
    if (preferedLoginType == 1) {
      loginWithCredentials(Session.getUsername(this), Session.getPassword(this));
    } else if (preferedLoginType == 2) {
      loginWithToken(Session.getFacebookToken(this));
    } else {
      goToLogin();
    }

  }

  /**
   * The check runs on every resume rather than once in onCreate, so each return to this activity
   * starts a fresh login attempt.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    restoreSession();
  }

  @Override
  public final Context getContext()
  {
    return this;
  }

  @Override
  public final Handler getHandler()
  {
    return handler;
  }

  /**
   * Calling finish removes this activity, so pressing Back from Login does not land here again.
   */
  final void goToLogin()
  {
    startActivity(new Intent(AutoLogin.this, Login.class));
    finish();
  }

  protected final void loginWithToken(final String token)
  {
    loadingDialog = new WaitDialog(this);
    loadingDialog.setTitleAndMessage(R.string.please_wait, R.string.trying_to_connect_player);
    loadingDialog.show();
    new AutoLoginTokenThread(this, token).start();
  }

  /**
   * Any state other than logged in, including a refusal, gives the Retry/Clear dialog here,
   * because there is no separate refused case. The token is saved only after the server has
   * accepted it.
   */
  void handleLoginResult(AuthState state, String token)
  {
    if (active == false) {
      return;
    }
    WaitDialog.dismissWait(loadingDialog);
    if (state.getState() != AuthState.STATE_LOGGED_IN) {
      OkCancelDialog okCancel = new OkCancelDialog(this, (byte) 0);
      okCancel.setCancelable(true);
      okCancel.setupOkCancel("Problem", "Something went wrong with the connection while loggin in.",
          "Please ensure an Internet connection and a good signal. Press Retry to try again now or Clear to login with new credentials.",
          new TokenLoginRetryTask(this, token), new TokenClearRunnable(this));
      okCancel.setButtonTexts("Retry", "Clear");
      okCancel.show();
    } else {
      Session.setInfo(state.getSecret(), state.getUserId());
      Session.saveFacebookToken(this, token);
      startActivity(new Intent(this, Headquarters.class));
      finish();
    }
  }

  protected final void loginWithCredentials(String user, String pass)
  {
    loadingDialog = new WaitDialog(this);
    loadingDialog.setTitleAndMessage(R.string.please_wait, R.string.trying_to_connect_player);
    loadingDialog.show();
    new AutoLoginWorkerThread(this, user, pass).start();
  }

  /**
   * There are three outcomes. Logged in saves the credentials and opens Headquarters, and refused
   * shows the wrong-password dialog. Any other state offers Retry with the same username and
   * password or Clear, and cancelling that dialog goes to LoginCancelListener.
   */
  void handleLoginResultWithPassword(AuthState state, String username, String password)
  {
    if (active == false) {
      return;
    }
    WaitDialog.dismissWait(loadingDialog);
    if (state.getState() != AuthState.STATE_LOGGED_IN && state.getState() != AuthState.STATE_REFUSED) {
      OkCancelDialog okCancel = new OkCancelDialog(this, (byte) 0);
      okCancel.setCancelable(true);
      okCancel.setupOkCancel("Problem", "Something went wrong with the connection while loggin in.",
          "Please ensure an Internet connection and a good signal. Press Retry to try again now or Clear to login with new credentials.",
          new LoginRetryTask(this, username, password), new CredentialsClearTask(this));
      okCancel.setButtonTexts("Retry", "Clear");
      okCancel.setOnCancelListener(new LoginCancelListener(this));
      okCancel.show();
    } else if (state.getState() == AuthState.STATE_REFUSED) {
      showDialog(AppConstants.DIALOG_LOGIN_FAILED);
    } else {
      Session.setInfo(state.getSecret(), state.getUserId());
      Session.saveCredentials(this, username, password);
      startActivity(new Intent(this, Headquarters.class));
      finish();
    }
  }

  /**
   * Ids other than the two handled cases return null. Android builds a dialog here the first time
   * its id is shown and reuses it afterwards.
   */
  @Override
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id) {
    case AppConstants.DIALOG_LOGIN_FAILED:
      AlertDialog.Builder authFailedBuilder = new AlertDialog.Builder(this);
      authFailedBuilder.setMessage("Login failed, wrong username or password.").setCancelable(false)
          .setNeutralButton("Ok", new AutoLoginClickListener(AutoLogin.this));
      dialog = authFailedBuilder.create();
      break;
    case AppConstants.DIALOG_NO_MEMORY_CARD:
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("Your Memory Card is unavailable. "
          + "Please make sure it is inserted and that you have not mounted it on your computer.")
          .setCancelable(false);
      builder.setNeutralButton("Exit", new LoginFinishClick(this));
      dialog = builder.create();
      break;
    }
    return dialog;
  }

}
