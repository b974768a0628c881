/*
 * Exercises start-up and log-in from the launcher activity under Robolectric, against a GameServer
 * reached through the HTTP proxy properties. The tests cover first run, auto-login from a stored
 * password or token, refused and unanswered logins, login by button or by Enter, sign-in through
 * the Facebook class with registration of a boat name, and navigation from links and menus. Each
 * flow is followed by taking the activity's next started intent and building that activity (next,
 * open). settle waits for the app's worker threads and drains the main looper, so their posted
 * results are visible. The Application is lazy, so the memory card can be mounted before it is
 * created.
 */
package com.zenmevik.android.vorg20112012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.wind.WindManager;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.GameServer;

/**
 * Start-up and log-in (issue 5), driven from the launcher against the stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {
	private GameServer server;
	private Application app;

	@Before
	public void startServer() throws IOException {
		server = new GameServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start() returns the port the proxy properties point at.
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
		// A phone with its memory card: mounted before the Application is made on first use.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This first call creates the Application. Because the card is already mounted, its
		// start-up can make its folders there.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void reset() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// These statics outlive a test in the same JVM. The fonts are nulled so that the next
		// test's assertNotNull proves the new Application set them again.
		Session.setInfo(null, null);
		Login.isActive = false;
		AutoLogin.active = false;
		Fonts.arial = null;
		Fonts.arialBold = null;
	}

	// ---- job 1: the start

	@Test
	public void startWithNothingStoredOpensLogin() {
		assertNotNull(Fonts.arial);
		assertNotNull(Fonts.arialBold);
		assertNotNull(WindManager.getInstance());
		// FIRST_RUN_CHECK is read from the prefs file named after the package, which the app
		// writes at start-up.
		assertEquals(88, prefs().getInt("FIRST_RUN_CHECK", -1));
		File root = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName());
		assertTrue(new File(root, "images").isDirectory());
		assertTrue(new File(root, "map").isDirectory());
		assertTrue(new File(root, "weather").isDirectory());
		// With nothing stored, AutoLogin finishes at once and starts Login, which shows the
		// welcome dialog.
		Activity auto = launch();
		assertTrue(auto.isFinishing());
		open(auto, Login.class);
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Welcome!"));
	}

	// ---- job 2: auto-login (and job 6: log-out)

	@Test
	public void storedPasswordLogsInAndLogoutForgetsIt() throws Exception {
		Session.saveCredentials(app, "skipper", "sail2012");
		Activity auto = launch();
		// AutoLogin logs in on a worker thread, so the session is only valid after settle.
		settle();
		assertTrue(Session.isValid());
		assertTrue(auto.isFinishing());
		Headquarters headquarters = open(auto, Headquarters.class);
		settle();
		// Logout clears the session and removes both the stored username and the stored password.
		shadowOf(headquarters).clickMenuItem(R.id.menu_logout);
		open(headquarters, Login.class);
		assertFalse(Session.isValid());
		assertNull(prefs().getString("username", null));
		assertNull(prefs().getString("password", null));
	}

	@Test
	public void storedTokenLogsIn() throws Exception {
		Session.saveFacebookToken(app, "fb-token-seaspray-0001");
		Activity auto = launch();
		settle();
		next(auto, Headquarters.class);
		assertTrue(Session.isValid());
		// After login through a stored token, the token stays stored.
		assertEquals("fb-token-seaspray-0001", prefs().getString("fb_token", null));
	}

	@Test
	public void refusedAutoLoginIsSaidAndNoAnswerOffersRetryAndClear() throws Exception {
		// The server accepts "sail2012", so this password is refused.
		Session.saveCredentials(app, "skipper", "sail2013");
		Activity refused = launch();
		settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Login failed, wrong username or password.", shadowOf(alert).getMessage().toString());
		// The neutral button leads to Login and drops the stored password.
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		open(refused, Login.class);
		assertNull(prefs().getString("password", null));

		Session.saveCredentials(app, "skipper", "sail2012");
		// Correct credentials, but no server. The dialog reads title, message, Retry, Clear.
		server.stop();
		Activity auto = launch();
		settle();
		Dialog problem = ShadowDialog.getLatestDialog();
		assertTrue(problem.isShowing());
		assertTrue(texts(problem).matches("Problem\\|.*\\|Retry\\|Clear"));
		problem.findViewById(R.id.dialog_ok_cancel_button_ok).performClick();
		settle();
		Dialog again = ShadowDialog.getLatestDialog();
		// Retry asks again and fails again, which shows a fresh dialog object rather than reusing
		// the old one.
		assertNotSame(problem, again);
		assertTrue(again.isShowing());
		// Clear wipes both stored credentials before sending the user to Login.
		again.findViewById(R.id.dialog_ok_cancel_button_cancel).performClick();
		open(auto, Login.class);
		assertNull(prefs().getString("username", null));
		assertNull(prefs().getString("password", null));
	}

	// ---- job 3: username and password on Login

	@Test
	public void loginButtonLogsIn() throws Exception {
		Login login = loginScreen();
		type(login, "skipper", "sail2012");
		login.findViewById(R.id.login_button).performClick();
		settle();
		next(login, Headquarters.class);
		assertTrue(Session.isValid());
		assertEquals("skipper", prefs().getString("username", null));
		// Credentials are saved only on success; compare wrongPasswordIsSaid, where the username
		// stays null.
		assertEquals("sail2012", prefs().getString("password", null));
	}

	@Test
	public void enterInPasswordFieldLogsIn() throws Exception {
		Login login = loginScreen();
		type(login, "mate", "anchor77");
		View password = login.findViewById(R.id.login_password_input);
		// dispatchKeyEvent returns true when the field handles the key; only ACTION_DOWN is sent.
		assertTrue(password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		settle();
		next(login, Headquarters.class);
		assertEquals("mate", prefs().getString("username", null));
	}

	@Test
	public void wrongPasswordIsSaid() throws Exception {
		Login login = loginScreen();
		type(login, "skipper", "sail2013");
		login.findViewById(R.id.login_button).performClick();
		settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Login failed, wrong username or password.", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(prefs().getString("username", null));
	}

	@Test
	public void noAnswerOffersRetryAndBack() throws Exception {
		Login login = loginScreen();
		type(login, "skipper", "sail2012");
		// The server stops after typing, so the request gets no answer.
		server.stop();
		login.findViewById(R.id.login_button).performClick();
		settle();
		Dialog problem = ShadowDialog.getLatestDialog();
		assertTrue(texts(problem).matches("Problem\\|.*\\|Retry\\|Back"));
		// Back only closes the dialog: Login stays open and nothing is started.
		problem.findViewById(R.id.dialog_ok_cancel_button_cancel).performClick();
		assertFalse(problem.isShowing());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	// ---- jobs 4 and 5: Facebook and registering a boat

	@Test
	public void facebookKnownTokenLogsIn() throws Exception {
		Login login = loginScreen();
		// answerNext sets the token that the next Facebook sign-in reports as completed.
		Facebook.answerNext("fb-token-seaspray-0001", Facebook.COMPLETE);
		login.findViewById(R.id.login_facebook).performClick();
		settle();
		next(login, Headquarters.class);
		assertTrue(Session.isValid());
		assertEquals("fb-token-seaspray-0001", prefs().getString("fb_token", null));
	}

	@Test
	public void facebookNewTokenRegistersABoat() throws Exception {
		RegisterFacebook register = registerScreen("fb-token-new-0002");
		((EditText) register.findViewById(R.id.register_facebook_username_input)).setText("Windward7");
		((Spinner) register.findViewById(R.id.register_facebook_countries_spinner)).setSelection(4);
		// Spinner selection callbacks are posted, so the looper must run before
		// selectedCountryIndex follows the selection.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, register.selectedCountryIndex);
		register.findViewById(R.id.register_facebook_button).performClick();
		settle();
		next(register, Headquarters.class);
		assertTrue(Session.isValid());
		assertEquals("fb-token-new-0002", prefs().getString("fb_token", null));
		// A later login with the same token and no name or country succeeds, showing that the
		// server now knows the token.
		assertEquals(1, RaceServerApi.facebookLogin("fb-token-new-0002", null, null).getState());
	}

	@Test
	public void takenBoatNameIsSaid() throws Exception {
		// Registers "Windward7" under another token first, so the name is taken.
		assertEquals(1, RaceServerApi.facebookLogin("fb-token-first", "Windward7", "GB").getState());
		RegisterFacebook register = registerScreen("fb-token-second");
		((EditText) register.findViewById(R.id.register_facebook_username_input)).setText("Windward7");
		register.findViewById(R.id.register_facebook_button).performClick();
		settle();
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("This boat name is being used by someone!"));
		assertFalse(register.isFinishing());
		// On the name clash, the screen stays open and the new token is not stored.
		assertNull(prefs().getString("fb_token", null));
	}

	// ---- job 6: website, welcome, menu help

	@Test
	public void loginScreenOpensWebsiteAndHelp() {
		Login login = loginScreen();
		login.findViewById(R.id.login_new_account_link).performClick();
		Intent web = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://sailing-app.example", web.getDataString());
		Dialog welcome = ShadowDialog.getLatestDialog();
		// The welcome dialog's OK opens Help at page 1, while the menu's Help opens page 2.
		welcome.findViewById(R.id.dialog_ok_cancel_button_ok).performClick();
		assertFalse(welcome.isShowing());
		assertEquals(1, next(login, HelpFile.class).getIntExtra("PAGE", 0));
		shadowOf(login).clickMenuItem(R.id.menu_help);
		assertEquals(2, next(login, HelpFile.class).getIntExtra("PAGE", 0));
	}

	// ---- the rules the jobs rest on

	@Test
	public void boatNameChecks() {
		// Only ASCII letters and digits are accepted: the space, the underscore and the ø are all
		// refused. Four characters are too short and 21 are too long. The checks answer on the
		// main thread without settle. Each dialog is dismissed so that getLatestDialog returns the
		// next one.
		RegisterFacebook register = Robolectric.buildActivity(RegisterFacebook.class).setup().get();
		String[][] answers = {
				{"Sea Spray", "This boat name contains invalid characters!"},
				{"Boat_01", "This boat name contains invalid characters!"},
				{"B\u00f8at01", "This boat name contains invalid characters!"},
				{"Abc1", "This boat name is too short!"},
				{"A12345678901234567890", "This boat name is too long!"}};
		for (String[] answer : answers) {
			((EditText) register.findViewById(R.id.register_facebook_username_input)).setText(answer[0]);
			register.findViewById(R.id.register_facebook_button).performClick();
			Dialog said = ShadowDialog.getLatestDialog();
			assertTrue(answer[0], texts(said).contains(answer[1]));
			said.dismiss();
		}
		assertTrue(register.isValidBoatName("azAZ09"));
		assertFalse(register.isFinishing());
	}

	// ---- helpers

	/** Starts the manifest's launcher activity, as the phone's home screen does. */
	private Activity launch() {
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Also checks that the manifest's launcher is AutoLogin.
		assertEquals(AutoLogin.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(AutoLogin.class, main).setup().get();
	}

	private Login loginScreen() {
		return open(launch(), Login.class);
	}

	/** Login's Facebook button, with the sign-in SDK giving a token the server does not know yet. */
	private RegisterFacebook registerScreen(String token) throws InterruptedException {
		Login login = loginScreen();
		Facebook.answerNext(token, Facebook.COMPLETE);
		login.findViewById(R.id.login_facebook).performClick();
		settle();
		return open(login, RegisterFacebook.class);
	}

	/** The screen from last started, which must be of that type. */
	private static Intent next(Activity from, Class<? extends Activity> type) {
		// getNextStartedActivity removes the intent it returns, so each started intent can be read
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, next(from, type)).setup().get();
	}

	/** Lets the app's worker threads end and runs what they posted to the main thread, until all is done. */
	private static void settle() throws InterruptedException {
		// Joins each app thread for up to 30 s, then runs the main looper. It repeats because
		// posted work may start new threads, and it stops only when no app thread is left and the
		// looper is idle.
		do {
			for (Thread thread : appThreads()) {
				thread.join(30000);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (appThreads().length > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static Thread[] appThreads() {
		// Only threads whose own class lies under com.zenmevik. are counted, not plain Thread
		// objects running app code.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getClass().getName().startsWith("com.zenmevik.")).toArray(Thread[]::new);
	}

	private static void type(Login login, String username, String password) {
		((EditText) login.findViewById(R.id.login_username_input)).setText(username);
		((EditText) login.findViewById(R.id.login_password_input)).setText(password);
	}

	private SharedPreferences prefs() {
		// Mode 0 is the private mode; the file name equals the package name, as the app uses it.
		return app.getSharedPreferences(app.getPackageName(), 0);
	}

	/** The visible texts of a dialog, in order, joined by '|'. */
	private static String texts(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Hidden views and everything under them are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Empty TextViews are skipped, and '|' goes only between entries, so nothing leads or
			// trails.
			out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
