/*
 * Confirm click for a new heading: runs SailChosenRunnable at once, or first asks the user when
 * the boat has a waypoint path.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

/**
 * Confirm changing the course.
 */
final class HeadingConfirmListener
implements View.OnClickListener
{
	final Map map;
	
	HeadingConfirmListener(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void onClick(View v)
	{
		Runnable onYes = new SailChosenRunnable(this);
			
		// Cancel gets null, so declining runs nothing and the heading and sail stay as they were.
		if (map.race.getSelectedBoat().getPath() != null)
		{
			OkCancelDialog dialog = new OkCancelDialog(map, (byte) 0);
			dialog.setupOkCancel(
				"Please confirm",
				"You have waypoints set",
				"Your current waypoints will be removed if you confirm. " +
				"Pressing cancel wil leave your settings unchanged.",
				onYes,
				null);
				
			dialog.show();
		}
		else
		{
			onYes.run();
		}
	}
}
