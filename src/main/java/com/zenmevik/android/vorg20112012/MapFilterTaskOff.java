package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

/**
 * Task that disables filtering on one layer and redraws it. It mirrors MapFilterTaskOn.
 */
final class MapFilterTaskOff implements Runnable {
    final Map map;
    private final MapLayer layer;

    MapFilterTaskOff(Map map, MapLayer layer) {
        this.map = map;
        this.layer = layer;
    }

    /**
     * The flag, then applyFilter, then the refresh: the redraw depends on the applied state.
     */
    @Override
    public final void run() {
        // Turn off filter
        this.layer.setFiltered(false);

        // Apply the new filter
        this.layer.applyFilter();

        // Refresh the layer on the map
        this.map.refreshLayer(this.layer);
    }
}
