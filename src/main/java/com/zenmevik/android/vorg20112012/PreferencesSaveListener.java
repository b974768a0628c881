package com.zenmevik.android.vorg20112012;

import android.content.SharedPreferences;
import android.view.View;

import com.zenmevik.android.vorg20112012.constants.AppConstants;

/**
 * Copies the on-screen states into the static settings, stores them, and closes with a result
 * code.
 */
final class PreferencesSaveListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSaveListener(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Every step below runs synchronously on the click, and the screen finishes afterwards.
     */
    @Override
    public final void onClick(View v) {
        // Mode 0 is Context.MODE_PRIVATE, and the file is named after the package.
        SharedPreferences.Editor editor = this.preferences.getSharedPreferences(
                this.preferences.getPackageName(), 0).edit();
        // This runs before the statics are overwritten, so it receives old then new. Each value
        // ORs boat and weather together; for example, 1|0 gives 1.
        this.preferences.onUpdatePrefChanged(
                Preferences.boatNotifySetting |
                Preferences.weatherNotifySetting,
                this.preferences.boatNotifyState |
                this.preferences.weatherNotifyState);
        // The statics are updated first, and the editor below reads from them. Memory and storage
        // end up holding the same values.
        Preferences.boatNotifySetting = this.preferences.boatNotifyState;
        Preferences.weatherNotifySetting = this.preferences.weatherNotifyState;
        Preferences.unitSetting = this.preferences.unitState;
        Preferences.windSetting = this.preferences.windState;
        Preferences.hapticSetting = this.preferences.hapticState;
        Preferences.FRIENDS_VISIBILITY = this.preferences.friendsState;
        Preferences.followedSetting = this.preferences.followedState;
        // These keys must match the ones used wherever the settings are read back.
        editor.putInt("PREF_UPDATE_BOAT",
                Preferences.boatNotifySetting);
        editor.putInt("PREF_UPDATE_WIND",
                Preferences.weatherNotifySetting);
        editor.putInt("PREF_UNIT",
                Preferences.unitSetting);
        editor.putInt("PREF_WIND",
                Preferences.windSetting);
        editor.putInt("PREF_HAPTIC",
                Preferences.hapticSetting);
        editor.putInt("PREF_FRIENDS",
                Preferences.FRIENDS_VISIBILITY);
        editor.putInt("PREF_FOLLOWING",
                Preferences.followedSetting);
        // commit writes synchronously before finish, so the stored values exist when the caller
        // resumes.
        editor.commit();
        // Set before finish so the caller receives 3000002. The cancel path uses 3000001 instead.
        this.preferences.setResult(AppConstants.RESULT_PREFERENCES_SAVED);
        this.preferences.finish();
    }
}
