/*
 * Updates the map's UI content, then updates the info bar for the controller's current camera
 * latitude and longitude.
 */
package com.zenmevik.android.vorg20112012;

final class MapRefreshRunnable
implements Runnable
{
	final Map map;
	
	MapRefreshRunnable(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void run()
	{
		map.updateUIContent();
		map.updateInfoBar(Map.mapController.getCameraLat(), Map.mapController.getCameraLon());		
	}
}
