/*
 * Drives the preferences screen, the help viewer, the update service and the status dialog under
 * Robolectric, each test against a fresh local GameServer. Before every test the server starts and
 * the JVM's http.proxyHost and http.proxyPort properties point at its port, so the app's HTTP
 * requests reach it. HeadquartersTest.resetStatics runs on both sides of each test, and tests such
 * as unitConversionsAndLabels depend on starting from the nautical default. Tests read and write
 * the app's private SharedPreferences file, and several reach into the server's private fields by
 * reflection to change its data or hold its lock.
 */
package com.zenmevik.android.vorg20112012;

import static com.zenmevik.android.vorg20112012.HeadquartersTest.PKG;
import static com.zenmevik.android.vorg20112012.HeadquartersTest.login;
import static com.zenmevik.android.vorg20112012.HeadquartersTest.race;
import static com.zenmevik.android.vorg20112012.HeadquartersTest.text;
import static com.zenmevik.android.vorg20112012.HeadquartersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.dialog.StatusUpdateDialog;
import com.zenmevik.android.vorg20112012.map.MapPiece;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;
import com.zenmevik.android.vorg20112012.service.UpdateService;
import com.zenmevik.android.vorg20112012.utils.MediaStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** Preferences, help, the update service and the status dialog. Native graphics: pictures really decode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesTest {

    /**
     * Replaced in every startServer, so no server state carries from one test to the next.
     */
    GameServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        server = new GameServer();
        int port = server.start();
        // The proxy properties must be set before any app code opens a connection;
        // HttpURLConnection reads them per request, which sends every request to the local server
        // whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        HeadquartersTest.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        HeadquartersTest.resetStatics();
    }

    /**
     * The file is named after the package; the first test shows Preferences reads its initial
     * choices from this file and writes them back on confirm.
     */
    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Each option label shows its state only through its text colour, so the tests compare this
     * value against the selected and unselected colours.
     */
    static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void showsStoredSettingsAndSavesChanges() {
        // Worked mapping, read off the assertions below: PREF_UNIT 1 shows metric, PREF_WIND 2
        // barbs, PREF_HAPTIC 2 off, PREF_FRIENDS 2 no, PREF_FOLLOWING 1 yes, PREF_UPDATE_WIND 1
        // yes, and the absent PREF_UPDATE_BOAT shows no.
        prefs().edit().putInt("PREF_UNIT", 1).putInt("PREF_WIND", 2).putInt("PREF_HAPTIC", 2)
                .putInt("PREF_FRIENDS", 2).putInt("PREF_FOLLOWING", 1).putInt("PREF_UPDATE_WIND", 1).commit();
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        // Colour of the selected label and of its unselected partner.
        int on = 0xFFFFFFFF, off = 0xFF9E9E9E;
        assertEquals(on, color(p, R.id.preferences_unit_metric_text));
        assertEquals(off, color(p, R.id.preferences_unit_nautical_text));
        assertEquals(on, color(p, R.id.preferences_wind_barbs_text));
        assertEquals(on, color(p, R.id.preferences_haptic_off_text));
        assertEquals(on, color(p, R.id.preferences_visibility_friends_no_text));
        assertEquals(on, color(p, R.id.preferences_visibility_followed_yes_text));
        assertEquals(on, color(p, R.id.preferences_weather_notifications_yes_text));
        assertEquals(on, color(p, R.id.preferences_boat_notifications_no_text));

        // Each click picks the opposite option; the label colours change at once, before confirm,
        // as the next two checks show.
        click(p, R.id.preferences_unit_nautical);
        click(p, R.id.preferences_wind_arrows);
        click(p, R.id.preferences_haptic_on);
        click(p, R.id.preferences_visibility_friends_yes);
        click(p, R.id.preferences_visibility_followed_no);
        click(p, R.id.preferences_weather_notifications_no);
        click(p, R.id.preferences_boat_notifications_yes);
        assertEquals(on, color(p, R.id.preferences_unit_nautical_text));
        assertEquals(off, color(p, R.id.preferences_unit_metric_text));
        // Confirm writes all seven keys: nautical is stored as 0, arrows as 1, haptic on as 1,
        // friends yes as 1, followed no as 2, weather off as 0 and boat notifications on as 1.
        click(p, R.id.preferences_confirm);

        SharedPreferences s = prefs();
        assertEquals(0, s.getInt("PREF_UNIT", -1));
        assertEquals(1, s.getInt("PREF_WIND", -1));
        assertEquals(1, s.getInt("PREF_HAPTIC", -1));
        assertEquals(1, s.getInt("PREF_FRIENDS", -1));
        assertEquals(2, s.getInt("PREF_FOLLOWING", -1));
        assertEquals(0, s.getInt("PREF_UPDATE_WIND", -1));
        assertEquals(1, s.getInt("PREF_UPDATE_BOAT", -1));
        // The static getters return the new values straight after confirm, without any reread of
        // the stored file.
        assertEquals("nm", Preferences.getDistanceUnitLabel());
        assertEquals(Preferences.WIND_ARROWS_STYLE, Preferences.getWindStyle());
        assertEquals(0x39, Preferences.getVisibilityMask());              // 0x38 | friends bit 0, followed hidden
        // Confirm finishes the screen with this result code; the cache-clearing path below returns
        // a different one.
        assertEquals(3000002, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
    }

    @Test
    public void cancelKeepsSettingsAndTheMenuClearsTheCacheOrOpensHelp() throws Exception {
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        // Metric is picked but never confirmed, so cancel must leave both the static value and the
        // stored key untouched.
        click(p, R.id.preferences_unit_metric);
        click(p, R.id.preferences_cancel);
        assertTrue(p.isFinishing());
        assertEquals(Preferences.UNIT_NAUTICAL, Preferences.unitSetting);
        assertEquals(Preferences.UNIT_NAUTICAL, prefs().getInt("PREF_UNIT", -1));   // the default, stored at the start

        Preferences q = Robolectric.buildActivity(Preferences.class).setup().get();
        // The help menu item opens HelpFile at the page given by the PAGE extra.
        shadowOf(q).clickMenuItem(R.id.menu_help);
        Intent help = shadowOf(q).getNextStartedActivity();
        assertEquals(PKG + "HelpFile", help.getComponent().getClassName());
        assertEquals(8, help.getIntExtra("PAGE", -1));

        // The images cache lives under Android/data/<package>/images on external storage, which
        // must be mounted for the app to use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/images/x.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        shadowOf(q).clickMenuItem(R.id.menu_format);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This will clear all cached"));
        // Only the dialog's positive button clears the cache; idling the main looper then runs
        // anything the click queued before the file is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        MapPiece piece = new MapPiece(5, 4);                            // the map still fetches and caches its pieces
        MediaStorage.loadMap(piece.getFileName(), piece);
        assertEquals(MapPiece.STATE_LOADED, piece.getState());
        // The piece lands in a map folder beside images under the same app data folder, so the
        // tree is usable again after clearing.
        assertTrue(new File(cached.getParentFile().getParentFile(), "map/map_f4.ug3").exists());
        // The clear path finishes with its own result code and closes the screen.
        assertEquals(3000001, shadowOf(q).getResultCode());
        assertTrue(q.isFinishing());
    }

    @Test
    public void unitConversionsAndLabels() {
        // Distances are in metres: 1852 m is one nautical mile. Speeds come in hundredths of a
        // knot: 1250 gives 12.5 kts.
        assertEquals(1.0f, Preferences.convertDistance(1852f), 0.001f);
        assertEquals(12.5f, Preferences.convertSpeed(1250f), 0.001f);
        assertEquals("nm", Preferences.getDistanceUnitLabel());
        assertEquals("kts", Preferences.getSpeedUnitLabel());
        // Metric multiplies the same values by 1.852: 1 nm becomes 1.852 km and 12.5 kts becomes
        // 23.15 km/h.
        Preferences.unitSetting = Preferences.UNIT_METRIC;
        assertEquals(1.852f, Preferences.convertDistance(1852f), 0.001f);
        assertEquals(23.15f, Preferences.convertSpeed(1250f), 0.001f);
        assertEquals("km", Preferences.getDistanceUnitLabel());
        assertEquals("km/h", Preferences.getSpeedUnitLabel());
        // With both hidden the mask is 0x38; the confirm test got 0x39 because friends were
        // visible, which adds the low bit.
        Preferences.friendsSetting = Preferences.FRIENDS_HIDDEN;
        Preferences.followedSetting = Preferences.FOLLOWED_HIDDEN;
        assertEquals(0x38, Preferences.getVisibilityMask());
    }

    @Test
    public void helpStepsThroughPagesWithPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // pictures are cached on the card
        // Creates the cache folders on the mounted card so fetched pictures can be written there.
        MediaStorage.ensureDirectories();
        Intent open = new Intent(app, HelpFile.class).putExtra("PAGE", 3);
        // Page 3 is Headquarters; its neighbours' titles appear on the next and previous labels.
        HelpFile help = Robolectric.buildActivity(HelpFile.class, open).setup().get();
        LinearLayout content = help.findViewById(R.id.helpfile_content);
        assertEquals("Headquarters", text(help, R.id.helpfile_currentpage_text));
        assertEquals("Map Overview", text(help, R.id.helpfile_next_label));
        assertEquals("Logging In", text(help, R.id.helpfile_previous_label));
        View picture = content.findViewById(R.id.helpfile_image);
        // The picture is set on the view after loading completes, so the test polls until a
        // background appears.
        waitFor(() -> picture.getBackground() != null);
        assertTrue(picture.getBackground() instanceof BitmapDrawable);

        server.stop();                                                   // no picture host: the error drawable
        click(help, R.id.helpfile_next);
        assertEquals("Map Overview", text(help, R.id.helpfile_currentpage_text));
        View missing = content.findViewById(R.id.helpfile_image);
        waitFor(() -> missing.getBackground() != null);
        Bitmap error = ((BitmapDrawable) help.getResources().getDrawable(R.drawable.error)).getBitmap();
        // The failed fetch uses the very Bitmap of the error drawable, so assertSame holds.
        assertSame(error, ((BitmapDrawable) missing.getBackground()).getBitmap());

        // The server is stopped now, so a real 480 by 243 picture here can only come from the card
        // copy written on the first visit.
        click(help, R.id.helpfile_previous);
        assertEquals("Headquarters", text(help, R.id.helpfile_currentpage_text));
        View cached = content.findViewById(R.id.helpfile_image);         // read back from the card
        waitFor(() -> cached.getBackground() != null);
        Bitmap loaded = ((BitmapDrawable) cached.getBackground()).getBitmap();
        assertEquals(480 * 243, loaded.getWidth() * loaded.getHeight());
        click(help, R.id.helpfile_index);
        assertEquals("Index", text(help, R.id.helpfile_currentpage_text));
        // At the index, the first page, previous is hidden; at About, the last page, next is
        // hidden.
        assertEquals(View.INVISIBLE, help.findViewById(R.id.helpfile_previous).getVisibility());
        // Child 9 is the last topic, so tapping it jumps to the last page.
        assertEquals(10, content.getChildCount());                      // header and nine topics
        content.getChildAt(9).performClick();
        assertEquals("About", text(help, R.id.helpfile_currentpage_text));
        assertEquals(View.INVISIBLE, help.findViewById(R.id.helpfile_next).getVisibility());
        // Both helpers clamp at the ends: next from 9 stays 9 and previous from 0 stays 0.
        assertEquals(9, HelpFile.nextPage(9));
        assertEquals(0, HelpFile.previousPage(0));
    }

    @Test
    public void updateServiceFromPreferencesNotifiesAGroundedBoat() throws Exception {
        login("mate", "anchor77");
        HeadquartersTest.openHeadquarters(null);
        // The server seeds no grounded boat, so mate's boats in leg_3 are grounded here before the
        // service looks.
        ground("mate", "leg_3");
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        // Turning boat notifications on and confirming starts the update service; the test
        // resolves the started intent to check it names UpdateService.
        click(p, R.id.preferences_boat_notifications_yes);
        click(p, R.id.preferences_confirm);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);

        Object world = field(server, "world");                           // the server answers nothing for now
        // A helper thread holds the monitor of the server's world object, the same lock ground
        // takes, until release counts down or five seconds pass; held.await makes sure the lock is
        // taken before the service is created.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (world) {
                held.countDown();
                try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            }
        }).start();
        held.await();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create();
        assertEquals("Notifications activated", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // create returns with the activation toast shown while the server is held and no
        // notification posted, so the first update pass runs off the main thread.
        assertEquals("the pass waits off the main thread", 0, shadowOf(manager).size());
        release.countDown();
        waitFor(() -> shadowOf(manager).size() > 0);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The ticker text names the boat and the race title.
        assertEquals("Boat grounded! Salty Dog in race Leg 3: The Northern Cape", posted.get(0).tickerText.toString());
        // Tapping the notification opens Map on the grounded race and its first boat.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(PKG + "Map", tap.getComponent().getClassName());
        assertEquals("leg_3", tap.getStringExtra("RACE_ID"));
        assertEquals(race("leg_3").getBoatList().getBoats().get(0).getId(), tap.getStringExtra("BOAT_ID"));

        // Turning boat notifications off and confirming stops the service; Robolectric does not
        // destroy it on stop, so destroy is called to see the farewell toast.
        Preferences q = Robolectric.buildActivity(Preferences.class).setup().get();
        click(q, R.id.preferences_boat_notifications_no);
        click(q, R.id.preferences_confirm);
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(UpdateService.class.getName(), app.getPackageManager().resolveService(stop, 0).serviceInfo.name);
        service.destroy();
        assertEquals("Notifications disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateServiceFromPreferencesNotifiesNewWindData() throws Exception {
        login("skipper", "sail2012");
        HeadquartersTest.openHeadquarters(null);
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        click(p, R.id.preferences_weather_notifications_yes);
        // Both checks are on, but no boat is grounded here, so only a wind notice can appear.
        click(p, R.id.preferences_boat_notifications_yes);              // both checks, and three races
        click(p, R.id.preferences_confirm);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create();
        // runUpdate is private, so it is called by reflection rather than by waiting for the
        // timer.
        Method pass = UpdateService.class.getDeclaredMethod("runUpdate");  // the timer's 20-minute pass, run now
        pass.setAccessible(true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        pass.invoke(service.get());                                      // no new run since the first pass
        assertEquals(0, shadowOf(manager).size());
        // A newly published forecast is what the next pass detects; it posts exactly one notice,
        // and tapping it opens Headquarters.
        server.publishForecast();
        pass.invoke(service.get());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New wind data has come available", posted.get(0).tickerText.toString());
        assertEquals(PKG + "Headquarters", shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        service.destroy();
    }

    /** The stand-in seeds no grounded boat: set a player's boats in a race to status 2 (grounded). */
    void ground(String user, String raceId) throws Exception {
        // Holding the world's lock keeps the edits from interleaving with request threads that
        // take the same lock.
        Object world = field(server, "world");
        synchronized (world) {
            for (Object r : (List<?>) field(world, "races")) {
                // Only boats of the named race are considered; races with other ids are skipped.
                if (!raceId.equals(field(r, "id"))) continue;
                for (Object b : (List<?>) field(r, "boats")) {
                    Object owner = field(b, "owner");
                    // Boats without an owner are skipped, as are boats of other users.
                    if (owner != null && user.equals(field(owner, "username"))) {
                        // status is a byte field, so it is written with setByte; a boxed set would
                        // not fit the byte type.
                        Field status = b.getClass().getDeclaredField("status");
                        status.setAccessible(true);
                        status.setByte(b, (byte) 2);
                    }
                }
            }
        }
    }

    /**
     * Finds only fields declared on the object's own class, not inherited ones; an absent name
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Hosts the status dialog under id 2, as the map does. */
    public static class StatusHost extends Activity implements ContextProvider {
        /**
         * Handler() binds to the looper of the thread that creates the activity, which under
         * Robolectric is the main looper.
         */
        final Handler handler = new Handler();
        Boat boat;
        public Handler getHandler() { return handler; }
        public Context getContext() { return this; }
        /**
         * Activity keeps the dialog it builds for an id, so boat must be set before the first
         * showDialog(2).
         */
        @Override protected Dialog onCreateDialog(int id) {
            StatusUpdateDialog dialog = new StatusUpdateDialog(this);
            dialog.setupStatusUpdate(this, boat);
            return dialog;
        }
    }

    @Test
    public void statusDialogShowsCrewRankAndDistanceAndContinueCloses() {
        login("skipper", "sail2012");
        StatusHost host = Robolectric.buildActivity(StatusHost.class).setup().get();
        RaceServerApi api = new RaceServerApi();
        // The boat list must load first so the race exists; selecting its first boat and fetching
        // race data then fills the rank, distance and crew the dialog shows.
        assertTrue(api.fetchBoatList(host, RaceList.getInstance()));
        Race race = race("leg_2");
        Boat boat = race.getBoatList().getBoats().get(0);
        race.selectBoat(boat.getId());
        assertTrue(api.fetchRaceData(host, race, boat));
        host.boat = boat;

        host.showDialog(2);
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("75% - Speed 90%", ((TextView) dialog.findViewById(R.id.update_dialog_crew_energy)).getText().toString());
        assertEquals(String.valueOf(boat.getRank()), ((TextView) dialog.findViewById(R.id.update_dialog_current_rank)).getText().toString());
        // The distance label uses the same conversion plus the nautical unit label, the default
        // after resetStatics.
        assertEquals(Preferences.convertDistance(boat.getDistanceToFinish()) + " nm",
                ((TextView) dialog.findViewById(R.id.update_dialog_dtf)).getText().toString());
        // Continue dismisses the dialog, so it is no longer showing.
        dialog.findViewById(R.id.update_dialog_button_continue).performClick();
        assertFalse(dialog.isShowing());
    }
}
