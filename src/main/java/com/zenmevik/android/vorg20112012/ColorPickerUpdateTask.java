package com.zenmevik.android.vorg20112012;

/**
 * Task to update the color tiles. Runs in the Primary thread.
 */
final class ColorPickerUpdateTask implements Runnable {
    /**
     * The color picker instance.
     */
    final ColorPicker picker;

    /**
     * Build a new task to update the color picker.
     * @param picker The ColorPicker
     */
    ColorPickerUpdateTask(final ColorPicker picker) {
        this.picker = picker;
    }

    /**
     * Update the grid.
     */
    public final void run() {
        // Rebuilds the full grid rather than single tiles, so repeated posts just redo the same
        // work.
        picker.buildColorGrid();
    }
}
