package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

/**
 * Task that enables filtering on one layer and redraws it. It mirrors MapFilterTaskOff.
 */
final class MapFilterTaskOn implements Runnable {
    final Map map;
    private final MapLayer layer;

    MapFilterTaskOn(Map map, MapLayer layer) {
        this.map = map;
        this.layer = layer;
    }

    /**
     * The filter must be applied before refreshLayer, or the map redraws with the previous filter.
     */
    @Override
    public final void run() {
        // Turn on filter
        this.layer.setFiltered(true);

        // Apply the new filter
        this.layer.applyFilter();

        // Refresh the layer on the map
        this.map.refreshLayer(this.layer);
    }
}
