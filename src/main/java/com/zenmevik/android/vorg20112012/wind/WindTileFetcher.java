/*
 * Background thread that fetches one 30-degree wind box through RaceServerApi.fetchWind for a
 * single tile index. It writes nothing itself on success. On failure it puts UNSET_VALUE back into
 * the requested cell, replacing the INVALID marker that requestTile set, so a later lookup of that
 * cell starts a new fetch.
 */
package com.zenmevik.android.vorg20112012.wind;

import android.graphics.Point;

import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class WindTileFetcher extends Thread {
    
    /**
     * requestTile passes the same manager as owner and as manager. owner supplies the grid reset
     * on failure, and manager goes to fetchWind.
     */
    final WindManager owner;
    
    private final ContextProvider source;
    
    private final Point topLeft;
    
    private final Point bottomRight;
    
    private final int index;
    
    private final WindManager manager;
    
    /**
     * The cell that was looked up, not the box corners, which snap to 30-degree lines.
     */
    private final int tileLat;
    
    private final int tileLong;
    
    WindTileFetcher(final WindManager owner, final ContextProvider source,
            final Point topLeft, final Point bottomRight, final int index,
            final WindManager manager, final int tileLat, final int tileLong) {
        super();
        this.owner = owner;
        this.source = source;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.index = index;
        this.manager = manager;
        this.tileLat = tileLat;
        this.tileLong = tileLong;
    }

    @Override
    public final void run() {
        RaceServerApi api = new RaceServerApi();
        boolean success = api.fetchWind(source, topLeft, bottomRight, index,
                manager);
        if (!success) {
            WindGrid.fillGridCell(tileLat, tileLong, owner.tiles[index].headings,
                    WindGrid.UNSET_VALUE);
        }
    }
}
