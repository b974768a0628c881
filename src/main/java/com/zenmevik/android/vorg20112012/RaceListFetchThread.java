/*
 * Background thread that fetches the boat list for a Headquarters screen into the given RaceList.
 * After the fetch it always dismisses the loading dialog and updates the wind-change time. It then
 * posts the callback to the Headquarters handler on success, or an error-dialog runnable on
 * failure.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class RaceListFetchThread extends Thread
{
	final Headquarters headquarters;
	private final RaceList raceList;
	private final Runnable callback;
	
	RaceListFetchThread(Headquarters headquarters, RaceList raceList, Runnable callback)
	{
		super();
		this.headquarters = headquarters;
		this.raceList = raceList;
		this.callback = callback;
	}
	
	@Override
	public final void run()
	{
		RaceServerApi api = new RaceServerApi();
		boolean success = api.fetchBoatList(headquarters, raceList);
		headquarters.loadingDialog.dismiss();
		headquarters.updateTimeToWindChange();
		// Both outcomes reach the UI only through handler.post, so the callback and the error
		// dialog run on the thread that owns the handler, not on this worker thread.
		if (success)
		{
			headquarters.handler.post(callback);
		}
		else
		{
			headquarters.handler.post(new ShowErrorDialogRunnable(this));
		}
	}
}
