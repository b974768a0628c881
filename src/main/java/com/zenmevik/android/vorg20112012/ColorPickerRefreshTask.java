package com.zenmevik.android.vorg20112012;

/**
 * Part of a delayed task -  refresh the colors the picker is showing.
 */
final class ColorPickerRefreshTask implements Runnable {
	/**
	 * The color picker instance.
	 */
	final ColorPicker picker;

	/**
	 * Build a new delayed task to update the color picker.
	 *
	 * @param picker The ColorPicker
	 */
	ColorPickerRefreshTask(final ColorPicker picker) {
		this.picker = picker;
	}

	/**
	 * Refresh the grid.
	 */
	public final void run() {
		// Makes the same call as ColorPickerUpdateTask: the whole grid is rebuilt on every run.
		picker.buildColorGrid();
	}
}
