package com.zenmevik.android.vorg20112012.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.zenmevik.android.vorg20112012.Headquarters;
import com.zenmevik.android.vorg20112012.Map;
import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.constants.TimeConstants;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.BoatList;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;
import com.zenmevik.android.vorg20112012.server.Session;

import java.util.Timer;

/**
 * <p>Background service used to periodically poll the server for updates.</p>
 */
public class UpdateService extends Service implements ContextProvider {
    /** Log tag to use. */
    private static final String TAG = "UpdateService";

    /** Last seen wind value; a higher one triggers a notification. */
    private int lastWindValue;
    
    /** Indicates whether or not we're logged in to the server yet. */
    private boolean loggedIn = false;

    /** Update timer, used to schedule polling. */
    private Timer updateTimer = new Timer();

    /** Wind notification ID. */
    private static final int WIND_NOTIFICATION_ID = -1;

    /** Handler handed out to callers. */
    private Handler handler = new Handler();
    
    /** Manager used to send notifications. */
    private NotificationManager notificationManager;

    /**
     * Update interval: 20 minutes, in milliseconds. This is the rate at
     * which the service wakes up to check if updates (of any type)
     * should be performed.
     */
    private long updateIntervalMs = TimeConstants.TWENTY_MINUTES_MILLIS;
    
    /** Binder. */
    private final IBinder binder = new UpdateServiceBinder(this);
    
