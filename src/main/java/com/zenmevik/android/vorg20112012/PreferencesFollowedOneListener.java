package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 1 to updateFollowedVisibilityView. The Two listener passes 2 instead.
 */
final class PreferencesFollowedOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFollowedOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The index selected here is stored under PREF_FOLLOWING when saved.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateFollowedVisibilityView(1);
    }
}
