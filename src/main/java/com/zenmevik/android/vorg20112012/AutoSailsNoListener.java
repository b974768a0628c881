package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

final class AutoSailsNoListener
implements Runnable
{
	final Map map;
	private final MapLayer layer;

	AutoSailsNoListener(Map map, MapLayer layer)
	{
		this.map = map;
		this.layer = layer;
	}

	@Override
	public final void run()
	{
		// Records the answer, then asks the next question or sends the change.
		layer.setAutoSails(false);
		layer.markAutoSailsDecided();
		map.confirmAutoSettings(layer);
	}
}
