/*
 * One-method click handler whose only state is the final Preferences reference, so nothing it
 * holds changes between clicks.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes FRIENDS_HIDDEN to updateFriendsVisibilityView. PreferencesFriendsVisibleListener passes
 * FRIENDS_VISIBLE instead.
 */
final class PreferencesFriendsHiddenListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFriendsHiddenListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // The view argument plays no part in what is sent.
        this.preferences.updateFriendsVisibilityView(Preferences.FRIENDS_HIDDEN);
    }
}
