/*
 * Prepares app-wide state at startup and records whether this is the first launch. A preference
 * holding FIRST_RUN_MARKER marks an earlier launch; when it is missing or differs, firstRun is
 * set, the marker saved, the media cache cleared and the session logged out. initialize also sets
 * up hashing, storage directories and wind data.
 */
package com.zenmevik.android.vorg20112012.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.zenmevik.android.vorg20112012.server.ServerClient;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.utils.MediaStorage;
import com.zenmevik.android.vorg20112012.wind.WindManager;

public final class AppInitializer {
	public static boolean firstRun;
	public static final int FIRST_RUN_MARKER = 88;
	public static final String FIRST_RUN_CHECK_KEY =  "FIRST_RUN_CHECK";
	private static final String TAG = "Initializer";
	public static final int STATE_PENDING = 2;
	public static final int RESULT_SUCCESS = 1;
	/* 
	 * init context-sensitive facilities
	 * record in firstRun whether this is the first run or not
	 */
	private static int initialize(Context context) {
		
		// Build.VERSION.SDK is the API level as a string; below 8, HTTP keep-alive is switched off
		// for the whole process.
		if (Integer.parseInt(Build.VERSION.SDK) < 8)
			System.setProperty("http.keepAlive", "false");
		
		ServerClient.initHashSalt();
		MediaStorage.initRoot(context);
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
		Editor editor = prefs.edit();
		if (prefs.getInt(FIRST_RUN_CHECK_KEY, -1) != FIRST_RUN_MARKER) {
			firstRun = true;
			editor.putInt(FIRST_RUN_CHECK_KEY, FIRST_RUN_MARKER);
			editor.commit();
			MediaStorage.clearCache();
			Session.logout(context);
		} else firstRun = false;
		
		MediaStorage.ensureDirectories();
		
		// The || short-circuits: when loading fails, a new manager replaces any existing one; when
		// it succeeds, one is created only if none is set.
		if (!MediaStorage.loadWindData() || WindManager.getInstance() == null){
			WindManager.setInstance(new WindManager());
		}
		// Always returns RESULT_SUCCESS.
		return RESULT_SUCCESS;
	}
	
	private static boolean checkFirstRun(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
		Editor editor = prefs.edit();
		if (prefs.getInt(FIRST_RUN_CHECK_KEY, -1) != FIRST_RUN_MARKER) {
			firstRun = true;
			editor.putInt(FIRST_RUN_CHECK_KEY, FIRST_RUN_MARKER);
			editor.commit();
			MediaStorage.clearCache();
			Session.logout(context);
		} else firstRun = false;
		return firstRun;
	}
	
	
	
}
