/*
 * Forwards every click, whatever view it came from, as one constant to the Preferences held since
 * construction.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes FOLLOWED_VISIBLE to updateFollowedVisibilityView. PreferencesFollowedHiddenListener passes
 * FOLLOWED_HIDDEN instead.
 */
final class PreferencesFollowedVisibleListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFollowedVisibleListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // Clicking again repeats this same call with the same value.
        this.preferences.updateFollowedVisibilityView(Preferences.FOLLOWED_VISIBLE);
    }
}
