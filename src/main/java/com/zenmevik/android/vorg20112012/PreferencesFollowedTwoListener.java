package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 2 to updateFollowedVisibilityView. The One listener passes 1.
 */
final class PreferencesFollowedTwoListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFollowedTwoListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The view argument is unused, so this constant decides the setting.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateFollowedVisibilityView(2);
    }
}
