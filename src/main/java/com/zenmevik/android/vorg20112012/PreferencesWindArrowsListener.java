/*
 * Click handler for one wind display option on the preferences screen. It forwards a fixed style
 * value and stores nothing itself; the save listener writes settings.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes WIND_ARROWS_STYLE to updateWindView. PreferencesWindBarbsListener passes WIND_BARBS_STYLE
 * instead.
 */
final class PreferencesWindArrowsListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesWindArrowsListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        this.preferences.updateWindView(Preferences.WIND_ARROWS_STYLE);
    }
}
