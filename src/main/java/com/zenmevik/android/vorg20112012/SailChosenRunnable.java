/*
 * Checks the gallery's selected sail against the heading set on the map, then applies heading and
 * sail through map.confirmAutoSettings. Locked sails stop at a shop offer, ripped sails ask first,
 * and intact sails are applied at once.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;
import com.zenmevik.android.vorg20112012.gallery.ImageAdapter;
import com.zenmevik.android.vorg20112012.sail.SailSet;
import com.zenmevik.android.vorg20112012.server.MapLayer;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.wind.WindManager;

final class SailChosenRunnable
implements Runnable
{
	final HeadingConfirmListener listener;

	SailChosenRunnable(HeadingConfirmListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		// The controller heading is normalised before use; the same value goes into the MapLayer
		// and into the wind difference below.
		int normalizedAngle = MapUtil.normalizeAngle(Map.mapController.headingDegrees);
		
		// The sail comes from the gallery's static selection, not from the boat, so it is whatever
		// the user last picked.
		int sailIndex = ImageAdapter.selectedIndex;
		
		// check if sail is unlocked
		if (!SailSet.isBitSet(sailIndex, listener.map.race.getSelectedBoat().getSailMask()))
		{
			// A locked sail is never sent. Yes opens the shop through map.openShop, and No does
			// nothing.
			OkCancelDialog dialog = new OkCancelDialog(listener.map);
			dialog.setupOkCancel(
					"Hold on Skipper!",
					"This Sail is locked",
					"Do you want to visit the Shop to purchase Sails?",
					new LockedSailShopRunnable(this),
					null);
			dialog.setButtonTexts("Yes please", "No thanks");
			dialog.show();
		}
		else
		{
			// sail is unlocked, get wind match
			int normalizedDifference = MapUtil.normalizeDifference(normalizedAngle,
				WindManager.getTile(
					listener.map,
					listener.map.race.getSelectedBoat().getLatitude(),
					listener.map.race.getSelectedBoat().getLongitude()
				).interpolateHeading(
					listener.map.race.getSelectedBoat().getLatitude(),
					listener.map.race.getSelectedBoat().getLongitude()
				)
			);
			
			final MapLayer sailSelection = new MapLayer(normalizedAngle, sailIndex, normalizedDifference);
			
			// A rating of 0 or below counts as ripped. The MapLayer is built before this check, so
			// both branches apply the same values.
			if (listener.map.race.getSelectedBoat().getSailSet().getSail(sailIndex).getRating() > 0)
			{
				// sail is not ripped, apply the course change
				listener.map.confirmAutoSettings(sailSelection);
			}
			else // sail is ripped
			{
				OkCancelDialog dialog = new OkCancelDialog(listener.map);
				dialog.setupOkCancel(
					"Hold on Skipper!",
					"This Sail is ripped and performs at 50%",
					"Do you want to visit the Shop to use a Repair Kit?",
					new RippedSailShopRunnable(this),
					new ApplyRippedSailRunnable(this, sailSelection));
				dialog.setButtonTexts("Yes please", "No thanks");
				dialog.show();
			}
		}
	}
}
