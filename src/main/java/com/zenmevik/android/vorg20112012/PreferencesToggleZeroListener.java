package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Calls updateWeatherNotifyView with index 0. The One listener calls it with index 1.
 */
final class PreferencesToggleZeroListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesToggleZeroListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index selects which toggle flips, independent of the clicked view.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateWeatherNotifyView(0);
    }
}
