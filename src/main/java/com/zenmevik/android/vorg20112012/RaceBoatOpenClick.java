package com.zenmevik.android.vorg20112012;

import android.content.Intent;
import android.view.View;

import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;

/**
 * User chose a race boat - open the Map with it.
 */
final class RaceBoatOpenClick implements View.OnClickListener {
	/**
	 * HeadQuarters instance where this is used.
	 */
	final Headquarters headquarters;
	/**
	 * Race data.
	 */
	private final Race race;
	/**
	 * What boat is being shown.
	 */
	private final Boat boat;

	/**
	 * Setup the click handler.
	 *
	 * @param headquarters Headquarters activity
	 * @param race Race for this boat
	 * @param boat Boat being rendered on this row
	 */
	RaceBoatOpenClick(final Headquarters headquarters, final Race race,
			final Boat boat) {
		this.headquarters = headquarters;
		this.race = race;
		this.boat = boat;
	}

	/**
	 * User chose a boat - start the map and tell it about the race.
	 *
	 * @param view View [button] they clicked
	 */
	public final void onClick(final View view) {
		final Intent bindIntent = new Intent(headquarters, Map.class);
		// Race and boat are passed as extras under RACE_ID and BOAT_ID; the receiving screen has
		// to read the same keys.
		bindIntent.putExtra("RACE_ID", race.getId());
		bindIntent.putExtra("BOAT_ID", boat.getId());

		headquarters.startActivity(bindIntent);
		
		// Finishing Headquarters after starting the map removes it from the back stack, so going
		// back from the map does not return here.
		headquarters.finish();
	}
}
