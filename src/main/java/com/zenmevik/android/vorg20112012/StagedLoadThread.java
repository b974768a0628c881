package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class StagedLoadThread
extends Thread
{
	final Map map;
	private final Runnable onFailure;
	private final Runnable onFirstStep;
	private final Runnable onSecondStep;
	
	StagedLoadThread(Map map, Runnable onFailure, Runnable onFirstStep, Runnable onSecondStep)
	{
		this.map = map;
		this.onFailure = onFailure;
		this.onFirstStep = onFirstStep;
		this.onSecondStep = onSecondStep;
	}
	
	@Override
	public final void run()
	{
		// Stages run in order: race data, then fleet data, then track. Only the first failure
		// posts onFailure, and later stages are skipped.
		Boat myBoat = map.race.getBoat();
		RaceServerApi server = new RaceServerApi();
		boolean success;
		
		// fetch own boats' data
		success =
			server.fetchRaceData(
				map, map.race, myBoat);
		
		if (!success)
		{
			map.handler.post(onFailure);
		}
		else
		{
			map.handler.post(onFirstStep);
			
			success =
				server.fetchRaceData(
					map, myBoat.getFleet(), myBoat);
			
			if (!success)
			{
				map.handler.post(onFailure);
			}
			else
			{
				// onSecondStep is posted before the track fetch, whose result is not checked.
				map.handler.post(onSecondStep);
				
				// fetch track for own boat
				server.fetchTrack(map, myBoat, map.race);
			}
		}
	}
}
