/*
 * Integer codes and string keys shared across the app. Each family of codes starts at a different
 * multiple of a million, so codes from different families never take the same value.
 */
package com.zenmevik.android.vorg20112012.constants;

public final class AppConstants {

    public static final int REQUEST_CODE_1 = 1000001;
    public static final int REQUEST_CODE_2 = 1000002;
    public static final int REQUEST_CODE_3 = 1000003;
    public static final int REQUEST_CODE_4 = 1000004;

    public static final int REQUEST_CODE_SHOP = 2000001;

    public static final int RESULT_CACHE_CLEARED = 3000001;
    public static final int RESULT_PREFERENCES_SAVED = 3000002;

    /**
     * Dialog ids have their own 4000000 block, so they stay apart from the request and result
     * codes above.
     */
    public static final int DIALOG_NO_MEMORY_CARD = 4000001;
    public static final int DIALOG_LOGIN_FAILED = 4000002;
    public static final int DIALOG_UNEXPECTED_ERROR = 4000003;

    public static final int REQUEST_CODE_11 = 5000001;
    /**
     * REQUEST_CODE_12 is set equal to REQUEST_CODE_11 (5000001), so any check by value matches
     * both of them.
     */
    public static final int REQUEST_CODE_12 = REQUEST_CODE_11;

    /**
     * MercatorMath's edge functions take these edge codes, so changing these values changes what
     * their callers receive.
     */
    public static final int EDGE_WEST = 6000001;
    public static final int EDGE_EAST = 6000002;
    public static final int EDGE_NORTH = 6000003;
    public static final int EDGE_SOUTH = 6000004;

    /**
     * This app secret id.
     */
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Hold data related constants.
     */
    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";
    public static final String FB_TOKEN_KEY = "fb_token";

    public static final String STATE_KEY = "state";

    public static final String SELECTED_RACE_KEY = "selected_race";
    public static final String SELECTED_BOAT_KEY = "selected_boat";

    public static final String ACTIVITY_REQUEST_KEY = "activity_request";

    public static final String[] REQUESTED_PERMISSIONS = new String[]{"offline_access", "email"};
}
