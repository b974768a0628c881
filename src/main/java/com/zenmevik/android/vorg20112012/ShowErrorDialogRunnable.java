/*
 * Posted to the Headquarters handler when a race-list fetch fails. On the UI thread it shows the
 * unexpected-error dialog on that fetch's Headquarters.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.constants.AppConstants;

final class ShowErrorDialogRunnable implements Runnable
{
	final RaceListFetchThread task;

	ShowErrorDialogRunnable(RaceListFetchThread task)
	{
		super();
		
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.headquarters.showDialog(AppConstants.DIALOG_UNEXPECTED_ERROR);				
	}
}
