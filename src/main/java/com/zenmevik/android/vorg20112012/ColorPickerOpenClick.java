package com.zenmevik.android.vorg20112012;

import android.content.Intent;
import android.view.View;

/**
 * User clicked the button to edit their boat's colors, launch the Color Picker screen.
 */
final class ColorPickerOpenClick implements View.OnClickListener {
	/**
	 * HeadQuarters instance this is used in.
	 */
	final Headquarters headquarters;

	/**
	 * Setup the color picker open handler.
	 *
	 * @param headquarters Headquarters activity
	 */
	ColorPickerOpenClick(final Headquarters headquarters) {
		this.headquarters = headquarters;
	}

	/**
	 * Start up the Color Picker activity!
	 */
	public final void onClick(final View view) {
		final Intent activityIntent = new Intent(headquarters, ColorPicker.class);
		headquarters.startActivity(activityIntent);

		// Finishing Headquarters removes it from the back stack, so leaving the picker does not
		// return to this screen.
		headquarters.finish();
	}
}
