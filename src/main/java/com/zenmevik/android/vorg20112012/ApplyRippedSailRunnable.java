/*
 * The No button of the ripped-sail dialog: applies the course and sail choice built by
 * SailChosenRunnable through map.confirmAutoSettings even though the sail is ripped.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

final class ApplyRippedSailRunnable
implements Runnable
{
	final SailChosenRunnable parent;
	private final MapLayer sailSelection;

	ApplyRippedSailRunnable(SailChosenRunnable parent, MapLayer sailSelection)
	{
		this.parent = parent;
		this.sailSelection = sailSelection;
	}
	
	@Override
	public final void run()
	{
		parent.listener.map.confirmAutoSettings(sailSelection);
	}
}
