/*
 * Forwards each click, from any view, as one constant to the Preferences held since construction.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes WIND_BARBS_STYLE to updateWindView. PreferencesWindArrowsListener passes WIND_ARROWS_STYLE
 * instead.
 */
final class PreferencesWindBarbsListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesWindBarbsListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored; repeat clicks repeat this call.
        this.preferences.updateWindView(Preferences.WIND_BARBS_STYLE);
    }
}
