/*
 * Drives the Headquarters screen and the colour picker under Robolectric against a local
 * GameServer, which the app reaches through the JVM-wide HTTP proxy properties. Each test logs in
 * through the real RaceServerApi call and opens Headquarters. It then waits, by pumping the main
 * looper, until the worker's results fill the leg name. After that it clicks legs, boat rows, menu
 * items or the join button and checks the views, the vibration and the started intents. The app
 * keeps its state in statics, so resetStatics runs both before and after every test and no test
 * sees another's leftovers.
 */
package com.zenmevik.android.vorg20112012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;
import com.zenmevik.android.vorg20112012.server.Session;
import com.zenmevik.android.vorg20112012.utils.MapUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

/** Headquarters and the colour picker against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class HeadquartersTest {

    /**
     * Prefix of the app's activity class names, compared with the component class name of each
     * started intent.
     */
    static final String PKG = "com.zenmevik.android.vorg20112012.";
    GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer();
        // start() returns the port the server listens on. The two proxy properties then route the
        // app's plain HTTP requests there, without touching the host names the app uses.
        int port = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Reset here as well as in stopServer, in case an earlier test class left values behind in
        // the shared JVM.
        resetStatics();
    }

    @After
    public void stopServer() {
        server.stop();
        resetStatics();
    }

    /** The statics the app keeps between screens. */
    static void resetStatics() {
        // Puts each static the screens read back to the value these tests assume. Without this, a
        // race list, session or unit setting from one test would carry into the next.
        RaceList.getInstance().clearRaces();
        Session.setInfo(null, null);
        RaceServerApi.serverVersion = 8;
        Headquarters.refreshPending = false;
        Preferences.unitSetting = Preferences.UNIT_NAUTICAL;
        Preferences.hapticSetting = Preferences.HAPTIC_ON;
        Preferences.windSetting = Preferences.WIND_ARROWS_STYLE;
        Preferences.friendsSetting = Preferences.FRIENDS_VISIBLE;
        Preferences.followedSetting = Preferences.FOLLOWED_VISIBLE;
        // The chained assignment sets both notification settings to 0.
        Preferences.boatNotifySetting = Preferences.weatherNotifySetting = 0;
        // Vibration must be on for the 5 ms vibrator check in the leg test.
        MapUtil.setVibrationEnabled(true);
    }

    /** Logs in as the login screen does. */
    static void login(String user, String password) {
        // The tests take state 1 as success. The secret and user id from the answer go into
        // Session, and the credentials are saved the way the login screen saves them.
        AuthState auth = RaceServerApi.login(user, password, 5);
        assertEquals(1, auth.getState());
        Session.setInfo(auth.getSecret(), auth.getUserId());
        Session.saveCredentials(RuntimeEnvironment.getApplication(), user, password);
    }

    /** Lets worker threads finish and runs what they posted to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds of wall time. Each round idles the main looper by 20 ms of
        // simulated time, so results a worker has posted run before the condition is read. It then
        // sleeps 20 ms of real time so the worker threads can progress. The assert fails with
        // "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Assumes the id names a TextView; any other view type throws a ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Headquarters openHeadquarters(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume, but the race data arrives on another thread. A
        // non-empty leg name is taken as the sign that loading has finished. The intent may be
        // null.
        Headquarters hq = Robolectric.buildActivity(Headquarters.class, intent).setup().get();
        waitFor(() -> text(hq, R.id.hq_leg_name).length() > 0);
        return hq;
    }

    /**
     * Linear search; returns null when no race has that id.
     */
    static Race race(String id) {
        for (Race r : RaceList.getInstance().getRaces()) if (id.equals(r.getId())) return r;
        return null;
    }

    @Test
    public void showsTheCurrentLegWithAJoinButton() throws Exception {
        login("skipper", "sail2012");
        Headquarters hq = openHeadquarters(null);

        assertEquals("Leg 3: The Northern Cape", text(hq, R.id.hq_leg_name));
        assertEquals(hq.getString(R.string.leg_3_description), text(hq, R.id.hq_leg_description));
        ImageView picture = hq.findViewById(R.id.hq_leg_picture);
        assertEquals(R.drawable.leg_3_route, shadowOf(picture.getDrawable()).getCreatedFromResId());
        RadioGroup legs = hq.findViewById(R.id.hq_leg_options);
        // Child indexes start at 0: the first three leg options are enabled, while the fourth
        // (index 3) is not.
        assertTrue(legs.getChildAt(0).isEnabled() && legs.getChildAt(2).isEnabled());
        assertFalse(legs.getChildAt(3).isEnabled());
        LinearLayout list = hq.findViewById(R.id.hq_boat_list);
        // The last child of the boat list is the join button here. After joining, the list holds
        // only a row and a spacer.
        assertEquals("JOIN THIS RACE!", ((Button) list.getChildAt(list.getChildCount() - 1)).getText());
    }

    @Test
    public void failedFetchShowsTheErrorDialog() throws Exception {
        login("skipper", "sail2012");
        // Stopping the server after login makes the activity's fetch fail, so the error dialog is
        // what the loop waits for.
        server.stop();
        Robolectric.buildActivity(Headquarters.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Something unexpected happened"));
    }

    @Test
    public void legButtonShowsThatLegWithRankAndDistanceInTheChosenUnit() throws Exception {
        login("skipper", "sail2012");
        // Set before the screen opens, so the rows are built in kilometres.
        Preferences.unitSetting = Preferences.UNIT_METRIC;
        Headquarters hq = openHeadquarters(null);

        RadioGroup legs = hq.findViewById(R.id.hq_leg_options);
        // Index 1 is the second leg option, hence "Leg 2".
        legs.getChildAt(1).performClick();

        assertEquals("Leg 2: Open Water", text(hq, R.id.hq_leg_name));
        assertEquals(hq.getString(R.string.leg_2_description), text(hq, R.id.hq_leg_description));
        assertEquals(R.drawable.hq_leg_sml, shadowOf(legs.getChildAt(1).getBackground()).getCreatedFromResId());
        Vibrator vibrator = (Vibrator) hq.getSystemService(Context.VIBRATOR_SERVICE);
        // Haptic feedback is on from resetStatics, so the click vibrates for 5 ms.
        assertEquals(5, shadowOf(vibrator).getMilliseconds());

        Boat boat = race("leg_2").getBoatList().getBoats().get(0);
        assertTrue(boat.getDistanceToFinish() > 10000);                 // metres on the wire
        LinearLayout list = hq.findViewById(R.id.hq_boat_list);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("Blue Heron", ((TextView) row.findViewById(R.id.boat_name)).getText().toString());
        // The row shows metres divided by 1000f, printed as a float. For example, 12500 m is shown
        // as "DTF: 12.5 km".
        assertEquals("Rank: " + boat.getRank() + " DTF: " + boat.getDistanceToFinish() / 1000f + " km",
                ((TextView) row.findViewById(R.id.boat_rank)).getText().toString());
        assertEquals(2, list.getChildCount());                          // the row and the spacer, no join button

        // Clicking a row opens Map with the race and boat ids and finishes Headquarters. The boat
        // id must be lowercase hex in 8-4-4-4-12 UUID form.
        row.performClick();
        Intent map = shadowOf(hq).getNextStartedActivity();
        assertEquals(PKG + "Map", map.getComponent().getClassName());
        assertEquals("leg_2", map.getStringExtra("RACE_ID"));
        assertEquals(boat.getId(), map.getStringExtra("BOAT_ID"));
        assertTrue(boat.getId().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertTrue(hq.isFinishing());
    }

    @Test
    public void joiningWithAColourListsTheNewBoat() throws Exception {
        login("skipper", "sail2012");
        Headquarters hq = openHeadquarters(null);
        LinearLayout list = hq.findViewById(R.id.hq_boat_list);
        // The last child is the join button; it opens ColorPicker and finishes Headquarters.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent open = shadowOf(hq).getNextStartedActivity();
        assertEquals(PKG + "ColorPicker", open.getComponent().getClassName());
        assertTrue(hq.isFinishing());

        ColorPicker picker = Robolectric.buildActivity(ColorPicker.class, open).setup().get();
        RelativeLayout grid = picker.findViewById(R.id.color_picker_grid);
        // The grid's 35 tiles are added after setup, so the test waits for them.
        waitFor(() -> grid.getChildCount() == 35);
        View submit = picker.findViewById(R.id.color_picker_button);

        // Submitting before a tile is picked shows "Pick a boat color!" and starts nothing.
        submit.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_large_text);
        assertEquals("Pick a boat color!", message.getText().toString());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        View tile = grid.getChildAt(3);
        tile.performClick();
        RelativeLayout center = picker.findViewById(R.id.color_picker_center);
        // The selection frame is the last child of the centre layout. Its size is set after the
        // click, so the test waits until it is wider than the tile.
        View frame = center.getChildAt(center.getChildCount() - 1);
        waitFor(() -> frame.getWidth() > tile.getWidth());
        int x = grid.getLeft() + tile.getLeft(), y = grid.getTop() + tile.getTop();  // the frame centred on the tile
        // Centres are compared doubled to avoid halving, within 1 px for rounding. For example,
        // tile x=100 and width 40 give 240, and frame left 90 plus right 150 also give 240. This
        // assumes the grid and the frame share the same parent coordinates.
        assertEquals(2 * x + tile.getWidth(), frame.getLeft() + frame.getRight(), 1);
        assertEquals(2 * y + tile.getHeight(), frame.getTop() + frame.getBottom(), 1);
        submit.performClick();
        Intent[] back = new Intent[1];
        // The second submit sends the colour off the main thread and then starts Headquarters. The
        // one-element array lets the lambda store the intent it finds.
        waitFor(() -> (back[0] = shadowOf(picker).getNextStartedActivity()) != null);
        assertEquals(PKG + "Headquarters", back[0].getComponent().getClassName());
        assertTrue(picker.isFinishing());

        Headquarters again = openHeadquarters(back[0]);
        assertEquals("Leg 3: The Northern Cape", text(again, R.id.hq_leg_name));
        LinearLayout rows = again.findViewById(R.id.hq_boat_list);
        assertEquals("Blue Heron", ((TextView) rows.getChildAt(0).findViewById(R.id.boat_name)).getText().toString());
        // Now a row and a spacer only: the join button is gone because the account has a boat in
        // this leg.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void menuRefreshesAndOpensPreferencesHelpWebsiteAndLogin() throws Exception {
        login("skipper", "sail2012");
        Headquarters hq = openHeadquarters(null);

        // The boat is made straight through the API, so the open screen is stale until the refresh
        // item reloads it. The wait ends when the list holds a named row plus the spacer.
        assertEquals(1, new RaceServerApi().createBoat("00FF00"));       // joined elsewhere meanwhile
        shadowOf(hq).clickMenuItem(R.id.menu_refresh);
        LinearLayout list = hq.findViewById(R.id.hq_boat_list);
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.boat_name) != null);

        shadowOf(hq).clickMenuItem(R.id.menu_preferences);
        assertEquals(PKG + "Preferences", shadowOf(hq).getNextStartedActivity().getComponent().getClassName());
        shadowOf(hq).clickMenuItem(R.id.menu_help);
        Intent help = shadowOf(hq).getNextStartedActivity();
        assertEquals(PKG + "HelpFile", help.getComponent().getClassName());
        // Help from Headquarters opens at page 3.
        assertEquals(3, help.getIntExtra("PAGE", -1));
        shadowOf(hq).clickMenuItem(R.id.menu_entry);
        Intent site = shadowOf(hq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertNotNull(site.getData());
        // The website opens on top without finishing Headquarters, while logout opens Login and
        // finishes it.
        assertFalse(hq.isFinishing());
        shadowOf(hq).clickMenuItem(R.id.menu_logout);
        assertEquals(PKG + "Login", shadowOf(hq).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hq.isFinishing());
    }
}
