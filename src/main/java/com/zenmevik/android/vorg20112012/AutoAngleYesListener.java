package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

final class AutoAngleYesListener
implements Runnable
{
	final Map map;
	private final MapLayer layer;

	AutoAngleYesListener(Map map, MapLayer layer)
	{
		this.map = map;
		this.layer = layer;
	}

	@Override
	public final void run()
	{
		// Records the answer, then asks the next question or sends the change.
		layer.setAutoAngle(true);
		layer.markAutoAngleDecided();
		map.confirmAutoSettings(layer);
	}
}
