package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 2 to updateWindView. The matching One listener passes 1.
 */
final class PreferencesWindTwoListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesWindTwoListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The view argument is ignored, so only the fixed index matters.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateWindView(2);
    }
}
