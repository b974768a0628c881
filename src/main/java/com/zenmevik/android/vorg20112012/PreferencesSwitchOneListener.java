package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Calls updateBoatNotifyView with 1. PreferencesSwitchZeroListener passes 0 instead.
 */
final class PreferencesSwitchOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSwitchOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The switch value comes from this constant, not from the view state.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateBoatNotifyView(1);
    }
}
