/*
 * Sends a heading and sail change to the race server on its own thread, then posts a success or
 * failure runnable carrying the same request to map.handler.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Background thread class that sends the heading change to the
 * RaceServer and posts the result.
 */
final class CourseChangeThread
extends Thread
{
	private final MapLayer request;
	final Map map;
	
	CourseChangeThread(Map map, MapLayer request)
	{
		this.map = map;
		this.request = request;
	}
	
	@Override
	public final void run()
	{
		RaceServerApi server = new RaceServerApi();
		// The wind angle is sent only here; neither result runnable passes it on to applySettings.
		boolean success =
			server.setBoatData(
				map, request.getHeading(), request.getSail(), 
				request.getWindAngle(), request.isAutoAngle(), request.isAutoSails(), 
				map.race, map.race.getSelectedBoat());
		
		if (success)
		{
			map.handler.post(new CourseChangeSuccessRunnable(this, request));
		}
		else
		{
			map.handler.post(new CourseChangeFailureRunnable(this, request));
		}
	}
}
