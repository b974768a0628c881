/*
 * Click handler for one unit option on the preferences screen. It forwards a fixed value and
 * writes nothing itself; the save listener persists settings.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes UNIT_METRIC to updateUnitView. PreferencesUnitNauticalListener passes UNIT_NAUTICAL
 * instead.
 */
final class PreferencesUnitMetricListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesUnitMetricListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        this.preferences.updateUnitView(Preferences.UNIT_METRIC);
    }
}
