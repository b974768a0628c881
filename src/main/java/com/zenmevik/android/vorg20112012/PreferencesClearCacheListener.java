/*
 * Dialog button handler that clears the media cache and rebuilds the storage directories. It then
 * closes the preferences screen with a cache-cleared result.
 */
package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

import com.zenmevik.android.vorg20112012.constants.AppConstants;
import com.zenmevik.android.vorg20112012.utils.MediaStorage;

final class PreferencesClearCacheListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    PreferencesClearCacheListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MediaStorage.clearCache();
        // Runs after clearCache, so the directories this ensures exist again before the screen
        // closes.
        MediaStorage.ensureDirectories();
        // Must come before finish so the caller receives this result rather than the saved one.
        this.preferences.setResult(AppConstants.RESULT_CACHE_CLEARED);
        this.preferences.finish();
    }
}
