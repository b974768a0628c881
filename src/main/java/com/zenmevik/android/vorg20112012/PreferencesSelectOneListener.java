package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 1 to updateHapticView. PreferencesSelectTwoListener is identical except that it passes 2.
 */
final class PreferencesSelectOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSelectOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index must be one that Preferences.updateHapticView handles.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateHapticView(1);
    }
}
