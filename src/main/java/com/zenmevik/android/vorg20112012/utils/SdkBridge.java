package com.zenmevik.android.vorg20112012.utils;

import android.app.Activity;
import android.content.Intent;

public final class SdkBridge {
	private static com.b.a.f sdk = new com.b.a.f(
			"YOUR_APP_ID");

	public static final String getAccessToken() {
		return sdk.b();
	}

	public static final void handleActivityResult(int requestCode, int result,
			Intent data) {
		sdk.a(requestCode, result, data);
	}

	private static void authorize(Activity activity, com.b.a.h listener) {
		sdk.a(activity, listener);
	}

	public static void authorize(Activity activity, String[] request, com.b.a.h listener) {
		sdk.a(activity, request, listener);
	}
}
