package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 2 to updateHapticView. PreferencesSelectOneListener is identical except that it passes 1.
 */
final class PreferencesSelectTwoListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSelectTwoListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index must match what Preferences.updateHapticView expects for this control.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateHapticView(2);
    }
}
