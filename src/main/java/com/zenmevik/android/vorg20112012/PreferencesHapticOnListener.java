package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes HAPTIC_ON to updateHapticView. PreferencesHapticOffListener passes HAPTIC_OFF instead.
 */
final class PreferencesHapticOnListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesHapticOnListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index must be one that Preferences.updateHapticView handles.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateHapticView(Preferences.HAPTIC_ON);
    }
}
