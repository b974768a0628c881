/*
 * Dialog button listener that views the help Uri given at construction, starting an ACTION_VIEW
 * intent from the AddCredits activity.
 */
package com.zenmevik.android.vorg20112012.billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Learn more" of the billing dialogs: opens the help page.
 */
final class LearnMoreClickListener implements DialogInterface.OnClickListener {
	final AddCredits activity;
	private final Uri helpUri;

	LearnMoreClickListener(AddCredits activity, Uri helpUri) {
		this.activity = activity;
		this.helpUri = helpUri;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Both the dialog and the pressed button are ignored, so every click views the same Uri.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
	}
}
