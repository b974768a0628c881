package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Fetches the boat list off the UI thread. It posts the callback on success or the error dialog on
 * failure through Headquarters' handler.
 */
final class RaceCheckThread extends Thread
{
	final Headquarters headquarters;
	private final RaceList race;
	private final Runnable callback;
	
	RaceCheckThread(Headquarters headquarters, RaceList race, Runnable callback)
	{
		super();
		this.headquarters = headquarters;
		this.race = race;
		this.callback = callback;
	}
	
	@Override
	public final void run()
	{
		RaceServerApi api = new RaceServerApi();
		boolean success = api.fetchBoatList(headquarters, race);
		// The loading dialog is dismissed and the wind countdown updated on both outcomes, before
		// the result is posted.
		headquarters.loadingDialog.dismiss();
		headquarters.updateTimeToWindChange();
		if (success)
		{
			headquarters.handler.post(callback);
		}
		else
		{
			Runnable showErrorDialog = new ShowErrorDialogRunnable(this);
			headquarters.handler.post(showErrorDialog);
		}
	}
}
