/*
 * Click handler for one unit option on the preferences screen. It forwards a fixed value and
 * writes nothing itself; saving happens in the save listener.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes UNIT_NAUTICAL to updateUnitView. PreferencesUnitMetricListener passes UNIT_METRIC instead.
 */
final class PreferencesUnitNauticalListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesUnitNauticalListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        this.preferences.updateUnitView(Preferences.UNIT_NAUTICAL);
    }
}
