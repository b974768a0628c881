/*
 * Dialog button handler whose onClick does nothing. Choosing that button only has the dialog's own
 * effect, and the stored preferences reference goes unused.
 */
package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

final class PreferencesNoOpListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    PreferencesNoOpListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing
    }
}
