package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.wind.WindManager;

/**
 * Refreshes the map controller and updates the map content.
 */
final class MapUpdateRunnable
implements Runnable
{
	final Map map;
	
	MapUpdateRunnable(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void run()
	{
		// The race's refreshable leaves WindManager before the controller refresh and content
		// redraw.
		WindManager.removeRefreshable(map);
		
		Map.mapController.refresh();
		map.updateUIContent();
	}
}
