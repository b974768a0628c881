/*
 * Maps a click to one fixed Preferences update; the Preferences reference is set once in the
 * constructor and never reassigned.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Passes FOLLOWED_HIDDEN to updateFollowedVisibilityView. PreferencesFollowedVisibleListener passes
 * FOLLOWED_VISIBLE instead.
 */
final class PreferencesFollowedHiddenListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesFollowedHiddenListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // Argument v is ignored, so every click sends the same value.
        this.preferences.updateFollowedVisibilityView(Preferences.FOLLOWED_HIDDEN);
    }
}
