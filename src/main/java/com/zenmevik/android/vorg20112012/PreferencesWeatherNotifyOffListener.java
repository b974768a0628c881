/*
 * Click handler that hands a single fixed constant to the Preferences supplied at construction,
 * whichever view was clicked.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes NOTIFY_OFF to updateWeatherNotifyView. PreferencesWeatherNotifyOnListener passes
 * WEATHER_NOTIFY_ON instead.
 */
final class PreferencesWeatherNotifyOffListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesWeatherNotifyOffListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // This is the same NOTIFY_OFF that PreferencesBoatNotifyOffListener passes, here sent to
        // the weather update method.
        this.preferences.updateWeatherNotifyView(Preferences.NOTIFY_OFF);
    }
}
