/*
 * Turns each click into one fixed call on the Preferences given at construction.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes NOTIFY_ON to updateBoatNotifyView. PreferencesBoatNotifyOffListener passes NOTIFY_OFF
 * instead.
 */
final class PreferencesBoatNotifyOnListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesBoatNotifyOnListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is not read, and a repeat click repeats the call.
        this.preferences.updateBoatNotifyView(Preferences.NOTIFY_ON);
    }
}
