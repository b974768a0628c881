/*
 * Keeps the current login in static fields (a secret, a user id and the time of last activity) and
 * stores a saved username/password or a Facebook token in the app's SharedPreferences. isValid
 * needs both fields set and activity within SESSION_TIMEOUT_MS. setSecret, setInfo and touch
 * restart that clock. Saving one kind of credential stores null for the other.
 */
package com.zenmevik.android.vorg20112012.server;

import android.content.Context;
import android.content.SharedPreferences;

public final class Session {

    // Not logged in
    public static final int LOGIN_NONE = 0;

    // Logged in through username/password
    public static final int LOGIN_PASSWORD = 1;

    // Logged in through Facebook
    public static final int LOGIN_FACEBOOK = 2;

    private static final String TAG = "Session";

    // This key identifies the session
    private static String secret;

    private static String userId;

    /**
     * 3,000,000 ms, that is 50 minutes without a call to setSecret, setInfo or touch.
     */
    public static final long SESSION_TIMEOUT_MS = 3000000L;

    private static long lastActivity;

    private static void setLastActivity(long activity) {
        lastActivity = activity;
    }

    public static final void logout(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.zenmevik.android.vorg20112012", Context.MODE_PRIVATE).edit();

        editor.remove("username");
        editor.remove("password");
        editor.remove("fb_token");
        // Passing nulls makes isValid false from now on.
        setInfo(null, null);
        editor.commit();
    }

    public static void saveFacebookToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("fb_token", token);
        prefsEditor.commit();
        // The nested call passes null credentials, so it does not call back here and the pair of
        // calls ends after one step.
        if (token != null)
            // Logged in through Facebook? Remove saved username / password
            saveCredentials(context, null, null);
    }

    public static void saveCredentials(Context context, String username, String password) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("username", username);
        prefsEditor.putString("password", password);
        prefsEditor.commit();
        // The nested call passes a null token, so it stops without calling saveCredentials again.
        if (username != null && password != null)
            // Updated and logged in? Remove saved Facebook token
            saveFacebookToken(context, null);
    }

    public static final void setSecret(String secret) {
        // String.valueOf turns a null argument into the text "null", so this call always leaves
        // secret non-null. userId is left as it was.
        Session.secret = String.valueOf(secret);
        setLastActivity(System.currentTimeMillis());
    }


    public static final void setInfo(String secret, String userId) {
        // null is kept as null so that a cleared session is no longer valid
        Session.secret = secret;
        Session.userId = userId;
        setLastActivity(System.currentTimeMillis());
    }

    public static final boolean isValid() {
        // Example: a last activity at 1,000,000 ms stays valid up to 3,999,999 ms and fails from
        // 4,000,000 ms on.
        return secret != null && userId != null && (System.currentTimeMillis() - getLastActivity()) < SESSION_TIMEOUT_MS;
    }

    public static String getSecret() {
        // Returns the text "null" when no secret is set, so callers cannot test the result against
        // null.
        return String.valueOf(secret);
    }

    public static String getUsername(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // An absent key gives the empty string, not null.
        return prefs.getString("username", "");
    }

    public static final String getUserId() {
        return String.valueOf(userId);
    }

    public static String getPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("password", "");
    }

    public static final long getLastActivity() {
        return lastActivity;
    }

    public static String getFacebookToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return prefs.getString("fb_token", "");
    }

    /**
     * Find out how we're trying to log in.
     */
    private static int getLoginType(Context context) {
        // A stored username with a password wins over a token. All three are read with null
        // defaults, so an absent key counts as not set.
        SharedPreferences sprefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String username = sprefs.getString("username", null);
        String password = sprefs.getString("password", null);
        if (username != null && password != null) {
            return LOGIN_PASSWORD;
        } else {
            String token = sprefs.getString("fb_token", null);
            if (token != null) {
                return LOGIN_FACEBOOK;
            }
        }
        return LOGIN_NONE;
    }

    /**
     * Touch session to prevent expiration.
     */
    private static final void touch() {
        setLastActivity(System.currentTimeMillis());
    }
}
