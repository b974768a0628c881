package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 1 to updateWindView. The matching Two listener passes 2 instead.
 */
final class PreferencesWindOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesWindOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The wind value shown comes from this fixed index, not from the clicked view.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateWindView(1);
    }
}
