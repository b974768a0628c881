package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

/**
 * Task that turns one layer off and redraws it. It mirrors MapVisibilityTaskOn with the flag set
 * to false.
 */
final class MapVisibilityTaskOff implements Runnable {
    final Map map;
    private final MapLayer layer;

    MapVisibilityTaskOff(Map map, MapLayer layer) {
        this.map = map;
        this.layer = layer;
    }

    /**
     * Keep the set, apply, refresh order so the redraw reflects the hidden layer.
     */
    @Override
    public final void run() {
        // Turn off layer
        this.layer.setVisible(false);

        // Apply the new visibility
        this.layer.applyVisibility();

        // Refresh the layer on the map
        this.map.refreshLayer(this.layer);
    }
}
