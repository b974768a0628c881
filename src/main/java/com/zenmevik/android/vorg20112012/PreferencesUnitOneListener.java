package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 1 to updateUnitView. PreferencesUnitZeroListener passes 0.
 */
final class PreferencesUnitOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesUnitOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index chosen here is later stored through the unit setting on save.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateUnitView(1);
    }
}
