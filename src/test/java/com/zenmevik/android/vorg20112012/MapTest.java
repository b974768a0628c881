/*
 * Robolectric tests that open the Map activity with RACE_ID and BOAT_ID extras against a local
 * GameServer, which the app reaches through HTTP proxy system properties, and check its jobs:
 * staged loading and failure, drawing, panning and zooming, heading and weather modes, the
 * dropdown, the menus, timed reloads and coming back. setUp resets the static state Map and
 * WindManager keep between activities, logs in and fetches the boat list that open uses to find a
 * race's boat. Loader and render threads post to the main looper, so tests wait with await, which
 * runs the looper in slices. Frames are drawn by calling the render thread's drawFrame into a
 * Bitmap, and at turns a latitude and longitude into the pixel checked. Every render thread a test
 * creates is added to threads so that tearDown can stop it.
 */
package com.zenmevik.android.vorg20112012;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.StatusUpdateDialog;
import com.zenmevik.android.vorg20112012.gallery.ImageAdapter;
import com.zenmevik.android.vorg20112012.gallery.SailGallery;
import com.zenmevik.android.vorg20112012.graphics.Paints;
import com.zenmevik.android.vorg20112012.map.MapPiece;
import com.zenmevik.android.vorg20112012.map.MapRenderThread;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.utils.MapUtil;
import com.zenmevik.android.vorg20112012.utils.MediaStorage;
import com.zenmevik.android.vorg20112012.utils.MercatorMath;
import com.zenmevik.android.vorg20112012.wind.WindManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** The race map as Headquarters opens it, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
    private GameServer server;
    private int port;
    /**
     * Each open creates a new MapRenderThread in the static Map.mapController, so earlier ones are
     * kept here for tearDown to stop.
     */
    private final List<MapRenderThread> threads = new ArrayList<>();
    private ActivityController<Map> controller;
    private Map map;
    private Boat boat;

    /**
     * Gives RaceServerApi calls made from the test, outside any activity, a main-looper Handler
     * and the application context.
     */
    private final ContextProvider provider = new ContextProvider() {
        public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    };

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");   // selection through the platform's layout
        startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStorage.clearCache();                 // map pieces and the wind cache
        MediaStorage.ensureDirectories();
        WindManager.setInstance(new WindManager());
        // Map keeps its pieces, a created flag and its controller in static fields that outlive an
        // activity; left alone, a test would start with the previous test's pieces and thread.
        Map.tiles.clear();
        Map.tilesCreated = false;
        Map.mapController = null;
        // The sail gallery's selection is static too, and the heading test expects it to be set
        // from the boat.
        ImageAdapter.selectedIndex = 0;
        Preferences.friendsSetting = Preferences.FRIENDS_VISIBLE;
        Preferences.windSetting = Preferences.WIND_ARROWS_STYLE;
        AuthState auth = RaceServerApi.login("skipper", "sail2012", 5);
        // The session must hold the secret and user id before the boat list request, and the saved
        // credentials serve the activity.
        Session.setInfo(auth.getSecret(), auth.getUserId());
        Session.saveCredentials(RuntimeEnvironment.getApplication(), "skipper", "sail2012");
        // open looks races up in this list, so it has to be filled before any test opens the map.
        assertTrue(new RaceServerApi().fetchBoatList(provider, RaceList.getInstance()));
    }

    @After
    public void tearDown() throws Exception {
        // Threads are stopped before the server so that none of them keeps running into the next
        // test.
        for (MapRenderThread t : threads) stop(t);
        server.stop();
    }

    private void startServer() throws Exception {
        server = new GameServer();
        // start returns the port the server listens on, and reachable then points the proxy at it.
        port = server.start();
        reachable(true);
    }

    /** Points the app's hosts at the stand-in, or at a closed port. */
    private void reachable(boolean yes) {
        // The failed-load test flips this between steps so that a load fails and the following
        // Retry succeeds.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(yes ? port : 1));
    }

    private static void stop(MapRenderThread t) throws InterruptedException {
        // setRunning(false) asks the loop to end; join returns after 5 seconds at most, so a
        // thread that does not stop cannot hang teardown.
        t.setRunning(false);
        t.join(5000);
    }

    /** Runs the main looper a frame on (layout passes run on frames). */
    private static void idle() {
        // The paused looper's clock moves 20 ms on, and tasks due by then run on the test thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds (worker threads post to it). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall time; each turn runs a looper slice, then sleeps 10 ms so worker
        // threads get time to post results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    /** Opens the map as Headquarters' boat row does: RACE_ID and BOAT_ID of a listed boat. */
    private Map open(String raceId) {
        Race race = RaceList.getInstance().findRace(raceId);
        // A race not in the list gets the boat id "none", and the activity is built without the
        // lock.
        String boatId = race == null ? "none" : race.getBoatList().getBoats().get(0).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Map.class)
                .putExtra("RACE_ID", raceId).putExtra("BOAT_ID", boatId);
        if (race == null) {
            controller = Robolectric.buildActivity(Map.class, intent).setup();
        } else {
            // On a device the screen is laid out long before the race data arrive; holding the
            // race's boat lock keeps the loader's parse waiting until setup has laid it out here.
            synchronized (race.getBoatsLock()) { controller = Robolectric.buildActivity(Map.class, intent).setup(); }
        }
        // controller.get() is the activity, kept in map for the helpers.
        map = controller.get();
        return map;
    }

    /** Opens the map and waits for the staged load and the first wind tile at the boat. */
    private Map load(String raceId) throws InterruptedException {
        open(raceId);
        // The loader's background view is removed once every stage of the load has finished.
        await("map shown", () -> map.findViewById(R.id.map_loader_background) == null);
        // The controller read here belongs to the activity just opened, since open and the earlier
        // tests reset or replace it.
        threads.add(Map.mapController);
        boat = map.race.getSelectedBoat();
        map.mapView.surfaceCreated(map.mapView.getHolder());   // Robolectric never makes the surface
        // map_f4.ug3 is the piece getMapFileNames returns for a 5-degree view at the boat's
        // position.
        await("map piece for the view", () -> piece("map_f4.ug3").getState() == MapPiece.STATE_LOADED);
        // The heading text ends with a degree sign only after the wind at the boat has been read.
        await("wind at the boat", () -> text(R.id.map_default_info_bar_wind_heading).endsWith("\u00B0"));
        return map;
    }

    private static MapPiece piece(String name) {
        // A linear scan over the shared tile list; it returns null when no piece has that file
        // name.
        for (Object p : Map.tiles) if (((MapPiece) p).getFileName().equals(name)) return (MapPiece) p;
        return null;
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return map.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Dialog latestDialog() {
        // This is the last dialog Robolectric saw created, which may belong to an earlier step;
        // the retry test compares against the earlier instance for that reason.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // ---- job 1: staged load, status dialog, failure, unknown race ---------------------------

    @Test
    public void opensTheBoatsRaceInStages() throws Exception {
        load("leg_2");
        assertTrue(visible(R.id.map_main));
        assertEquals("Leg 2: Open Water", text(R.id.map_title_label));
        assertEquals("Genoa", boat.getSail().getName());            // the hull's sail tables
        assertEquals(5, boat.getTrail().getPointCount());           // the track
        Dialog status = latestDialog();
        assertTrue(status instanceof StatusUpdateDialog && status.isShowing());
        assertEquals("75% - Speed 90%", dialogText(status, R.id.update_dialog_crew_energy));
        // The boat's heading of 10 degrees also gives the starting value of the heading dial in
        // the heading test.
        assertEquals("10\u00B0", text(R.id.map_default_info_bar_boat_heading));
    }

    @Test
    public void failedLoadOffersRetryAndBackAndUnknownRaceGoesToHeadquarters() throws Exception {
        // With the proxy on the closed port every request fails, so the load ends in the problem
        // dialog.
        reachable(false);
        open("leg_2");
        await("problem dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog problem = latestDialog();
        assertEquals("Retry", dialogText(problem, R.id.dialog_ok_cancel_button_ok_text));
        assertEquals("Back", dialogText(problem, R.id.dialog_ok_cancel_button_cancel_text));
        reachable(true);
        // Retry runs the load again, this time with the server reachable.
        problem.findViewById(R.id.dialog_ok_cancel_button_ok).performClick();
        await("map shown after retry", () -> map.findViewById(R.id.map_loader_background) == null);
        threads.add(Map.mapController);

        reachable(false);
        open("leg_2");
        // The condition waits for a new dialog, because the first one is still the latest until
        // another is created.
        await("problem dialog", () -> latestDialog() != problem && latestDialog().isShowing());
        latestDialog().findViewById(R.id.dialog_ok_cancel_button_cancel).performClick();
        assertTrue(map.isFinishing());

        // leg_9 is not in the list, so the map sends the user to Headquarters and finishes without
        // loading.
        open("leg_9");
        assertEquals(Headquarters.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());

        reachable(true);
        // Cleared so that the await below can tell when the new loader has made its controller.
        Map.mapController = null;
        // While the lock is held the load stays paused, so Back is pressed in the middle of
        // loading.
        synchronized (RaceList.getInstance().findRace("leg_2").getBoatsLock()) {   // still loading
            open("leg_2");
            map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(Headquarters.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());
        // Once the lock is released the loader still goes on and sets mapController; adding it to
        // threads lets tearDown stop it.
        await("its loader ends", () -> Map.mapController != null);
        threads.add(Map.mapController);
    }

    // ---- drawing: the render thread's frame, drawn into a Bitmap --------------------------------

    private Bitmap frame() {
        // Draws one frame on the test thread into a Bitmap the size of the view, without the
        // surface Robolectric does not make.
        MapRenderThread t = Map.mapController;
        Bitmap b = Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(), Bitmap.Config.ARGB_8888);
        t.drawFrame(new Canvas(b), 0, 0, 0);
        return b;
    }

    /** Screen position of (lat, lon) for the camera at 5 degrees across. */
    private int[] at(float lat, float lon) {
        MapRenderThread t = Map.mapController;
        // At 5 / w degrees per pixel a 320-pixel-wide view gives 0.015625 degrees, so 4.5 degrees
        // is 288 pixels. wrapDeltaScaled gives x relative to the camera's longitude and
        // mercatorOffset gives y relative to its latitude.
        float w = map.mapView.getWidth(), h = map.mapView.getHeight(), scale = 5f / w;
        return new int[]{(int) MercatorMath.wrapDeltaScaled(lon, t.getCameraLon(), w, scale),
                (int) MercatorMath.mercatorOffset(lat, t.getCameraLat(), h, scale)};
    }

    /** Pixels within r of p that pass the test. */
    private static int count(Bitmap b, int[] p, int r, IntPredicate colour) {
        // The area is a square of side 2r + 1, clamped to the bitmap's edges, not a circle.
        int n = 0;
        for (int x = Math.max(0, p[0] - r); x <= Math.min(b.getWidth() - 1, p[0] + r); x++)
            for (int y = Math.max(0, p[1] - r); y <= Math.min(b.getHeight() - 1, p[1] + r); y++)
                if (colour.test(b.getPixel(x, y))) n++;
        return n;
    }

    /**
     * Exact ARGB values match only pixels drawn without blending.
     */
    private static final IntPredicate OUTLINE = c -> c == 0xFF191919;   // boat outlines
    private static final IntPredicate GATE = c -> c == 0xFFC8E9E9;
    private static final IntPredicate LAND = c -> c == 0xFFEAC465;
    /**
     * Pale pixels have red above 110 and red within 40 of blue.
     */
    private static final IntPredicate PALE = c -> Color.red(c) > 110 && Math.abs(Color.red(c) - Color.blue(c)) < 40;
    private static final IntPredicate WIND = c -> Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) > 200
            && Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) < 40;   // saturation 0.9, value 0.85

    /** Pixels that differ between two frames in the top left corner, where only wind is drawn. */
    private static int changed(Bitmap a, Bitmap b) {
        // The region is the 100 by 100 pixel square at the top left.
        int n = 0;
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }

    // ---- job 2: the map ---------------------------------------------------------------------

    @Test
    public void drawsPiecesBoatsGatesTrailRouteAndWind() throws Exception {
        load("leg_2");
        // The render thread is stopped so that frame is the only thing drawing and the map state
        // stays fixed between draws.
        stop(Map.mapController);
        File piece = new File(Environment.getExternalStorageDirectory(), "Android/data/" + map.getPackageName() + "/map/map_f4.ug3");
        // The piece is cached under the app's folder on external storage, and its length shows
        // that data were written.
        assertTrue("piece for the view fetched and cached", piece.length() > 6);
        Bitmap f = frame();
        // Each check counts outline pixels in a 31-pixel square centred on a boat's screen
        // position.
        assertTrue("own boat", count(f, at(40.9f, -16.8f), 15, OUTLINE) > 10);
        assertTrue("friend", count(f, at(38.7f, -16.8f), 15, OUTLINE) > 10);
        // The server's full list has a boat at 40.1 that the map must not draw.
        assertEquals("a boat only on the real list", 0, count(f, at(40.1f, -16.8f), 15, OUTLINE));
        assertTrue("gate", count(f, at(40.5f, -16.6f), 2, GATE) > 0);
        assertTrue("trail", count(f, at(39.925f, -16.425f), 3, PALE) > 0);
        Bitmap marker = BitmapFactory.decodeResource(map.getResources(), R.drawable.waypoint);
        int[] w = at(41.6f, -16.5f);
        // The marker is drawn with its bottom centre on the waypoint, so its centre pixel lies
        // half its height above that point.
        assertEquals("waypoint marker", marker.getPixel(marker.getWidth() / 2, marker.getHeight() / 2),
                f.getPixel(w[0], w[1] - marker.getHeight() / 2));
        assertTrue("wind arrows", count(f, new int[]{50, 50}, 50, WIND) > 50);
        Bitmap arrows = f;

        Preferences.friendsSetting = Preferences.FRIENDS_HIDDEN;
        Preferences.windSetting = Preferences.WIND_BARBS_STYLE;
        // The new Preferences values take effect only through setPreferencesAndMode and the full
        // redraw, both called before the next frame.
        Map.mapController.setPreferencesAndMode(2);
        Map.mapController.requestFullRedraw();
        f = frame();
        assertEquals("friends hidden", 0, count(f, at(38.7f, -16.8f), 15, OUTLINE));
        assertTrue("followed still shown", count(f, at(39.4f, -15.1f), 15, OUTLINE) > 10);
        assertTrue("barbs", changed(arrows, f) > 50);
        // Drawing barbs changes the shared dark fill paint; unless it is set back to FILL, later
        // arrows would come out unfilled, which the zero-difference check below would catch.
        assertEquals("the shared fill paint fills again", Paint.Style.FILL, Paints.darkFill.getStyle());

        Preferences.windSetting = Preferences.WIND_ARROWS_STYLE;
        Map.mapController.setPreferencesAndMode(2);
        Map.mapController.requestFullRedraw();
        assertEquals("arrows again, filled", 0, changed(arrows, frame()));
    }

    // ---- job 3: pan, pinch, zoom buttons ----------------------------------------------------

    private static boolean touch(View v, int action, float... xy) {
        // Each x, y pair becomes one pointer with id 0, 1 and so on. The result is
        // dispatchTouchEvent's, which press uses to see whether the map accepted the touch.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        return v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Draws frames until the map takes touches again (a camera move ends with a drawn frame), then presses at (x, y). */
    private void press(float x, float y) throws InterruptedException {
        // Each try draws a frame first, because a camera move only ends on a drawn frame, and then
        // tries a down press.
        await("map takes touches", () -> { frame(); return touch(map.mapView, MotionEvent.ACTION_DOWN, x, y); });
    }

    private void drag(float dx, float dy) throws InterruptedException {
        // All drags start from 160, 200 and reach the end point in a single move.
        press(160, 200);
        touch(map.mapView, MotionEvent.ACTION_MOVE, 160 + dx, 200 + dy);
        touch(map.mapView, MotionEvent.ACTION_UP, 160 + dx, 200 + dy);
    }

    private float zoom() {
        return Map.mapController.getMapState().zoom;
    }

    @Test
    public void pansByDraggingZoomsByButtonsAndPinch() throws Exception {
        load("leg_2");
        MapRenderThread t = Map.mapController;
        assertEquals(0, count(frame(), at(41.6f, -12.3f), 10, LAND));
        // 288 pixels at 0.015625 degrees is 4.5 degrees, so the camera moves from -16.8 to -12.3.
        drag(-288, 0);                                                        // 4.5 degrees east
        await("camera east", () -> Math.abs(t.getCameraLon() + 12.3f) < 0.01f);
        await("the island in view", () -> count(frame(), at(41.6f, -12.3f), 10, LAND) > 100);
        // 1408 pixels is 22 degrees, taking the camera from -12.3 to 9.7 and into the piece
        // map_g4.ug3.
        drag(-1408, 0);                                                       // over open sea
        await("camera over open sea", () -> Math.abs(t.getCameraLon() - 9.7f) < 0.01f);
        await("its piece", () -> piece("map_g4.ug3").getState() == MapPiece.STATE_LOADED);
        drag(0, 64);                                                          // it settles and pans again
        await("camera north", () -> t.getCameraLat() > 41.5f);

        press(160, 200);
        View zoomIn = map.findViewById(R.id.zoom_in);
        touch(zoomIn, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding zoom-in for 300 ms must take the zoom value from the 5 the camera starts at to
        // below 4.9.
        Thread.sleep(300);
        touch(zoomIn, MotionEvent.ACTION_UP, 10, 10);
        float held = zoom();
        assertTrue("held zoom-in", held < 4.9f);

        press(100, 200);
        // The second pointer goes down at index 1; the fingers start 120 pixels apart and the move
        // below brings them to 50 apart.
        touch(map.mapView, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 220, 200);
        touch(map.mapView, MotionEvent.ACTION_MOVE, 100, 200, 150, 200);     // fingers closing
        Thread.sleep(300);
        touch(map.mapView, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 150, 200);
        // Closing the fingers must raise the zoom value by more than 10 percent over its value
        // after the held button.
        assertTrue("pinched out", zoom() > held * 1.1f);
        press(160, 200);                                                       // and settles
    }

    // ---- job 4: heading mode ----------------------------------------------------------------

    private void click(int id) {
        // performClick returns true only when a click listener is set, so the assertion also
        // checks that the button is wired.
        assertTrue(map.findViewById(id).performClick());
        idle();
    }

    private static void answer(String largeText, boolean ok) {
        Dialog d = latestDialog();
        // The dialog's main text is checked before pressing, so each answer goes to the question
        // expected.
        assertEquals(largeText, dialogText(d, R.id.dialog_ok_cancel_large_text));
        d.findViewById(ok ? R.id.dialog_ok_cancel_button_ok : R.id.dialog_ok_cancel_button_cancel).performClick();
        idle();
    }

    @Test
    public void headingModeTurnsTheDialAndSendsTheCourse() throws Exception {
        load("leg_2");
        MapRenderThread t = Map.mapController;
        click(R.id.heading);
        assertTrue(visible(R.id.sail_options) && visible(R.id.heading_controls));
        // Index 1 in the gallery is the Genoa, the boat's current sail.
        assertEquals("the boat's sail", 1, ImageAdapter.selectedIndex);
        SailGallery gallery = (SailGallery) map.findViewById(R.id.sail_selection);
        ViewGroup genoa = (ViewGroup) gallery.getAdapter().getView(1, null, gallery);
        ViewGroup lightSpi = (ViewGroup) gallery.getAdapter().getView(3, null, gallery);
        // Child 0 of an unlocked sail's view is its health bar; a locked sail has something else
        // there.
        assertEquals("health", 100, ((ProgressBar) genoa.getChildAt(0)).getProgress());
        assertFalse("no health for a locked sail", lightSpi.getChildAt(0) instanceof ProgressBar);
        ImageView image = (ImageView) ((ViewGroup) lightSpi.getChildAt(1)).getChildAt(0);
        assertEquals("lock mark", R.drawable.sail_spin_lt_lock, shadowOf(image.getDrawable()).getCreatedFromResId());
        click(R.id.heading_plusone);
        click(R.id.heading_plusone);
        click(R.id.heading_minusone);
        // Plus, plus, minus, plus adds 2 to the heading of 10, which gives the 12 checked after
        // the press.
        click(R.id.heading_plusone);
        // The dial's centre is the middle of the width and, vertically, halfway between the info
        // bar's bottom and the sail panel's top.
        float cx = map.mapView.getWidth() / 2f, cy = (map.mapView.getHeight() - map.findViewById(R.id.sail_options).getHeight()
                + map.findViewById(R.id.map_default_info_bar).getHeight()) / 2f;
        press(cx - 100, cy);                                                   // left of the dial
        assertEquals(12, t.headingDegrees);
        // From the point 100 pixels to the left to the point 100 right and 98 up, the bearing goes
        // from 270 to atan2(100, 98) = 45.6 degrees, which is 135.6 clockwise; 12 + 135.6 = 147.6,
        // truncated to 147.
        touch(map.mapView, MotionEvent.ACTION_MOVE, cx + 100, cy - 98);        // 135.6 degrees clockwise
        touch(map.mapView, MotionEvent.ACTION_UP, cx + 100, cy - 98);
        frame();
        assertEquals(147, t.headingDegrees);

        click(R.id.heading_confirm);
        answer("You have waypoints set", true);
        answer("Use Auto Sails?", true);                                       // the stand-in's boat has Auto Sails only
        // The course is sent by a worker thread, so the new heading arrives only after the looper
        // has run.
        await("course applied", () -> boat.getHeading() == 147);
        // The latest dialog is still the Auto Sails question, so no Auto Angle dialog was created
        // after it.
        assertEquals("no Auto Angle offer", "Use Auto Sails?", dialogText(latestDialog(), R.id.dialog_ok_cancel_large_text));
        assertTrue("auto sails on, auto angle off", boat.hasFlag(0x20) && !boat.hasFlag(0x10));
        assertEquals("Auto Sails: on", text(R.id.dropdown_autosails_is_active_text));
        assertEquals("New settings applied succesfully", ShadowToast.getTextOfLatestToast());
        // After the confirm there is no path left on the boat.
        assertNull(boat.getPath());
        assertTrue(visible(R.id.control_options) && !visible(R.id.sail_options));
        assertEquals("Code Zero's polar at 81 degrees off the wind", "7.88 kts", text(R.id.map_default_info_bar_boat_speed));

        click(R.id.heading);
        // Sail 3 is the locked Light Spi, so confirming asks to unlock it and the OK button opens
        // the Shop for this boat.
        gallery.selectSail(3);                                                 // Light Spi, not unlocked
        idle();
        click(R.id.heading_confirm);
        answer("This Sail is locked", true);
        Intent shop = shadowOf(map).getNextStartedActivity();
        assertEquals(Shop.class.getName(), shop.getComponent().getClassName());
        assertEquals(boat.getId(), shop.getStringExtra("BOAT_ID"));

        click(R.id.heading_plusone);
        // Cancel leaves the heading mode without sending the changed dial.
        click(R.id.heading_cancel);
        assertTrue(visible(R.id.control_options) && !visible(R.id.sail_options));
        assertEquals("nothing sent", 147, boat.getHeading());

        RaceServerApi api = new RaceServerApi();                               // Auto Angle bought and used, as the Shop does
        // Entry 7 is bought and used through the server API, as the Shop would.
        assertTrue(api.buyItem(provider, boat, boat.getGroup().findEntry(7)) && api.consumeItem(provider, boat, boat.getGroup().findEntry(7), null));
        // Setting the last timer time to more than loadIntervalMs ago makes the render loop's
        // timed reload due at once.
        t.lastTimerTime = System.currentTimeMillis() - t.loadIntervalMs - 1;     // the timed reload
        await("reloaded", () -> boat.hasBoatFlag(2));
        click(R.id.heading);
        click(R.id.heading_confirm);
        answer("Use Auto Sails?", false);
        // Now that the boat has Auto Angle, declining Auto Sails leads to the Auto Angle question.
        answer("Use Auto Angle?", true);
        await("course applied", () -> boat.hasFlag(0x10));
        t.lastTimerTime = System.currentTimeMillis() - t.loadIntervalMs - 1;
        // Another forced reload brings back a nonzero wind angle offset from the server.
        await("the stand-in's boat keeps its angle to the wind", () -> boat.getWindAngleOffset() != 0);
        assertEquals("Auto Angle: on", text(R.id.dropdown_autoheading_is_active_text));
    }

    // ---- job 5: weather mode ----------------------------------------------------------------

    private void awaitForecastWind(int slot, float lat, float lon) throws InterruptedException {
        // The info bar must show the heading that the slot's tile gives at the centre, read from
        // the tile at the rounded latitude and longitude.
        await("the slot's wind at the centre", () -> text(R.id.map_forecast_info_bar_heading).equals(
                WindManager.getTile(map, Math.round(lat), Math.round(lon), slot).interpolateHeading(lat, lon) + "\u00B0"));
    }

    @Test
    public void weatherModeShowsForecastSlotsAndFollowsTheCentre() throws Exception {
        load("leg_2");
        long base = WindManager.getInstance().getTimestamp(0);                // the stand-in's forecast run
        SimpleDateFormat label = new SimpleDateFormat(" EEE HH:mm d MMM", Locale.ENGLISH);
        MapRenderThread t = Map.mapController;
        click(R.id.weather_forecast);
        assertTrue(visible(R.id.weather_options) && visible(R.id.map_forecast_info_bar) && !visible(R.id.control_options));
        View slot6 = map.findViewById(R.id.weather_forecast6);
        // The sixth button selects overlay mode 5, and slot 5's offset in the slot table is 72
        // hours.
        touch(slot6, MotionEvent.ACTION_DOWN, 5, 5);
        idle();
        assertEquals(5, t.getOverlayMode());
        assertEquals(label.format(new Date(base + 72 * 3600000L)), text(R.id.weather_options_time));
        float lat = t.getCameraLat(), lon = t.getCameraLon();
        int now = WindManager.getTile(map, lat, lon).interpolateHeading(lat, lon);
        awaitForecastWind(5, lat, lon);
        // The forecast shown must differ from the current wind at the same point, so the slot's
        // tile has been loaded.
        assertNotEquals(now + "\u00B0", text(R.id.map_forecast_info_bar_heading));

        // Moving to 3.5 button widths crosses three buttons, giving mode 8, whose offset is 144
        // hours.
        touch(slot6, MotionEvent.ACTION_MOVE, 3.5f * slot6.getWidth(), 5);     // dragged three slots on
        idle();
        assertEquals(8, t.getOverlayMode());
        assertEquals(label.format(new Date(base + 144 * 3600000L)), text(R.id.weather_options_time));
        awaitForecastWind(8, lat, lon);

        String before = text(R.id.map_forecast_info_bar_lat);
        drag(0, 64);
        await("camera north", () -> t.getCameraLat() > lat + 0.5f);
        // The latitude label follows the camera after the pan and is formatted with
        // MapUtil.formatLatitude.
        await("info bar at the new centre", () -> text(R.id.map_forecast_info_bar_lat).equals(MapUtil.formatLatitude(t.getCameraLat())));
        assertNotEquals(before, text(R.id.map_forecast_info_bar_lat));

        click(R.id.weather_confirm);
        // Confirming returns to overlay mode 0, the current wind.
        assertEquals(0, t.getOverlayMode());
        assertTrue(visible(R.id.control_options) && !visible(R.id.weather_options));
    }

    // ---- job 6: the dropdown panel ----------------------------------------------------------

    @Test
    public void dropdownShowsTheBoatsStateAndSlidesOpenAndShut() throws Exception {
        load("leg_2");
        assertEquals(String.valueOf(boat.getRank()), text(R.id.map_dropdown_rank_value));
        assertEquals(boat.getDistanceText() + " nm", text(R.id.map_dropdown_dtf_value));
        assertEquals("Crew Energy 75% ", text(R.id.dropdown_crew_energy_text));
        assertEquals("Auto Sails: off", text(R.id.dropdown_autosails_is_active_text));
        assertEquals("Auto Angle: off", text(R.id.dropdown_autoheading_is_active_text));
        assertEquals("Sail Insurance: off", text(R.id.dropdown_autorepair_is_active_text));
        assertEquals("Genoa", text(R.id.dropdown_sail_health_text));
        assertEquals(100, ((ProgressBar) map.findViewById(R.id.dropdown_sail_health_indicator_bar)).getProgress());

        View frame = map.findViewById(R.id.dropdown_frame), handle = map.findViewById(R.id.dropdown_frame_bottom);
        // When shut, a negative top padding pulls the content up out of view.
        int shut = frame.getPaddingTop();
        assertTrue("content pulled up", shut < 0);
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        // A press on the handle sets the padding to 0 straight away; the slide flag then clears
        // once the slide has finished.
        assertEquals("open", 0, frame.getPaddingTop());
        await("slid open", () -> !map.dropdownSliding);
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        await("slid shut", () -> !map.dropdownSliding);
        assertEquals("shut", shut, frame.getPaddingTop());
    }

    // ---- job 7: shop, menu, back, timed reload, coming back ----------------------------------

    private String started() {
        // Each call takes the next intent from Robolectric's queue of started activities.
        return shadowOf(map).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shopMenuBackReloadAndComingBack() throws Exception {
        load("leg_2");
        click(R.id.shop);
        ShadowActivity.IntentForResult shop = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(Shop.class.getName(), shop.intent.getComponent().getClassName());
        assertEquals("leg_2", shop.intent.getStringExtra("RACE_ID"));
        assertEquals(boat.getId(), shop.intent.getStringExtra("BOAT_ID"));

        // Entry 3 raises crew energy by 10 percent, so the forced reload should show 75 + 10 = 85.
        assertTrue(new RaceServerApi().consumeItem(provider, boat, boat.getGroup().findEntry(3), null));   // crew +10 %
        MapRenderThread t = Map.mapController;
        t.lastTimerTime = System.currentTimeMillis() - t.loadIntervalMs - 1;     // ten minutes on
        await("reloaded", () -> text(R.id.dropdown_crew_energy_text).equals("Crew Energy 85% "));

        click(R.id.weather_forecast);
        touch(map.findViewById(R.id.weather_forecast6), MotionEvent.ACTION_DOWN, 5, 5);   // slot 6
        drag(-64, 0);
        await("camera east", () -> t.getCameraLon() > -15.9f);
        // This lifecycle round trip replaces the render thread; the new one must keep the camera,
        // the mode and the selected slot.
        controller.pause().stop().restart().start().resume();
        MapRenderThread again = Map.mapController;
        threads.add(again);
        assertNotSame(t, again);
        assertEquals(t.getCameraLat(), again.getCameraLat(), 0f);
        assertEquals(t.getCameraLon(), again.getCameraLon(), 0f);
        assertEquals("weather mode kept", MapRenderThread.CONTROL_SAILS_PANEL, again.getMapState().controlState);
        assertTrue(again.isAlive());
        // weatherButtons is indexed by overlay mode, so the button for slot 6 is the one checked.
        assertTrue("the checked slot drawn", map.weatherButtons[again.getOverlayMode()].isChecked());
        assertTrue(new RaceServerApi().consumeItem(provider, boat, boat.getGroup().findEntry(3), null));   // bought in the shop
        // A RESULT_OK from the Shop makes the map reload, which brings in the second +10 percent,
        // giving 95.
        shadowOf(map).receiveResult(shop.intent, Activity.RESULT_OK, null);     // and back from it
        await("reloaded after coming back", () -> text(R.id.dropdown_crew_energy_text).equals("Crew Energy 95% "));
        assertFalse("speed after coming back", text(R.id.map_default_info_bar_boat_speed).startsWith("-"));

        // In weather mode Back only leaves the mode; the activity keeps running.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(visible(R.id.control_options) && !visible(R.id.weather_options) && !map.isFinishing());
        shadowOf(map).clickMenuItem(R.id.menu_preferences);
        assertEquals(Preferences.class.getName(), started());
        shadowOf(map).clickMenuItem(R.id.menu_help);
        Intent help = shadowOf(map).getNextStartedActivity();
        assertEquals(HelpFile.class.getName(), help.getComponent().getClassName());
        // The help screen opens at page 4.
        assertEquals(4, help.getIntExtra("PAGE", 0));
        shadowOf(map).clickMenuItem(R.id.menu_logout);
        assertEquals(Login.class.getName(), started());
        shadowOf(map).clickMenuItem(R.id.menu_headquarters);
        assertEquals(Headquarters.class.getName(), started());
        // From the normal controls Back goes to Headquarters and finishes the map.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Headquarters.class.getName(), started());
        assertTrue(map.isFinishing());
        // A new map first asks for the wind at its camera's 0,0; with that tile cached too, as the
        // boat's is, no wind change fires on the reopen.
        await("wind at 0,0 cached", () -> WindManager.getTile(map, 0, 0, 0).getCellHeading(0, 0) >= 0);
        // The reopen creates another controller, and load adds it to threads as before.
        load("leg_2");
        assertFalse("speed after a reopen", text(R.id.map_default_info_bar_boat_speed).startsWith("-"));
    }
}
