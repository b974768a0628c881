package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes HAPTIC_OFF to updateHapticView. PreferencesHapticOnListener passes HAPTIC_ON instead.
 */
final class PreferencesHapticOffListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesHapticOffListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index must match what Preferences.updateHapticView expects for this control.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateHapticView(Preferences.HAPTIC_OFF);
    }
}
