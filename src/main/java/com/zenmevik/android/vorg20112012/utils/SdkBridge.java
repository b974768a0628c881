/*
 * Routes login through one shared Facebook client: authorize starts the flow, handleActivityResult
 * passes the activity result back to finish it, and getAccessToken reads the token it leaves.
 */
package com.zenmevik.android.vorg20112012.utils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.android.Facebook;

public final class SdkBridge {
	private static Facebook sdk = new Facebook(
			"YOUR_APP_ID");

	public static final String getAccessToken() {
		return sdk.getAccessToken();
	}

	public static final void handleActivityResult(int requestCode, int result,
			Intent data) {
		sdk.authorizeCallback(requestCode, result, data);
	}

	private static void authorize(Activity activity, Facebook.DialogListener listener) {
		sdk.authorize(activity, listener);
	}

	public static void authorize(Activity activity, String[] request, Facebook.DialogListener listener) {
		sdk.authorize(activity, request, listener);
	}
}
