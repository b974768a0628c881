/*
 * Checks how RaceServerApi turns the local GameServer's answers into the model: login states, race
 * list and data, a wind tile, hull sail tables and the account after a buy. The server starts once
 * per class and the JVM proxy properties send every request to it. Each test first calls openBoat,
 * because later fetches need its session and selected boat; world reads expected values from the
 * server's own formulas.
 */
package com.zenmevik.android.vorg20112012.server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.model.*;
import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;
import com.zenmevik.android.vorg20112012.wind.WindGrid;
import com.zenmevik.android.vorg20112012.wind.WindManager;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.GameServer;

/** The parse of each game-server answer into the model, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RaceServerApiTest {
    private static GameServer server;
    private final RaceServerApi api = new RaceServerApi();
    /**
     * Callbacks the api posts to this handler run only when a test idles the main looper.
     */
    private final ContextProvider ctx = new ContextProvider() {
        public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    };

    @BeforeClass public static void startServer() throws Exception {
        server = new GameServer();
        // Every HTTP request, whatever its host, reaches the server through these settings; it
        // routes by path alone.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
    }

    @AfterClass public static void stopServer() { server.stop(); }

    /** Logs in, lists the races and loads the player's boat in a race (getdata). */
    private Boat openBoat(String user, String password, String raceId) {
        AuthState auth = RaceServerApi.login(user, password, 1);
        // Set before the boat list fetch, which the server refuses without a known session hash.
        Session.setInfo(auth.getSecret(), auth.getUserId());
        assertTrue(api.fetchBoatList(ctx, RaceList.getInstance()));
        Race race = RaceList.getInstance().findRace(raceId);
        race.selectBoat(race.getBoatList().getBoats().get(0).getId());
        assertTrue(api.fetchRaceData(ctx, race, race.getSelectedBoat()));
        return race.getSelectedBoat();
    }

    /** A value of the stand-in's seeded world (package-private there). */
    private static double world(String name, Object... args) throws Exception {
        // Calls the first declared method with that name by reflection, so overloads aren't told
        // apart, and returns its result as a double.
        for (Method m : Class.forName("standin.World").getDeclaredMethods())
            if (m.getName().equals(name)) { m.setAccessible(true); return ((Number) m.invoke(null, args)).doubleValue(); }
        throw new NoSuchMethodException(name);
    }

    @Test public void loginStates() {
        AuthState ok = RaceServerApi.login("skipper", "sail2012", 1);
        assertEquals(1, ok.getState());
        // The login answer is 56 secret characters followed by the int user number, here 1001.
        assertEquals(56, ok.getSecret().length());
        assertEquals("1001", ok.getUserId());
        assertEquals(2, RaceServerApi.login("skipper", "wrong", 1).getState());
        // An unknown sign-in token without a boat name is answered REGISTER; with a name, the
        // server checks it against players' boat names.
        assertEquals(4, RaceServerApi.facebookLogin("fb-unknown", null, null).getState());
        assertEquals(5, RaceServerApi.facebookLogin("fb-unknown", "Blue Heron", "GB").getState());
    }

    @Test public void raceListAndRaceData() {
        Boat boat = openBoat("skipper", "sail2012", "leg_2");
        RaceList list = RaceList.getInstance();
        assertEquals(3, list.getRaceCount());
        Race race = list.findRace("leg_2");
        assertEquals("Leg 2: Open Water", race.getName());
        assertEquals("Blue Heron", boat.getName());
        assertTrue(boat.isPlayer());
        assertEquals("standin-60", boat.getHullId());
        assertEquals(40.9f, boat.getLatitude(), 1e-4);
        assertEquals(150, boat.getCrewEnergy());
        assertEquals(40, boat.getSailSet().getSail(3).getRating());
        assertEquals(0.5f, boat.getSailSet().getSail(3).getWearFactor(), 1e-6);
        // Bounds are sent as minLon, minLat, so minX is a longitude and minY a latitude.
        assertEquals(-24f, race.minX, 0);
        assertEquals(37f, race.minY, 0);
        Gate gate = race.getGate(0);
        assertEquals(40.5f, gate.leftLat, 1e-4);
        assertTrue(gate.leftLon < gate.rightLon);
        // Waypoint pairs are sent as (lat, lon), so x holds the latitude.
        Waypoint waypoint = (Waypoint) boat.getPath().getPoints().get(0);
        assertEquals(41.6f, waypoint.getX(), 1e-4);
        assertEquals(-16.5f, waypoint.getY(), 1e-4);

        String friendId = UUID.nameUUIDFromBytes("leg_2/Albatross".getBytes(StandardCharsets.US_ASCII)).toString();
        Boat friend = race.findBoat(friendId);
        int shown = race.getBoats().size();
        // Bit 1 is the friends-list bit the server writes into each boat record.
        assertEquals(1, friend.getExtraFlags() & 1);
        // A second fetch updates boats in place: no new entries and the same friend object.
        assertTrue(api.fetchRaceData(ctx, race, boat));
        assertEquals(shown, race.getBoats().size());
        assertSame(friend, race.findBoat(friendId));
        assertTrue(api.fetchMyRaceData(ctx, race, boat));
        assertSame(boat, race.findBoat(boat.getId()));
        // The server doesn't move boats, so distance to finish is unchanged.
        assertEquals(0f, boat.getDistanceChange(), 0);
    }

    @Test public void windTilePlacement() throws Exception {
        openBoat("skipper", "sail2012", "leg_2");
        WindManager.setInstance(new WindManager());
        // The server puts a tile's south edge at floorDiv(lat1 − 1 + 90, 30) * 30 − 90, so 60
        // gives 30; latitude 41 then lies inside and 29 in the empty block south of it.
        assertTrue(api.fetchWind(ctx, new Point(-30, 60), new Point(0, 30), 0, WindManager.getInstance()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WindManager.getInstance().getTimestamp(0) >= 0);   // the tile's time reached advanceTime
        WindGrid grid = WindManager.getTile(ctx, 41, -16, 0);   // loaded, so no fetch
        assertEquals(world("windHeading", 41.0, -16.0, 0), grid.getCellHeading(41, -16), 0);
        assertEquals(-1, grid.getCellHeading(29, -16));   // the block to the south stays empty
    }

    @Test public void sailTablesInterpolate() throws Exception {
        Boat boat = openBoat("skipper", "sail2012", "leg_2");
        assertTrue(api.fetchHull(ctx, boat.getHullId(), boat));
        Sail genoa = boat.getSailSet().getSail(1);
        assertEquals("Genoa", genoa.getName());
        assertEquals(7, genoa.getSpeedCount());
        assertEquals(11, genoa.getWindCount());
        // Row 5 is the 90-degree angle and column 2 the 12-knot wind; the server sends speeds in
        // 1/100 knot, hence the division by 100.
        double at90 = genoa.getPoint(5, 2).getValue(SpeedUnit.KNOTS), at110 = genoa.getPoint(6, 2).getValue(SpeedUnit.KNOTS);
        assertEquals(world("boatSpeed", 1, 90, 1200) / 100, at90, 1e-9);
        Speed twelveKnots = new Speed(12, SpeedUnit.KNOTS);
        assertEquals(at90, genoa.interpolate(new Angle(90), twelveKnots).getValue(SpeedUnit.KNOTS), 1e-9);
        // 100 degrees lies halfway between the 90 and 110 rows, so the result is their mean.
        assertEquals((at90 + at110) / 2, genoa.interpolate(new Angle(100), twelveKnots).getValue(SpeedUnit.KNOTS), 1e-9);
        Sail torn = boat.getSailSet().getSail(3);
        // Sail 3 has wear factor 0.5, so its interpolated speed is half its table value.
        assertEquals(torn.getPoint(5, 2).getValue(SpeedUnit.KNOTS) / 2, torn.interpolate(new Angle(90), twelveKnots).getValue(SpeedUnit.KNOTS), 1e-9);
    }

    @Test public void accountAfterBuy() {
        Boat boat = openBoat("mate", "anchor77", "leg_2");
        ShopItem energy = boat.getGroup().findEntry(3);
        // Item 3 is buyable because the status byte sets 0x01 when the credits cover its cost.
        assertEquals(40, boat.getGroup().getCredits());
        assertTrue(energy.isBuyable());
        assertTrue(api.buyItem(ctx, boat, energy));
        assertEquals(40 - energy.getPrice(), boat.getGroup().getCredits());
        assertEquals(1, energy.getAmount());
        // The buy answer carries the short account again; item 17's buyable bit is now clear
        // because the remaining credits fall below its cost.
        assertFalse(boat.getGroup().findEntry(17).isBuyable());
    }
}
