package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 0 to updateUnitView. PreferencesUnitOneListener passes 1 instead.
 */
final class PreferencesUnitZeroListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesUnitZeroListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The unit index is fixed per listener, and the clicked view is ignored.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateUnitView(0);
    }
}
