/*
 * Reinitialises the map view, then resumes the map and sets up the weather forecast, in that
 * order.
 */
package com.zenmevik.android.vorg20112012;

final class MapReloadRunnable
implements Runnable
{
	final Map map;
	
	MapReloadRunnable(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void run()
	{
		map.initMapView();

		map.resumeMap();
		map.setupWeatherForecast();
	}
}
