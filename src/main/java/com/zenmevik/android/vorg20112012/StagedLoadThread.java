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
		// Stages run in order: race data, then the hull's sail tables, then track. Only the first
		// failure posts onFailure, and later stages are skipped.
		Boat myBoat = map.race.getSelectedBoat();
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
			
			// fetch the sail tables of the boat's hull
			success =
				server.fetchHull(
					map, myBoat.getHullId(), myBoat);
			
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
