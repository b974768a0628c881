/*
 * Click handler whose only state is the final Preferences reference; each click becomes one call
 * carrying a fixed constant.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes WEATHER_NOTIFY_ON to updateWeatherNotifyView. PreferencesWeatherNotifyOffListener passes
 * NOTIFY_OFF instead.
 */
final class PreferencesWeatherNotifyOnListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesWeatherNotifyOnListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // v is never read, so the same constant goes out on every click, repeats included.
        this.preferences.updateWeatherNotifyView(Preferences.WEATHER_NOTIFY_ON);
    }
}
