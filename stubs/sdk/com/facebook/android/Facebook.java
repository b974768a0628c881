// Stand-in for the sign-in SDK's session object, which can't be had here. Authorizing answers the
// listener on the main thread with a Bundle holding a new "access_token", made up per call and
// remembered for getAccessToken(). A test's own call may choose the next token, or a cancel or
// error instead.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Facebook {
	public static final int COMPLETE = 0;
	public static final int CANCEL = 1;
	public static final int ERROR = 2;

	private static String nextToken;
	private static int nextOutcome = COMPLETE;

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** For tests: the next authorize gives this token (null: a new one) or ends in this outcome. */
	public static void answerNext(String token, int outcome) {
		nextToken = token;
		nextOutcome = outcome;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void authorize(Activity activity, DialogListener listener) {
		authorize(activity, new String[0], listener);
	}

	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		final int outcome = nextOutcome;
		final String token = nextToken != null ? nextToken : UUID.randomUUID().toString().replace("-", "");
		nextToken = null;
		nextOutcome = COMPLETE;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (outcome == CANCEL) {
					listener.onCancel();
				} else if (outcome == ERROR) {
					listener.onError(new DialogError("sign-in failed for " + appId));
				} else {
					accessToken = token;
					Bundle values = new Bundle();
					values.putString("access_token", token);
					listener.onComplete(values);
				}
			}
		});
	}

	// Stand-in for the sign-in SDK's dialog listener: onCancel() cancel, onComplete(Bundle) complete,
	// onError(DialogError) and onFacebookError(FacebookError) the two error kinds.
	public static interface DialogListener {
		void onCancel();

		void onComplete(Bundle values);

		void onError(DialogError error);

		void onFacebookError(FacebookError error);
	}
}
