package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes 1 to updateFriendsVisibilityView. The Two listener passes 2 instead.
 */
final class PreferencesFriendsOneListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFriendsOneListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The fixed index here becomes friendsState, which is saved as PREF_FRIENDS.
     */
    @Override
    public final void onClick(View v) {
        this.preferences.updateFriendsVisibilityView(1);
    }
}
