package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes NOTIFY_OFF to updateBoatNotifyView. PreferencesBoatNotifyOnListener passes NOTIFY_ON
 * instead.
 */
final class PreferencesBoatNotifyOffListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesBoatNotifyOffListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The view is ignored, and only the constant NOTIFY_OFF reaches Preferences.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateBoatNotifyView(Preferences.NOTIFY_OFF);
    }
}
