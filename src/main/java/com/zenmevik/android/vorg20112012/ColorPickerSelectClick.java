package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * User tapped a color in the grid.
 */
final class ColorPickerSelectClick implements View.OnClickListener {
    /**
     * The picker.
     */
    final ColorPicker picker;

    /**
     * Create a click handler.
     * @param picker The ColorPicker
     */
    ColorPickerSelectClick(final ColorPicker picker) {
        this.picker = picker;
    }

    /**
     * Handle a user clicking a color.
     * @param v The view that was clicked
     */
    public final void onClick(final View v) {
        // The clicked tile view itself is passed on, so the picker works out the chosen color from
        // that tile.
        picker.selectColorTile(v);
    }
}
