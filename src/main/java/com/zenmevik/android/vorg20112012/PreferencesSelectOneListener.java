package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 1 to select. PreferencesSelectTwoListener is identical except that it passes 2.
 */
final class PreferencesSelectOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSelectOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index must be one that Preferences.select handles.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.select(1);
    }
}
