package com.zenmevik.android.vorg20112012;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;

import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.server.ServerClient;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.startup.AppInitializer;
import com.zenmevik.android.vorg20112012.utils.MediaStorage;
import com.zenmevik.android.vorg20112012.wind.WindManager;

/**
 * Runs before any activity, so the density, fonts, preferences and storage set here are ready when
 * screens start.
 */
public class SailUnited extends Application 
{
	static final String TAG = "SailUnited";
	
	public static float density;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		density = getResources().getDisplayMetrics().density;

		// Create our common fonts.
		Fonts.arial = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");	
		Fonts.arialBold = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");	

		Preferences.loadPreferences(this);

		{		
			// Build.VERSION.SDK is a String and must be parsed. HTTP keep-alive is switched off
			// only below API level 8.
			int sdkVersionInteger = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVersionInteger < 8)
			{
				System.setProperty("http.keepAlive", "false");
			}
		}
		
		ServerClient.initHashSalt();
		
		// Configure SD Storage
		MediaStorage.initRoot(this);

		// Determine whether or not this is the first time the application
		// has been run.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		
		// The read yields -1 when the key is absent. Any value other than 88 is treated as a first
		// run.
		int runCheck = prefs.getInt("FIRST_RUN_CHECK", -1);
		if (runCheck != AppInitializer.FIRST_RUN_MARKER)
		{
			// SharedPreferences not detected.
			AppInitializer.firstRun = true;
			// The marker is committed before the cache clear and the logout, so if those fail
			// they are not repeated on the next launch.
			prefsEditor.putInt("FIRST_RUN_CHECK", AppInitializer.FIRST_RUN_MARKER);
			prefsEditor.commit();
			MediaStorage.clearCache();
			
			Session.logout(this);
		}
		else
		{
			AppInitializer.firstRun = false;
		}
		
		MediaStorage.ensureDirectories();
		// Falls back to a new WindManager when stored wind data fails to load or leaves no
		// instance. getInstance() is non-null after this.
		if(!MediaStorage.loadWindData() || WindManager.getInstance() == null)
		{
			WindManager.setInstance(new WindManager());
		}
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
}
