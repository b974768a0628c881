/*
 * Holds the wind store for the whole process: ten WindGrid tiles indexed by scale factor, each cut
 * into 30-degree cells, plus the time of the last update. One static instance is installed by
 * setInstance, which deserialization also runs; this gives the instance a fresh observer list and
 * calls refresh() on every registered Refreshable. getTile and getTilesForArea mark unset cells
 * INVALID and start one background fetch per cell. updateTile stores a fetched cell and tells each
 * listener its box. advanceTime resets all grids when a newer time arrives, and serialization
 * drops unfilled cells.
 */
package com.zenmevik.android.vorg20112012.wind;

import android.graphics.Point;

import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.constants.TimeConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class WindManager implements Serializable {
    /**
     * Tile index used by the float getTile overload.
     */
    public static final int DEFAULT_TILE = 0;
    
    private static final String TAG = "WindManager";
    
    private static final long serialVersionUID = 762639978786174827L;
    
    private static final byte[] STEP_TABLE = {0, 1, 2, 3, 4, 6, 8, 10, 12, 14};
    
    /**
     * Static methods copy this into a local before the null check, so a concurrent setInstance
     * cannot swap it between the check and the use.
     */
    private static transient volatile WindManager instance = null;
    
    /**
     * Static so that registrations outlive any one instance; notifyRefreshables walks it on every
     * setInstance.
     */
    private static ArrayList refreshables = new ArrayList();
    
    /**
     * STEP_TABLE entries count 12-hour (43200 s) steps after the last update.
     */
    public final long getTimestamp(final int factor) {
        // Factor must be 0–9, the length of STEP_TABLE. With lastUpdate 1000 and factor 5 (entry
        // 6), the result is (1000 + 6·43200)·1000 = 260,200,000 ms.
        return ((long) lastUpdate + (STEP_TABLE[factor] * 43200L)) * TimeConstants.MILLIS_PER_SECOND;
    }
    
    public final void updateTile(final int factor, final int latR,
            final int longR, final short[][] headings, final short[][] speeds) {
        // latR is the cell's north edge, so the notified box runs from (longR, latR) to (longR+30,
        // latR−30). Listeners run on whichever thread calls updateTile.
        tiles[factor].setGridCell(latR, longR, headings, speeds);
        notifyListeners(new Point(longR, latR),
                new Point(longR + 30, latR - 30), factor);
    }
    
    private void notifyListeners(final Point topLeft, final Point bottomRight, final int scaleFactor) {
        for (Object o : observers) {
            WindListener l = (WindListener) o;
            l.onWindChanged(topLeft, bottomRight, scaleFactor);
        }
    }
    
    public static void register(final Refreshable object) {
        refreshables.add(object);
    }
    
    public static final WindGrid getTile(final ContextProvider contextProvider,
            final float lat, final float long_) {
        // Rounds to the nearest whole degree (44.6 becomes 45) and always uses tile 0.
        return getTile(contextProvider, Math.round(lat), Math.round(long_),
                DEFAULT_TILE);
    }
    
    /**
     * Transient and only created by setInstance, so addListener and removeListener need
     * setInstance to have run on this object first.
     */
    private transient ArrayList observers;
    
    /**
     * Ten tiles, matching the ten STEP_TABLE entries, so a factor indexes both.
     */
    private final int TILE_COUNT = 10;
    
    /**
     * Integer.MIN_VALUE means no time has been set yet; advanceTime skips the reset on that first
     * update.
     */
    private int lastUpdate = Integer.MIN_VALUE;
    
    /**
     * Package-visible so fetch threads can write UNSET_VALUE back into a cell that failed.
     */
    WindGrid[] tiles = new WindGrid[TILE_COUNT];
    
    public WindManager() {
        for (int i = 0; i < TILE_COUNT; i++) {
            tiles[i] = new WindGrid();
        }
    }

    public static final WindManager getInstance() {
        return instance;
    }
    
    public static final void setInstance(final WindManager manager) {
        // The instance is assigned and its list created before refreshables are notified, because
        // each refresh() looks up getInstance() and adds itself to that list.
        instance = manager;
        manager.observers = new ArrayList();
        WindManager.notifyRefreshables();
    }

    private void readObject(final ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Restores tiles and lastUpdate; then this object becomes the instance and the cells
        // nulled in writeObject are refilled.
        in.defaultReadObject();
        WindManager.setInstance(this);
        for (int i = 0; i < TILE_COUNT; i++) {
            tiles[i].fillEmptyGrids();
        }
    }

    /**
     * Each grid has 6 x 12 cells of 30 degrees (180/30 by 360/30). Cells whose first heading is
     * negative are nulled before writing, and refilled as unset in the live grids afterwards.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        for (int i = 0; i < TILE_COUNT; i++) {
            WindGrid tile = tiles[i];
            for (int k = 0; k < 6; k++) {
                for (int l = 0; l < 12; l++) {
                    boolean filled = tile.headings[k][l][0][0] >= 0;
                    if (!filled) {
                        tile.headings[k][l] = null;
                        tile.speeds[k][l] = null;
                    }
                }
            }
        }
        // The transient observers list is not written, so listeners never travel with the saved
        // state.
        out.defaultWriteObject();
        for (int i = 0; i < TILE_COUNT; i++) {
            tiles[i].fillEmptyGrids();
        }
    }

    public static final void unregister(final Object object) {
        // Removes the object from both registries. The listener part is skipped when no instance
        // exists.
        if (object instanceof Refreshable) {
            Refreshable r = (Refreshable) object;
            WindManager.removeRefreshable(r);
        }
        final WindManager manager = instance;
        if (manager != null && object instanceof WindListener) {
            WindListener l = (WindListener) object;
            manager.removeListener(l);
        }
    }
    
    private final WindGrid requestTile(final ContextProvider contextProvider,
            
            final int startLatR, final int startLongR, final int factor) {
        // The cell is marked INVALID before the fetch starts, so a second lookup during the fetch
        // finds it no longer UNSET and does not start another thread.
        boolean needtoLoad = tiles[factor].getCellHeading(startLatR, startLongR) == WindGrid.UNSET_VALUE;
        if (needtoLoad) {
            WindGrid.fillGridCell(startLatR, startLongR,
                    tiles[factor].headings, WindGrid.INVALID_VALUE);
            // Shifting to non-negative values first avoids negative remainders, since Java's %
            // keeps the dividend's sign. For lat 40 and long −75, longitude 105 rounds down to 90,
            // giving −90..−60. Latitude 130 rounds up to 150, giving 60..30. A latitude already on
            // a 30 line, such as shifted 120, still moves up a full 30.
            int subLongBase = startLongR + 180;
            int subLatBase = startLatR + 90;
            subLongBase = subLongBase - (subLongBase % 30);
            subLatBase = subLatBase + (30 - (subLatBase % 30));
            Point topLeft = new Point(subLongBase - 180, subLatBase
                    - 90);
            Point bottomRight = new Point(
                    (subLongBase + 30) - 180, (subLatBase
                            - 30 - 90));
            WindTileFetcher updater = new WindTileFetcher(this,
                    contextProvider, topLeft, bottomRight, factor, this,
                    startLatR, startLongR);
            updater.start();
        }
        // The grid comes back at once; cells still being fetched read as INVALID until they load.
        return tiles[factor];
    }
    
    public static final WindGrid getTile(final ContextProvider contextProvider,
            final int startLatR, final int startLongR, final int factor) {
        final WindManager manager = instance;
        if (manager != null) {
            return manager.requestTile(contextProvider, startLatR, startLongR,
                    factor);
        }
        return null;
    }
    
    public static final WindGrid getTilesForArea(final ContextProvider contextProvider,
            final Point topLeft, final Point bottomRight, final int factor) {
        final WindManager manager = instance;
        if (manager != null) {
            return manager.requestTilesForArea(contextProvider, topLeft,
                    bottomRight, factor);
        }
        return null;
    }
    
    private final WindGrid requestTilesForArea(final ContextProvider contextProvider,
            final Point topLeft, final Point bottomRight, final int factor) {
        // topLeft and bottomRight are the caller's own points, so the shifts below change them
        // until they are undone.
        // Shift into positive ranges to count the 30-degree tiles covering the area
        topLeft.x += 360;
        bottomRight.x += 360;
        topLeft.y += 180;
        bottomRight.y += 180;
        // Example: topLeft (−20, 50) and bottomRight (40, 10) shift to x 340..400 and y 230..190.
        // minLong is 330, so there are (400−330)/30+1 = 3 columns. maxLat is 240, so there are
        // (240−190)/30+1 = 2 rows. The loop then visits x −20, 10, 40 and y 50, 20.
        int minLong = topLeft.x - (topLeft.x % 30);
        int maxLong = bottomRight.x;
        int longStep = 30;
        int colCount = (maxLong - minLong) / longStep + 1;
        int maxLat = topLeft.y + (30 - (topLeft.y % 30));
        int minLat = bottomRight.y;
        int latStep = 30;
        int rowCount = (maxLat - minLat) / latStep + 1;
        topLeft.x -= 360;
        bottomRight.x -= 360;
        topLeft.y -= 180;
        bottomRight.y -= 180;
        int x = topLeft.x;
        int y = topLeft.y;
        for (int col = 0; col < colCount; col++) {
            for (int row = 0; row < rowCount; row++) {
                // Each visited point is looked up in its own cell, and only UNSET cells start a
                // load.
                boolean needToLoad = tiles[factor].getCellHeading(y, x) == WindGrid.UNSET_VALUE;
                if (needToLoad) {
                    WindGrid.fillGridCell(y, x, tiles[factor].headings,
                            WindGrid.INVALID_VALUE);
                    int shiftedLong = x + 360;
                    int shiftedLat = y + 180;
                    int subLongBase = shiftedLong - (shiftedLong % 30);
                    int subLatBase = 30 - (shiftedLat % 30) + shiftedLat;
                    Point subTopLeft = new Point(subLongBase - 360,
                            subLatBase - 180);
                    // Here the bottom edge sits one degree above the lower 30-degree line.
                    Point subBottomRight = new Point(subLongBase + 30
                            - 360, subLatBase - 30 + 1
                            - 180);
                    WindTileLoader updater = new WindTileLoader(this,
                            contextProvider, subTopLeft, subBottomRight,
                            factor, this, y, x);
                    updater.start();
                    x = shiftedLong - 360;
                    y = shiftedLat - 180;
                }
                // Moves one row south; after the column, the row resets to the top and moves one
                // column east.
                y -= latStep;
            }
            y = topLeft.y;
            x += longStep;
        }
        return tiles[factor];
    }
    
    /**
     * Nulls each cell whose first heading is negative, as writeObject does, but leaves them null
     * until fillTiles refills them.
     */
    private void prune() {
        for (int i = 0; i < TILE_COUNT; i++) {
            WindGrid tile = tiles[i];
            for (int k = 0; k < 6; k++) {
                for (int l = 0; l < 12; l++) {
                    boolean filled = tile.headings[k][l][0][0] >= 0;
                    if (!filled) {
                        tile.headings[k][l] = null;
                        tile.speeds[k][l] = null;
                    }
                }
            }
        }
    }
    
    public static void removeRefreshable(final Refreshable refreshable) {
        WindManager.refreshables.remove(refreshable);
    }
    
    public static final boolean advanceTime(final int time) {
        final WindManager manager = instance;
        if (manager != null) {
            // Only a strictly newer time changes anything; an equal or older time returns true
            // with the grids untouched. The result is false only when there is no instance.
            if (time > manager.lastUpdate) {
                if (manager.lastUpdate != Integer.MIN_VALUE) {
                    for (int i = 0; i < manager.TILE_COUNT; i++) {
                        manager.tiles[i].reset();
                    }
                }
                manager.lastUpdate = time;
            }
            return true;
        }
        return false;
    }
    
    private void fillTiles() {
        for (int i = 0; i < TILE_COUNT; i++) {
            tiles[i].fillEmptyGrids();
        }
    }
    
    private void applyTime(final int time) {
        // Same rule as advanceTime, applied to this object and with no result.
        if (time > lastUpdate) {
            if (lastUpdate != Integer.MIN_VALUE) {
                for (int i = 0; i < TILE_COUNT; i++) {
                    tiles[i].reset();
                }
            }
            lastUpdate = time;
        }
    }
    
    private static void notifyRefreshables() {
        // The size is read once, so a Refreshable added during a refresh() is not called in this
        // round.
        for (int i = 0, length = refreshables.size(); i < length; i++) {
            Refreshable r = (Refreshable) refreshables.get(i);
            r.refresh();
        }
    }
    
    private void resetObservers() {
        observers = new ArrayList();
    }
    
    private void clearTiles() {
        for (int i = 0; i < TILE_COUNT; i++) {
            // Resets every grid, whatever lastUpdate holds.
            tiles[i].reset();
        }
    }

    public final void addListener(final WindListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice, and removeListener
        // drops only one occurrence.
        observers.add(listener);
    }

    public final void removeListener(final WindListener listener) {
        observers.remove(listener);
    }
}
