package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

/**
 * Task that turns one layer on and redraws it. It differs from MapVisibilityTaskOff only in the
 * flag it passes.
 */
final class MapVisibilityTaskOn implements Runnable {
    final Map map;
    private final MapLayer layer;

    MapVisibilityTaskOn(Map map, MapLayer layer) {
        this.map = map;
        this.layer = layer;
    }

    /**
     * Keep this order: set the flag, apply it, then refresh. Otherwise the map redraws from a
     * state that is not applied yet.
     */
    @Override
    public final void run() {
        // Turn on layer
        this.layer.setVisible(true);

        // Apply the new visibility
        this.layer.applyVisibility();

        // Refresh the layer on the map
        this.map.refreshLayer(this.layer);
    }
}
