/*
 * Click handler that commits the preferences screen. It reports the old and new notification
 * settings, then copies every pending state field into the static settings. Next it writes those
 * statics under their keys to the package-named private shared preferences and commits. Last it
 * sets the saved result and finishes. Each step relies on the one before it: the report needs the
 * old statics, and the writes read the updated statics.
 */
package com.zenmevik.android.vorg20112012;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenmevik.android.vorg20112012.constants.AppConstants;

final class PreferencesSaveListener implements View.OnClickListener {
    final Preferences preferences;

    PreferencesSaveListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View v) {
        // The file is named after the package.
        SharedPreferences.Editor editor = this.preferences.getSharedPreferences(
                this.preferences.getPackageName(), Context.MODE_PRIVATE).edit();
        // Must run before the statics are overwritten below, so the first argument holds the old
        // values. Both arguments are bitwise ORs, so only the combined value is passed: old boat 1
        // and weather 0 give 1; new boat 0 and weather 0 give 0.
        this.preferences.onUpdatePrefChanged(
                Preferences.boatNotifySetting |
                Preferences.weatherNotifySetting,
                this.preferences.boatNotifyState |
                this.preferences.weatherNotifyState);
        // Copies every pending state into the static settings, which the editor writes below.
        Preferences.boatNotifySetting = this.preferences.boatNotifyState;
        Preferences.weatherNotifySetting = this.preferences.weatherNotifyState;
        Preferences.unitSetting = this.preferences.unitState;
        Preferences.windSetting = this.preferences.windState;
        Preferences.hapticSetting = this.preferences.hapticState;
        Preferences.friendsSetting = this.preferences.friendsState;
        Preferences.followedSetting = this.preferences.followedState;
        // Writes the freshly updated statics, not the state fields, under their keys.
        editor.putInt(Preferences.UPDATE_BOAT_KEY,
                Preferences.boatNotifySetting);
        editor.putInt(Preferences.UPDATE_WIND_KEY,
                Preferences.weatherNotifySetting);
        editor.putInt(Preferences.UNIT_KEY,
                Preferences.unitSetting);
        editor.putInt(Preferences.WIND_KEY,
                Preferences.windSetting);
        editor.putInt(Preferences.HAPTIC_KEY,
                Preferences.hapticSetting);
        editor.putInt(Preferences.FRIENDS_KEY,
                Preferences.friendsSetting);
        editor.putInt(Preferences.FOLLOWING_KEY,
                Preferences.followedSetting);
        // commit writes synchronously before the screen finishes.
        editor.commit();
        // Set before finish so the caller receives 3000002. The clear-cache path
        // (PreferencesClearCacheListener) uses 3000001 instead.
        this.preferences.setResult(AppConstants.RESULT_PREFERENCES_SAVED);
        this.preferences.finish();
    }
}
