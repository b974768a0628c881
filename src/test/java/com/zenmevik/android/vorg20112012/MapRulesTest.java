/*
 * Unit tests, run under Robolectric, of the rules the map's work rests on: heading and wind-angle
 * arithmetic, choosing a sail from polar tables and a wind grid, reading a sail table past its
 * edges, saving and reloading the wind cache, loaders reading from streams that deliver one byte
 * at a time, map file names for a view, and forecast slot times. Each test builds its own objects
 * from the helpers filled, polar, kn and trickle. WindManager.getTile and advanceTime are static
 * and act on the installed instance, so tests that use them first install a new WindManager with
 * setInstance.
 */
package com.zenmevik.android.vorg20112012;

import static org.junit.Assert.*;

import android.os.Environment;

import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.loader.SailLoader;
import com.zenmevik.android.vorg20112012.map.MapPiece;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.parse.DataReader;
import com.zenmevik.android.vorg20112012.parse.ShapeReader;
import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.utils.MediaStorage;
import com.zenmevik.android.vorg20112012.utils.MercatorMath;
import com.zenmevik.android.vorg20112012.wind.WindGrid;
import com.zenmevik.android.vorg20112012.wind.WindManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the map's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    /**
     * Every cell holds the same value, so a read anywhere in the grid gives that value back
     * whatever position is looked up; the tests pass one grid as headings and another as speeds.
     */
    private static short[][] filled(int value) {
        short[][] grid = new short[30][30];
        for (short[] row : grid) Arrays.fill(row, (short) value);
        return grid;
    }

    @Test
    public void headingAndWindAngleArithmetic() {
        // Wrapping works in both directions and removes whole turns: -30 + 360 = 330, and 725 - 2
        // * 360 = 5.
        assertEquals("a dial turned past north is sent in 0..359", 330, MapUtil.normalizeAngle(-30));
        assertEquals(5, MapUtil.normalizeAngle(725));
        // The order of arguments matters: 10 - 350 = -340 wraps to 20, while 350 - 10 = 340 stays
        // as it is.
        assertEquals("wind angle sent with auto angle: heading 10, wind from 350", 20, MapUtil.normalizeDifference(10, 350));
        assertEquals(340, MapUtil.normalizeDifference(350, 10));
        // For these arguments angleDifference gives the same 340 as normalizeDifference(350, 10),
        // not the shorter 20.
        assertEquals("angle between heading 350 and wind 10", 340, MapUtil.angleDifference(350, 10));
        // 340 maps to 360 - 340 = 20, so a lookup needs only the 0..180 rows of a polar table.
        assertEquals("read on the polar's 0..180 side", 20, MercatorMath.mirrorAngle(340));
    }

    /**
     * Builds wind columns at 5 and 20 knots and rows at 0, 90 and 180 degrees, where the 20-knot
     * speed is twice the 5-knot speed; byAngle therefore needs at least three values. For the Jib
     * at 90 degrees this gives 6 knots in 5 knots of wind and 12 knots in 20.
     */
    private static void polar(Sail sail, String name, double... byAngle) {
        sail.setName(name);
        sail.setCurve(new Speed[]{new Speed(5, SpeedUnit.KNOTS), new Speed(20, SpeedUnit.KNOTS)});
        for (int i = 0; i < 3; i++)
            sail.addRow(new Angle(90 * i), new Speed[]{new Speed(byAngle[i], SpeedUnit.KNOTS), new Speed(2 * byAngle[i], SpeedUnit.KNOTS)});
    }

    /**
     * The Jib's rows are faster on a reach (6 against 4 at 90 degrees) and the Light Spi's are
     * faster downwind (7 against 2 at 180), so the chosen index shows which row was compared.
     */
    @Test
    public void sailChosenByTheWindAtTheBoatAmongUnlockedSails() {
        Boat boat = new Boat();
        polar(boat.getSailSet().getSail(0), "Jib", 1, 6, 2);            // reaching sail
        polar(boat.getSailSet().getSail(1), "Light Spi", 0.5, 4, 7);    // downwind sail
        WindGrid wind = new WindGrid();
        wind.setGridCell(30, -30, filled(0), filled(1000));             // from 0 degrees at 10 kn
        // The boat sits inside the area covered by the cell set at 30, -30, so updateSailIndex
        // reads that cell's wind.
        boat.setLatitude(40.9f);
        boat.setLongitude(-16.8f);
        // Mask 3 sets bits 0 and 1, which unlocks both sails; mask 1 later leaves only sail 0.
        boat.setSailMask((short) 3);
        boat.setHeading(180);
        boat.updateSailIndex(wind);
        assertEquals("running before the wind", 1, boat.getSailIndex());
        boat.setHeading(90);
        boat.updateSailIndex(wind);
        assertEquals("reaching", 0, boat.getSailIndex());
        boat.setHeading(180);
        boat.setSailMask((short) 1);
        boat.updateSailIndex(wind);
        // With bit 1 cleared the Light Spi is passed over even though it is the faster sail 180
        // degrees off the wind.
        assertEquals("a locked sail is never chosen", 0, boat.getSailIndex());
    }

    private static Speed kn(double knots) {
        return new Speed(knots, SpeedUnit.KNOTS);
    }

    @Test
    public void sailTableBestPointAndLookupsPastItsEdges() {
        // Each Boat has its own sail set, so changes to this sail do not reach the other tests.
        Sail sail = new Boat().getSailSet().getSail(0);
        sail.setCurve(new Speed[]{kn(5), kn(20)});
        sail.addRow(new Angle(120), new Speed[]{kn(4), kn(2)});
        sail.addRow(new Angle(60), new Speed[]{kn(6), kn(3)});            // put before it
        // Both rows are faster at 5 knots of wind than at 20 (6 > 3 and 4 > 2), so the best point
        // is the lowest wind column.
        assertEquals("best wind: the boat is no faster in more", 5, sail.getBestPoint().getValue(SpeedUnit.KNOTS), 1e-6);
        // 150 degrees lies beyond the 120 row, so the slope from 60 to 120 is continued: at 5
        // knots, 4 + (4 - 6) * 30 / 60 = 3.
        assertEquals("past the last column the table is carried on", 3, sail.interpolate(new Angle(150), kn(5)).getValue(SpeedUnit.KNOTS), 1e-6);
        // At 90 degrees the 20-knot values 3 and 2 meet halfway at 2.5, and 25 knots of wind is
        // clamped to the 20-knot column instead of following its fall further.
        assertEquals("above the top wind the top row holds", 2.5, sail.interpolate(new Angle(90), kn(25)).getValue(SpeedUnit.KNOTS), 1e-6);
    }

    @Test
    public void windAtThePoleAndTheWindCacheSavedTwice() {
        // A new grid holds no data, so a read near the pole gives -1 rather than a heading.
        assertEquals("no data up to the top row", -1, new WindGrid().interpolateHeading(89.5f, 10f));
        // saveWindData writes to external storage, so storage must report that it is mounted and
        // the directories must exist first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStorage.ensureDirectories();
        WindManager manager = new WindManager();
        WindManager.setInstance(manager);
        // Only slot 0's cell at 30, -30 gets data. Saving twice must still leave a cache that
        // loadWindData can read.
        manager.updateTile(0, 30, -30, filled(200), filled(1000));
        MediaStorage.saveWindData();
        MediaStorage.saveWindData();
        // The tile at 10, 10 was never set, and it must read as no data rather than as zero.
        assertTrue("an empty block still reads as no data", WindManager.getTile(null, 10, 10, 0).getCellHeading(10, 10) < 0);
        assertTrue(MediaStorage.loadWindData());
        // After reloading, the cell that was saved gives back the 200 stored in every one of its
        // cells.
        assertEquals(200, WindManager.getTile(null, 40, -16, 0).getCellHeading(40, -16));
    }

    /** A stream that hands out one byte a read and says nothing is waiting, as a slow network does. */
    private static InputStream trickle(byte[] bytes) {
        // Because each read returns at most one byte and available always says 0, a loader that
        // relies on one read call or on available to fill its buffer would get short data here.
        return new ByteArrayInputStream(bytes) {
            @Override public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 1)); }
            @Override public synchronized int available() { return 0; }
        };
    }

    @Test
    public void sailTablesAndMapPiecesReadFromStreamsThatArriveInPieces() throws IOException {
        // DataOutputStream writes big-endian fields; the assertion at the end, that point (0, 1)
        // is 9 knots, shows that the last short, 900, is read as hundredths of a knot.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream hull = new DataOutputStream(bytes);
        hull.writeInt(5); hull.writeBytes("Genoa"); hull.writeInt(0);
        hull.writeShort(2); hull.writeShort(500); hull.writeShort(2000);
        hull.writeShort(1); hull.writeShort(90); hull.writeShort(600); hull.writeShort(900);
        Sail sail = new Boat().getSailSet().getSail(0);
        SailLoader.load(new DataReader(trickle(bytes.toByteArray())), sail);
        assertEquals("Genoa", sail.getName());
        assertEquals(9, sail.getPoint(0, 1).getValue(SpeedUnit.KNOTS), 1e-6);
        // Dropping the last byte cuts the final speed in half, so load must fail with EOFException
        // rather than keep a partial table.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 1);
        assertThrows("a stream that ends early", EOFException.class, () -> SailLoader.load(new DataReader(trickle(cut)), sail));

        byte[] piece = {0x55, 0x47, 0x33, 0, 0, 1, 0, 0, 3, 0x0C, 0x35, 0, 0, 0, 0, 0x0C, 0x35, 0, 0, 0x4E, 0x20, 0x0C, 0x4E, 0x20, 0, 0, 0};
        // This load also goes through the one-byte stream, and it passes as long as it returns
        // without throwing.
        new ShapeReader(new MapPiece(4, 5)).load(trickle(piece));           // magic, one polygon of three points
    }

    @Test
    public void mapPieceNamesForAView() {
        // At 5 / 320 degrees per pixel a 320-pixel-wide view covers 5 degrees, which around -16.8,
        // 40.9 falls inside a single piece.
        assertEquals(Arrays.asList("1map_f4.ug3"), MapUtil.getMapFileNames(-16.8f, 40.9f, 320, 414, 5 / 320f));
        // across 180 degrees and 30 north: the eastern pieces are drawn one world further on
        assertEquals(Arrays.asList("1map_l3.ug3", "1map_l4.ug3", "2map_a3.ug3", "2map_a4.ug3"),
                MapUtil.getMapFileNames(179f, 30f, 320, 414, 5 / 320f));
    }

    @Test
    public void forecastSlotTimes() {
        WindManager manager = new WindManager();
        WindManager.setInstance(manager);
        // advanceTime takes seconds and getTimestamp returns milliseconds, so slot s is base *
        // 1000 + hours[s] * 3600000.
        WindManager.advanceTime(1325376000);
        // Slots 0 to 4 are 12 hours apart and slots 5 to 9 are 24 hours apart.
        long[] hours = {0, 12, 24, 36, 48, 72, 96, 120, 144, 168};
        for (int slot = 0; slot < 10; slot++)
            assertEquals(1325376000000L + hours[slot] * 3600000L, manager.getTimestamp(slot));
        manager.updateTile(0, 30, -30, filled(200), filled(1000));
        // A reference to the grid object is kept so the test can check that it is cleared in
        // place.
        WindGrid now = WindManager.getTile(null, 40, -16, 0);
        WindManager.advanceTime(1325376000 - 43200);                    // an older forecast changes nothing
        assertEquals(200, now.getCellHeading(40, -16));
        WindManager.advanceTime(1325376000 + 43200);                    // a newer one drops the old tiles
        // 43200 seconds is 12 hours, so slot 0 moves on by 43200000 ms.
        assertEquals(1325419200000L, manager.getTimestamp(0));
        // The grid fetched before the newer forecast now reads UNSET_VALUE, so the drop clears
        // tiles that are already held, not only the manager's own table.
        assertEquals(WindGrid.UNSET_VALUE, now.getCellHeading(40, -16));
    }
}
