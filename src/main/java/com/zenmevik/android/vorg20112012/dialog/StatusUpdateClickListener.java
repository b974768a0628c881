package com.zenmevik.android.vorg20112012.dialog;

import android.app.Activity;
import android.view.View;

/**
 * StatusUpdateClickListener
 * 
 */
final class StatusUpdateClickListener implements View.OnClickListener
{
	final StatusUpdateDialog dialog;
	private final Activity activity;
	
	StatusUpdateClickListener(final StatusUpdateDialog dialog, final Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	/**
	 * The id must match the one the activity used with showDialog. dismissDialog throws if no
	 * dialog was ever shown under that id.
	 */
	@Override
	public final void onClick(View view) {
		// The status update dialog is managed by the activity under id 2.
		this.activity.dismissDialog(2);
	}
}
