/*
 * Shows the connection-problem dialog on the map, with Retry and Back actions.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

final class ProblemDialogRunnable
implements Runnable
{
	final Map map;
	
	ProblemDialogRunnable(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void run()
	{
		OkCancelDialog dialog = new OkCancelDialog(map, (byte) 0);
		// The dialog is not cancelable, so the user must pick Retry or Back. The dialog is passed
		// to ProblemBackRunnable so that Back can dismiss it.
		dialog.setCancelable(false);
		dialog.setupOkCancel(
			"Problem",
			"Something went wrong while connecting with your boat.",
			"Please ensure an Internet connection and a good signal. " +
			"Press Retry to try again now or Back to return without changes.",
			new ProblemRetryRunnable(this),
			new ProblemBackRunnable(this, dialog));
		
		dialog.setButtonTexts("Retry", "Back");
		dialog.show();
	}
}
