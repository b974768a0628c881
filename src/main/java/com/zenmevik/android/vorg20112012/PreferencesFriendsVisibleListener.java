/*
 * Sends one constant to the Preferences it holds whenever its view is clicked; that reference is
 * fixed at construction.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes FRIENDS_VISIBLE to updateFriendsVisibilityView. PreferencesFriendsHiddenListener passes
 * FRIENDS_HIDDEN instead.
 */
final class PreferencesFriendsVisibleListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFriendsVisibleListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // Nothing about v is read; each click makes the identical call.
        this.preferences.updateFriendsVisibilityView(Preferences.FRIENDS_VISIBLE);
    }
}
