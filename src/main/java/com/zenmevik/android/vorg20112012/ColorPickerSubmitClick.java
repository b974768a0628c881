package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * User pressed the submit button to join with the chosen colour.
 */
final class ColorPickerSubmitClick implements View.OnClickListener {
	/**
	 * The picker.
	 */
	final ColorPicker picker;

	/**
	 * Create the click handler.
	 *
	 * @param picker The ColorPicker
	 */
	ColorPickerSubmitClick(final ColorPicker picker) {
		this.picker = picker;
	}

	/**
	 * Send the chosen colour.
	 *
	 * @param v The view that was clicked
	 */
	public final void onClick(final View v) {
		// Sends the chosen colour, unlike the two color picker refresh tasks, which call
		// buildColorGrid.
		picker.submitBoatColor();
	}
}