    /**
     * <p>Start routine for service. Sets up the service to check for
     * updates at regular intervals.</p>
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        /* Store a reference to the notification manager. */
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        
        /* Schedule updates. */
        updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0,
                updateIntervalMs);
        
        Toast.makeText(this, "Notifications activated", Toast.LENGTH_SHORT)
                .show();
        
        // This first pass runs on the timer's thread, off the main thread, in addition to the
        // timer task scheduled above with no delay.
        updateTimer.schedule(new UpdateTimerTask(this), 0);
    }

    /**
     * <p>Stop routine for service. Cleans up by removing any regular
     * checks. Also cancels pending notifications.</p>
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        /* Cancel the outstanding notifications. */
        notificationManager.cancelAll();
        
        // Cancels the timer and calls stopSelf. A cancelled Timer rejects further scheduling with
        // IllegalStateException, so scheduleUpdates cannot restart polling on this instance.
        stopUpdates();
        
        Toast.makeText(this, "Notifications disabled", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * <p>Request to perform onStart. Default action is used.</p>
     * 
     * @param intent The intent invoking the start action.
     * @param startId A unique handle that can be used to identify
     *          the start action.
     * 
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * <p>Request to perform onUnbind. Default action is used.</p>
     * 
     * @param intent The intent initiating unbind.
     * 
     * @see android.app.Service#onUnbind(android.content.Intent)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * <p>Request to perform finalize. Default action is used.</p>
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * <p>Returns the binder for this service. This method is called
     * when an activity makes an attempt at binding to this service.</p>
     * 
     * @param intent The intent initiating the binding.
     * 
     * @return The class used for interaction by remotely bound components.
     */
    @Override
    public IBinder onBind(Intent intent) {
        /* Return an object allowing remote communication. */
        return binder;
    }
    
    /**
     * The handler is created during field initialization, so it posts to the looper of the thread
     * that constructed the service.
     */
    @Override
    public final Handler getHandler() {
        return handler;
    }

    /**
     * The service itself serves as the Context for ContextProvider callers.
     */
    @Override
    public final Context getContext() {
        return this;
    }

    /**
     * One polling pass. Logs in if needed; if the session has expired, it clears loggedIn and
     * skips this pass, so the next pass logs in again.
     */
    final void runUpdate() {
        if (!loggedIn) {
            loggedIn = ensureLoggedIn();
            if (!loggedIn)
                return;
        }
        if (!Session.isValid()) {
            loggedIn = false;
            return;
        }
        SharedPreferences prefs = getSharedPreferences(getPackageName(),
                MODE_PRIVATE);
        
        // A missing preference reads as -1 and becomes 0. Only the value 1 enables grounding
        // checks, and the same holds for wind checks below.
        int boatUpdateMode = prefs.getInt("PREF_UPDATE_BOAT", -1);
        boatUpdateMode = boatUpdateMode == -1 ? 0 : boatUpdateMode;
        
        int windUpdateMode = prefs.getInt("PREF_UPDATE_WIND", -1);
        windUpdateMode = windUpdateMode == -1 ? 0 : windUpdateMode;
        
        /* 
         * Check grounding state.
         */
        if (boatUpdateMode == 1) {
            /* Get local copy of race info. */
            RaceList races = RaceList.getInstance();
            
            /* Iterate over all races; only the last one is checked. */
            int nid = 0;
            // Only the last race in the list is processed. indexOf returns the first equal
            // element, so if the last race equals an earlier entry, no race matches.
            for (Race raceInfo : races.getRaces()) {
                nid++;
                if (races.getRaces().indexOf(raceInfo) ==
                        races.getRaces().size() - 1) {
                    /* Normalize the race. */
                    raceInfo = races.findRace(raceInfo.getId());
                    
                    /* Iterate over all boats. */
                    BoatList boatInfo = raceInfo.getBoatList();
                    for (Boat current : boatInfo.getBoats()) {
                        /* Normalize boat and check its status. */
                        current = boatInfo.findBoat(current.getId());
                        (new RaceServerApi()).fetchMyRaceData(this, raceInfo, current);
                        
                        /* Status 2: the boat is grounded (as Map and Boat read it). */
                        if (current.hasStatus(2)) {
                            /* Display a grounding notification. */
                            String msg = "Boat grounded! " + current.getName() +
                                    " in race " + raceInfo.getName();
                            String raceId = raceInfo.getId(), boatId = current.getId();
                            
                            // Uses the deprecated Notification constructor and setLatestEventInfo.
                            Notification notification = new Notification(
                                    R.drawable.icon,
                                    msg, System.currentTimeMillis());
                            /* Show the new LED for a specific duration. */
                            notification.ledARGB = 0xFF00FFFF;
                            // The LED blinks 50 ms on and 300 ms off. The timing only takes effect
                            // together with FLAG_SHOW_LIGHTS.
                            notification.ledOnMS = 50;
                            notification.ledOffMS = 300;
                            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                            /* Automatically cancel the grounding notification. */
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;

                            // Tapping opens Map, with the race and boat IDs passed as extras.
                            Intent notifyIntent = new Intent(this, Map.class);
                            notifyIntent.putExtra("RACE_ID", raceId);
                            notifyIntent.putExtra("BOAT_ID", boatId);

                            // Each boat has its own ID, used as the request code too, so every
                            // grounding notification keeps its own PendingIntent and extras.
                            int id = nid + boatInfo.getBoats().indexOf(current);
                            PendingIntent contentIntent =
                                    PendingIntent.getActivity(this, id,
                                            notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            notification.setLatestEventInfo(this,
                                    getText(R.string.update_service_label),
                                    msg, contentIntent);

                            // nid equals the number of races by the time the last race is reached,
                            // and the boat's place in the race is added to it. A later pass
                            // replaces the same boat's notification. The ID is at least 1, so it
                            // never collides with WIND_NOTIFICATION_ID.
                            notificationManager.notify(id,
                                    notification);
                        }
                    }
                }
            }
        }
        
        /*
         * Launch wind update.
         */
        if (windUpdateMode == 1) {
            /* Get local copy of race info. */
            RaceList races = RaceList.getInstance();
            
            /* Pick the first race. */
            Race raceInfo = null;
            // The boat loop above refreshes only the last race, so the first race is taken as it
            // stands only when the list holds a single race; otherwise its first boat is
            // refreshed below.
            if (boatUpdateMode == 1 && races.getRaces().size() == 1) {
                /* Boats were already updated above. */
                for (Race current : races.getRaces()) {
                    raceInfo = races.findRace(current.getId());
                    break;
                }
            } else {
                // Refreshes only the first boat of the first race. If that race has no boats,
                // raceInfo stays null and the wind check is skipped, even when later races have
                // boats.
                RaceServerApi rpc = new RaceServerApi();
                
                for (Race current : races.getRaces()) {
                    /*
                     * Update the first boat of the first race.
                     */
                    BoatList boatInfo = races.findRace(current.getId()).getBoatList();
                    
                    for (Boat currentBoat : boatInfo.getBoats()) {
                        raceInfo = races.findRace(current.getId());
                        rpc.fetchMyRaceData(this, raceInfo, boatInfo.findBoat(currentBoat.getId()));
                        break;
                    }
                    break;
                }
            }
            
            /*
             * If newer wind data is available, fire a notification.
             */
            if (raceInfo != null) {
                int windValue = raceInfo.getWindValue();
                // lastWindValue starts at 0, so the first value seen only primes it. A
                // notification needs a value strictly higher than a positive previous one.
                if (lastWindValue > 0 && lastWindValue < windValue) {
                    /* Display a notification alluding to a change in wind. */
                    String msg = "New wind data has come available";
                    
                    /* Create a notification that also fires the
                     * notification LEDs. */
                    Notification notification = new Notification(
                            R.drawable.icon,
                            msg, System.currentTimeMillis());
                    /* Show the new LED for a specific duration. */
                    notification.ledARGB = 0xFF00FFFF;
                    notification.ledOnMS = 50;
                    notification.ledOffMS = 300;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    /* Automatically cancel the wind change notification. */
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    // Tapping opens Headquarters. The fixed WIND_NOTIFICATION_ID makes each new
                    // wind notification replace the previous one.
                    Intent notifyIntent = new Intent(this, Headquarters.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            this, 0, notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    notification.setLatestEventInfo(this,
                            getText(R.string.update_service_label),
                            msg, contentIntent);
                    /* Send the notification. */
                    notificationManager.notify(WIND_NOTIFICATION_ID,
                            notification);
                }
                
                // Stored even when the value dropped, so a later rise back triggers a notification
                // again. The value lives only in this instance and is lost when the service is
                // recreated.
                lastWindValue = windValue;
            }
        }
    }

    /**
     * <p>Sets up regular checks for server updates.</p>
     */
    private void scheduleUpdates() {
        /* Run the update task now, then at every update interval. */
        updateTimer.scheduleAtFixedRate(new UpdateTimerTask(this), 0,
                updateIntervalMs);
    }

    /**
     * Stop polling for updates. This cuts off the timer loop.
     */
    private void stopUpdates() {
        /* Cancel reruns. */
        if (updateTimer != null)
            updateTimer.cancel();
        
        /*
         * Since the timer is stopped, stopping the service
         * is the next logical step.
         */
        stopSelf();
    }

    /**
     * Returns true when a session exists or login succeeds. If no username is stored, or login
     * returns status 2, polling stops for good on this instance. Status 3 only fails this attempt,
     * and any other status counts as success.
     */
    private final boolean ensureLoggedIn() {
        boolean output;
        if (Session.isValid())
            output = true;
        else {
            /*
             * Read preferences into a temporary object
             * for later reference.
             */
            SharedPreferences prefs = getSharedPreferences(getPackageName(),
                    MODE_PRIVATE);
            
            /*
             * Only attempt to log in if the username has
             * previously been initialized.
             */
            if (prefs.contains("username")) {
                AuthState authState;
                
                RaceServerApi rpc = new RaceServerApi();
                
                // A missing password is sent as the default "error".
                authState = RaceServerApi.login(prefs.getString("username", "error"),
                        prefs.getString("password", "error"),
                        RaceServerApi.REQUEST_ATTEMPTS);
                
                /*
                 * Status 3: unable to connect, abort. Status 2: the
                 * authentication failed, shut off the service.
                 * 
                 * Otherwise set the session values and perform a
                 * race list update.
                 */
                if (authState.getState() == AuthState.STATE_NO_ANSWER)
                    output = false;
                else if (authState.getState() == AuthState.STATE_REFUSED) {
                    // stopUpdates stops the service, but control still returns here and then to
                    // runUpdate, which skips the pass.
                    stopUpdates();
                    
                    output = false;
                } else {
                    // The session is stored before the race list update runs.
                    Session.setInfo(authState.getSecret(), authState.getUserId());
                    
                    /*
                     * Launch an update for the user's
                     * entire list of races.
                     */
                    rpc.fetchBoatList(this, RaceList.getInstance());

                    output = true;
                }
            } else {
                // Without a stored username there is nothing to log in with, so polling stops.
                stopUpdates();
                output = false;
            }
        }
        return output;
    }
    
    /**
     * Grounding notification for one boat. raceId is sent as RACE_ID and boatId as BOAT_ID, and a
     * repeated id replaces the earlier notification.
     */
    private void showBoatNotification(int id,String msg,String raceId,String boatId){
        Notification notification = new Notification(R.drawable.icon,
                msg, System.currentTimeMillis());
        /* Show the new LED for a specific duration. */
        notification.ledARGB = 0xFF00FFFF;
        notification.ledOnMS = 50;
        notification.ledOffMS = 300;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        /* Open the map with the race and boat in question. */
        Intent notifyIntent = new Intent(this, Map.class);
        notifyIntent.putExtra("RACE_ID", raceId);
        notifyIntent.putExtra("BOAT_ID", boatId);
        
        // Every notification that opens Map shares this PendingIntent, so its extras reflect the
        // latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.setLatestEventInfo(this, 
                getText(R.string.update_service_label),
                msg, contentIntent);
        
        notificationManager.notify(id, notification);
    }
    
    /**
     * Uses the fixed WIND_NOTIFICATION_ID, so each call replaces the previous wind notification.
     */
    private void showWindNotification() {
        /* Display a notification alluding to a change in wind. */
        String msg = "New wind data has come available";
        
        /* Create a notification that also fires the
         * notification LEDs. */
        Notification notification = new Notification(R.drawable.icon,
                msg, System.currentTimeMillis());
        /* Show the new LED for a specific duration. */
        notification.ledARGB = 0xFF00FFFF;
        notification.ledOnMS = 50;
        notification.ledOffMS = 300;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        /* Automatically cancel the wind change notification. */
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent notifyIntent = new Intent(this, Headquarters.class);
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(this,
                getText(R.string.update_service_label),
                msg, contentIntent);
        /* Send the notification. */
        notificationManager.notify(WIND_NOTIFICATION_ID,
                notification);
    }

    /**
     * <p>Check the first race for newer wind data and notify if found.</p>
     * 
     * @param boatUpdateMode 1 if boats are updated separately.
     */
    private void checkWindUpdate(int boatUpdateMode) {
        /* Get local copy of race info. */
        RaceList races = RaceList.getInstance();
        
        /* Pick the first race. */
        Race raceInfo = null;
        // With boat checks on, the first race is taken as stored, without refreshing any boat.
        if (boatUpdateMode == 1) {
            for (Race current : races.getRaces()) {
                raceInfo = races.findRace(current.getId());
                break;
            }
        } else {
            RaceServerApi rpc = new RaceServerApi();
            
            // Only the first boat of the first race is refreshed. A first race without boats
            // leaves raceInfo null.
            for (Race current : races.getRaces()) {
                /* Update the first boat of the first race. */
                BoatList boatInfo = races.findRace(current.getId()).getBoatList();
                
                for (Boat currentBoat : boatInfo.getBoats()) {
                    raceInfo = races.findRace(current.getId());
                    rpc.fetchMyRaceData(this, raceInfo, boatInfo.findBoat(currentBoat.getId()));
                    break;
                }
                break;
            }
        }
        
        if (raceInfo != null) {
            int windValue = raceInfo.getWindValue();
            // Notifies only on a strict rise from a positive previous value; the first value seen
            // only primes lastWindValue.
            if (lastWindValue > 0 && lastWindValue < windValue) {
                showWindNotification();
            }
            
            lastWindValue = windValue;
        }
    }
    
    /**
     * Same steps as runUpdate, but without the login and session checks.
     */
    private final void checkUpdates() {
        /*
         * Read preferences into a temporary object
         * for later reference.
         */
        SharedPreferences prefs = getSharedPreferences(getPackageName(),
                MODE_PRIVATE);
        
        // A missing preference reads as -1 and becomes 0; only the value 1 enables a check.
        int boatUpdateMode = prefs.getInt("PREF_UPDATE_BOAT", -1);
        boatUpdateMode = boatUpdateMode == -1 ? 0 : boatUpdateMode;
        
        int windUpdateMode = prefs.getInt("PREF_UPDATE_WIND", -1);
        windUpdateMode = windUpdateMode == -1 ? 0 : windUpdateMode;
        
        /* 
         * Check grounding state.
         */
        if (boatUpdateMode == 1) {
            /* Get local copy of race info. */
            RaceList races = RaceList.getInstance();
            
            /* Iterate over all races; only the last one is checked. */
            int nid = 0;
            // Only the last race is processed, and all its grounding notifications share the ID
            // nid.
            for (Race raceInfo : races.getRaces()) {
                nid++;
                if (races.getRaces().indexOf(raceInfo) ==
                        races.getRaces().size() - 1) {
                    /* Normalize the race. */
                    raceInfo = races.findRace(raceInfo.getId());
                    
                    /* Iterate over all boats. */
                    BoatList boatInfo = raceInfo.getBoatList();
                    for (Boat current : boatInfo.getBoats()) {
                        /* Normalize boat and check its status. */
                        current = boatInfo.findBoat(current.getId());
                        (new RaceServerApi()).fetchMyRaceData(this, raceInfo, current);
                        
                        /* Status 2: the boat is grounded (as Map and Boat read it). */
                        if (current.hasStatus(2)) {
                            /* Display a grounding notification. */
                            String msg = "Boat grounded! " + current.getName() +
                                    " in race " + raceInfo.getName();
                            String raceId = raceInfo.getId(), boatId = current.getId();
                            
                            Notification notification = new Notification(
                                    R.drawable.icon,
                                    msg, System.currentTimeMillis());
                            /* Show the new LED for a specific duration. */
                            notification.ledARGB = 0xFF00FFFF;
                            notification.ledOnMS = 50;
                            notification.ledOffMS = 300;
                            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                            /* Automatically cancel the grounding notification. */
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;

                            Intent notifyIntent = new Intent(this, Map.class);
                            notifyIntent.putExtra("RACE_ID", raceId);
                            notifyIntent.putExtra("BOAT_ID", boatId);

                            // Shares one PendingIntent with every other Map notification, so the
                            // extras of the latest one win.
                            PendingIntent contentIntent =
                                    PendingIntent.getActivity(this, 0,
                                            notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            notification.setLatestEventInfo(this,
                                    getText(R.string.update_service_label),
                                    msg, contentIntent);

                            notificationManager.notify(nid,
                                    notification);
                        }
                    }
                }
            }
        }
        
        /*
         * Launch wind update.
         */
        if (windUpdateMode == 1) {
            /* Get local copy of race info. */
            RaceList races = RaceList.getInstance();
            
            /* Pick the first race. */
            Race raceInfo = null;
            // The first race is refreshed in the loop above only when the list holds a single
            // race.
            if (boatUpdateMode == 1) {
                /* Boats were already updated above. */
                for (Race current : races.getRaces()) {
                    raceInfo = races.findRace(current.getId());
                    break;
                }
            } else {
                RaceServerApi rpc = new RaceServerApi();
                
                // A first race without boats leaves raceInfo null and skips the wind check.
                for (Race current : races.getRaces()) {
                    /*
                     * Update the first boat of the first race.
                     */
                    BoatList boatInfo = races.findRace(current.getId()).getBoatList();
                    
                    for (Boat currentBoat : boatInfo.getBoats()) {
                        raceInfo = races.findRace(current.getId());
                        rpc.fetchMyRaceData(this, raceInfo, boatInfo.findBoat(currentBoat.getId()));
                        break;
                    }
                    break;
                }
            }
            
            /*
             * If newer wind data is available, fire a notification.
             */
            if (raceInfo != null) {
                int windValue = raceInfo.getWindValue();
                // The first value seen only primes lastWindValue.
                if (lastWindValue > 0 && lastWindValue < windValue) {
                    /* Display a notification alluding to a change in wind. */
                    String msg = "New wind data has come available";
                    
                    /* Create a notification that also fires the
                     * notification LEDs. */
                    Notification notification = new Notification(
                            R.drawable.icon,
                            msg, System.currentTimeMillis());
                    /* Show the new LED for a specific duration. */
                    notification.ledARGB = 0xFF00FFFF;
                    notification.ledOnMS = 50;
                    notification.ledOffMS = 300;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    /* Automatically cancel the wind change notification. */
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    Intent notifyIntent = new Intent(this, Headquarters.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            this, 0, notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    notification.setLatestEventInfo(this,
                            getText(R.string.update_service_label),
                            msg, contentIntent);
                    /* Send the notification. */
                    notificationManager.notify(WIND_NOTIFICATION_ID,
                            notification);
                }
                
                lastWindValue = windValue;
            }
        }
    }
    
    /**
     * Same grounding check as runUpdate: only the last race is processed, every boat in it is
     * refreshed, and all grounded boats share one notification ID.
     */
    private void notifyGroundedBoats() {
        /* Get local copy of race info. */
        RaceList races = RaceList.getInstance();
        
        /* Iterate over all races; only the last one is checked. */
        int nid = 0;
        // indexOf returns the first equal element, so a last race equal to an earlier entry is
        // never processed.
        for (Race raceInfo : races.getRaces()) {
            nid++;
            if (races.getRaces().indexOf(raceInfo) ==
                    races.getRaces().size() - 1) {
                /* Normalize the race. */
                raceInfo = races.findRace(raceInfo.getId());
                
                /* Iterate over all boats. */
                BoatList boatInfo = raceInfo.getBoatList();
                for (Boat current : boatInfo.getBoats()) {
                    /* Normalize boat and check its status. */
                    current = boatInfo.findBoat(current.getId());
                    (new RaceServerApi()).fetchMyRaceData(this, raceInfo, current);
                    
                    /* Status 2: the boat is grounded (as Map and Boat read it). */
                    if (current.hasStatus(2)) {
                        /* Display a grounding notification. */
                        String msg = "Boat grounded! " + current.getName() +
                                " in race " + raceInfo.getName();
                        String raceId = raceInfo.getId(), boatId = current.getId();
                        
                        Notification notification = new Notification(
                                R.drawable.icon,
                                msg, System.currentTimeMillis());
                        /* Show the new LED for a specific duration. */
                        notification.ledARGB = 0xFF00FFFF;
                        notification.ledOnMS = 50;
                        notification.ledOffMS = 300;
                        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                        /* Automatically cancel the grounding notification. */
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;

                        Intent notifyIntent = new Intent(this, Map.class);
                        notifyIntent.putExtra("RACE_ID", raceId);
                        notifyIntent.putExtra("BOAT_ID", boatId);

                        // Request code 0 with FLAG_UPDATE_CURRENT means a tap on an older
                        // notification opens the newest race and boat IDs.
                        PendingIntent contentIntent =
                                PendingIntent.getActivity(this, 0,
                                        notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        notification.setLatestEventInfo(this,
                                getText(R.string.update_service_label),
                                msg, contentIntent);

                        notificationManager.notify(nid,
                                notification);
                    }
                }
            }
        }
    }
}
