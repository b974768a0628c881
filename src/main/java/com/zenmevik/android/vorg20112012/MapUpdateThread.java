/*
 * Fetches the selected boat's race data on its own thread, then posts map.updateRunnable to
 * map.handler whatever the outcome.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class MapUpdateThread
extends Thread
{
	final Map map;
	
	MapUpdateThread(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void run()
	{
		RaceServerApi server = new RaceServerApi();
		server.fetchMyRaceData(map, map.race, map.race.getSelectedBoat());
		
		map.handler.post(map.updateRunnable);
	}
}
