package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Calls updateWeatherNotifyView with index 1. The Zero listener calls it with index 0.
 */
final class PreferencesToggleOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesToggleOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The view argument is unused, so the fixed index selects the toggle.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateWeatherNotifyView(1);
    }
}
