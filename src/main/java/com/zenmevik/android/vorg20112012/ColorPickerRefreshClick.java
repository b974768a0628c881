package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * User asked to reload the color tiles.
 */
final class ColorPickerRefreshClick implements View.OnClickListener {
	/**
	 * The picker.
	 */
	final ColorPicker picker;

	/**
	 * Create the click handler.
	 *
	 * @param picker The ColorPicker
	 */
	ColorPickerRefreshClick(final ColorPicker picker) {
		this.picker = picker;
	}

	/**
	 * Reload the view.
	 *
	 * @param v The view that was clicked
	 */
	public final void onClick(final View v) {
		// The submit button: sends the chosen colour, unlike the two color picker refresh tasks,
		// which call buildColorGrid.
		picker.submitBoatColor();
	}
}
