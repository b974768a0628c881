/*
 * Click handler that closes the preferences screen without copying pending states or writing
 * shared preferences, so unsaved choices are dropped.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

final class PreferencesCloseListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesCloseListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        this.preferences.finish();
    }
}
