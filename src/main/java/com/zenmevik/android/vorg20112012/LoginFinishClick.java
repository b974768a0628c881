/*
 * Dialog click handler that finishes the parent login activity.
 */
package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

final class LoginFinishClick implements DialogInterface.OnClickListener {
	final AutoLogin login;

	LoginFinishClick(final AutoLogin login) {
		this.login = login;
	}

	/**
	 * The which argument is ignored, so any button closes the activity.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		login.finish();
	}
}
