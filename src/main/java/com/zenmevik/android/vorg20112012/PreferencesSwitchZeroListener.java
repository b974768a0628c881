package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Calls updateBoatNotifyView with 0. PreferencesSwitchOneListener passes 1.
 */
final class PreferencesSwitchZeroListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSwitchZeroListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The view is ignored, and only the constant 0 reaches Preferences.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateBoatNotifyView(0);
    }
}
