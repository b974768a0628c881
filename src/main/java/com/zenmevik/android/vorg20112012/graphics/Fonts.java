/*
 * Holds the app's two shared typefaces as static fields, filled from the application's font assets
 * by loadFonts; both stay null until it runs.
 */
package com.zenmevik.android.vorg20112012.graphics;

import android.app.Application;
import android.graphics.Typeface;

public final class Fonts
{
	public static Typeface arial;
	public static Typeface arialBold;

	private static void loadFonts(Application application)
	{
		/*
		 * load our fonts
		 */

		arial = Typeface.createFromAsset(application.getAssets(), "fonts/arial.ttf");
		arialBold = Typeface.createFromAsset(application.getAssets(), "fonts/arialbd.ttf");

	}

}
