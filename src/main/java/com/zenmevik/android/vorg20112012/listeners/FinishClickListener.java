package com.zenmevik.android.vorg20112012.listeners;

import android.app.Activity;
import android.view.View;

/**
 * On click, finishes the activity it was built with. The constructor is private, so only this
 * class can create one.
 */
public final class FinishClickListener implements View.OnClickListener {

	/**
	 * FinishClickListener
	 * 
	 * @param activity
	 *            the Activity that should be affected
	 */
	private FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	/** The activity to finish on click. */
	Activity activity;
}
