package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 2 to updateFriendsVisibilityView. The One listener passes 1.
 */
final class PreferencesFriendsTwoListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFriendsTwoListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The clicked view is ignored, and only this index reaches Preferences.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateFriendsVisibilityView(2);
    }
}
