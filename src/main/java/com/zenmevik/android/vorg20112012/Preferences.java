/*
 * An Android settings screen whose static fields hold the active unit, wind-style, notification,
 * haptic and visibility settings; the static helpers convert speeds and distances and build a
 * visibility byte from them. onCreate caches the two button drawables and the text colours.
 * onResume inflates the layout, fills the statics from SharedPreferences through loadPreferences,
 * binds a click listener and a touch listener to each option, then paints every two-option pair
 * from the statics, which also copies each value into the matching instance state field. The
 * options menu opens the help page or a confirmation dialog for clearing cached data, and
 * onUpdatePrefChanged starts or stops UpdateService when the boat-update choice changes.
 */
package com.zenmevik.android.vorg20112012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevik.android.vorg20112012.listeners.ContextTouchListener;
import com.zenmevik.android.vorg20112012.graphics.Fonts;
import com.zenmevik.android.vorg20112012.service.UpdateService;

public class Preferences extends Activity {
	private static final String TAG = "Preferences";

	public static final String UPDATE_BOAT_KEY = "PREF_UPDATE_BOAT";
	public static final String UPDATE_WIND_KEY = "PREF_UPDATE_WIND";
	public static final String UNIT_KEY = "PREF_UNIT";
	public static final String WIND_KEY = "PREF_WIND";
	public static final String HAPTIC_KEY = "PREF_HAPTIC";
	public static final String FOLLOWING_KEY = "PREF_FOLLOWING";
	public static final String FRIENDS_KEY = "PREF_FRIENDS";
	public static final String COLORS_KEY = "PREF_COLORS";

	/**
	 * Values for both notification settings; WEATHER_NOTIFY_ON has the same value as NOTIFY_ON, so
	 * either constant matches a stored 1.
	 */
	public static final int NOTIFY_ON = 1;
	public static final int NOTIFY_OFF = 0;
	public static final int WEATHER_NOTIFY_ON = 1;

	/**
	 * Static settings shared by every instance and by the static helpers; loadPreferences
	 * overwrites each one that has a stored value.
	 */
	public static int boatNotifySetting = 0;
	public static int weatherNotifySetting = 0;

	public static final int UNIT_NAUTICAL = 0;
	public static final int UNIT_METRIC = 1;

	/**
	 * Used as an index into speedUnitLabels and distanceUnitLabels, so only 0 and 1 give a label;
	 * any other value makes the label getters throw ArrayIndexOutOfBoundsException.
	 */
	public static int unitSetting = 0;

	public static String[] speedUnitLabels = {"kts", "km/h"};
	public static String[] distanceUnitLabels = {"nm", "km"};

	public static final int WIND_ARROWS_VALUE = 1;
	public static final int WIND_BARBS_VALUE = 2;

	public static final int WIND_ARROWS_STYLE = 1;
	public static final int WIND_BARBS_STYLE = 2;

	public static int windSetting = WIND_ARROWS_STYLE;

	public static final int HAPTIC_ON = 1;
	public static final int HAPTIC_OFF = 2;

	public static int hapticSetting = HAPTIC_ON;

	public static final int FOLLOWED_VISIBLE = 1;
	public static final int FOLLOWED_HIDDEN = 2;

	public static int followedSetting = FOLLOWED_VISIBLE;

	public static final int FRIENDS_VISIBLE = 1;
	public static final int FRIENDS_HIDDEN = 2;

	public static int friendsSetting = FRIENDS_VISIBLE;

	/**
	 * Kept in statics so onCreate loads each drawable from resources only once, however many times
	 * the screen is created.
	 */
	private static Drawable buttonOnDrawable = null;
	private static Drawable buttonOffDrawable = null;

	private int selectedTextColor;
	private int unselectedTextColor;

	private final int initialState = 0;

	/**
	 * Per-screen copy of each setting, taken from the statics when the instance is constructed and
	 * overwritten by the update...View methods, so the screen's current choice can differ from the
	 * statics until they are written back.
	 */
	int boatNotifyState = boatNotifySetting;
	int weatherNotifyState = weatherNotifySetting;
	int unitState = unitSetting;
	int windState = windSetting;
	int hapticState = hapticSetting;
	int followedState = followedSetting;
	int friendsState = friendsSetting;

	/**
	 * Reading DEFAULT_WIND_STYLE before its declaration is legal here because static fields are
	 * set when the class is initialised, before any instance field initialiser runs.
	 */
	private int cachedWindStyle = DEFAULT_WIND_STYLE;

	public static int DEFAULT_WIND_STYLE = WIND_ARROWS_STYLE;

	/**
	 * The input is divided by 100 first; under nautical units the result is used as is, and under
	 * metric it is multiplied by 1.852. For example, 1250 gives 12.5 (kts) or 23.15 (km/h). A
	 * unitSetting outside 0 and 1 gives -1.
	 */
	public static float convertSpeed(float s) {
		float t = s / 100.0f;
		float c = -1.0f;

		switch(unitSetting) {
			case UNIT_NAUTICAL:
				c = t;
				break;
			case UNIT_METRIC:
				c = t * 1.852f;
				break;
		}

		return c;
	}

	public static String getSpeedUnitLabel() {
		return speedUnitLabels[unitSetting];
	}

	/**
	 * Under nautical units the input is multiplied by 0.0005399568 and under metric it is divided
	 * by 1000, so 1852 gives about 1.0 nm or 1.852 km. Any other unitSetting gives -1.
	 */
	public static float convertDistance(float d) {
		float c = -1.0f;

		switch(unitSetting) {
			case UNIT_NAUTICAL:
				c = d * 0.0005399568f; // Conversion to nm
				break;
			case UNIT_METRIC:
				c = d /1000.0f;
				break;
		}

		return c;
	}

	public static String getDistanceUnitLabel() {
		return distanceUnitLabels[unitSetting];
	}

	/**
	 * Returns the static setting, not the DEFAULT_WIND_STYLE constant or the screen's windState.
	 */
	public static int getWindStyle() {
		return windSetting;
	}

	/**
	 * Under nautical units the input is multiplied by 0.5399568, so 10 gives 5.399568; under
	 * metric the input is returned unchanged; any other unitSetting gives -1.
	 */
	public static float convertSpeedToKnots(float s) {
		float t = -1.0f;

		switch(unitSetting) {
			case UNIT_NAUTICAL:
				t = s * 0.5399568f;
				break;
			case UNIT_METRIC:
				t = s;
				break;
		}

		return t;
	}

	/**
	 * Bit 0 is set when friends are visible and bit 1 when followed boats are visible. With both
	 * visible the result is 0x3B, with only friends it is 0x39, and with neither it stays 0x38.
	 */
	public static byte getVisibilityMask() {
		// bits 3 to 5 are always set
		byte w = 0x38;
		if(friendsSetting == FRIENDS_VISIBLE) w |= (1 << 0);
		if(followedSetting == FOLLOWED_VISIBLE) w |= (1 << 1);
		return w;
	}

	/**
	 * Each option row gets its own click listener, which is handed this activity, and a
	 * ContextTouchListener. The yes/no option views must exist, so this runs only after
	 * setContentView.
	 */
	private void bindBoatNotifyListeners() {
		LinearLayout yesLayout = (LinearLayout)findViewById(R.id.preferences_boat_notifications_yes);
		yesLayout.setOnClickListener(new PreferencesBoatNotifyOnListener(this));
		yesLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout noLayout = (LinearLayout)findViewById(R.id.preferences_boat_notifications_no);
		noLayout.setOnClickListener(new PreferencesBoatNotifyOffListener(this));
		noLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets no content view; onResume inflates the layout and binds the views each time the
		// screen returns to the foreground.
		super.onCreate(savedInstanceState);

		if(buttonOnDrawable == null) {
			buttonOnDrawable = getResources().getDrawable(R.drawable.preference_button_on);
		}

		if(buttonOffDrawable == null) {
			buttonOffDrawable = getResources().getDrawable(R.drawable.preference_button_off);
		}

		// Unlike the drawables, the colours are read again for every instance and live in instance
		// fields.
		selectedTextColor = getResources().getColor(R.color.white);
		unselectedTextColor = getResources().getColor(R.color.light_grey);
	}

	/**
	 * A stored value of -1 is the "absent" marker. When a key reads as -1, the current in-memory
	 * static is kept and stored, so a real stored -1 cannot be told apart from a missing key.
	 */
	public static void loadPreferences(Context ctxt) {
		// The store is named after the package, so every caller of this method reads and writes
		// the same file.
		SharedPreferences prefs = ctxt.getSharedPreferences(ctxt.getPackageName(), MODE_PRIVATE);
		// Defaults for missing keys are collected in one editor and written by a single commit at
		// the end, so the next load finds a stored value for each of these keys.
		SharedPreferences.Editor edit = prefs.edit();
		int u, w;
		
		u = prefs.getInt(UPDATE_BOAT_KEY, -1);
		
		if (u == -1) edit.putInt(UPDATE_BOAT_KEY, boatNotifySetting);
		else {
			boatNotifySetting = u;
		}

		u = prefs.getInt(UPDATE_WIND_KEY, -1);

		if (u == -1) edit.putInt(UPDATE_WIND_KEY, weatherNotifySetting);
		else weatherNotifySetting = u;
		
		u = prefs.getInt(UNIT_KEY, -1);
		
		if (u != -1) unitSetting = u;
		else 
			edit.putInt(UNIT_KEY, unitSetting);

		// Wind uses its own variable w, but it follows the same rule as the other keys.
		w = prefs.getInt(WIND_KEY, -1);
		
		if (w != -1)
			windSetting = w;
		else 
			edit.putInt(WIND_KEY, windSetting);

		u = prefs.getInt(HAPTIC_KEY, -1);
		if (u != -1) hapticSetting = u;
		else edit.putInt(HAPTIC_KEY, hapticSetting);

		u = prefs.getInt(FRIENDS_KEY, -1);
		if (u != -1) friendsSetting = u;
		else edit.putInt(FRIENDS_KEY, friendsSetting);

		u = prefs.getInt(FOLLOWING_KEY, -1);
		if (u != -1) followedSetting = u;
		else edit.putInt(FOLLOWING_KEY, followedSetting);
		// Runs even when nothing was put, and writes synchronously on the calling thread.
		edit.commit();
	}
	
	/**
	 * Sets boatNotifyState and swaps the on/off drawables and the selected/unselected colours
	 * between the two options. A value other than NOTIFY_ON or NOTIFY_OFF changes neither the
	 * state nor the view.
	 */
	final void updateBoatNotifyView(int t) {
		ImageView yesImg = (ImageView)findViewById(R.id.preferences_boat_notifications_yes_img);
		ImageView noImg = (ImageView)findViewById(R.id.preferences_boat_notifications_no_img);

		TextView yesTxt = (TextView)findViewById(R.id.preferences_boat_notifications_yes_text);
		TextView noTxt = (TextView)findViewById(R.id.preferences_boat_notifications_no_text);

		switch(t) {
			case NOTIFY_ON:
				boatNotifyState = t;
				yesImg.setImageDrawable(buttonOnDrawable);
				noImg.setImageDrawable(buttonOffDrawable);

				yesTxt.setTextColor(selectedTextColor);
				noTxt.setTextColor(unselectedTextColor);
			
			break;
			case NOTIFY_OFF:
				boatNotifyState = t;
				yesImg.setImageDrawable(buttonOffDrawable);
				noImg.setImageDrawable(buttonOnDrawable);

				yesTxt.setTextColor(unselectedTextColor);
				noTxt.setTextColor(selectedTextColor);

				break;
		}
	}

	private void bindWeatherNotifyListeners() {
		LinearLayout yesLayout = (LinearLayout)findViewById(R.id.preferences_weather_notifications_yes);
		yesLayout.setOnClickListener(new PreferencesWeatherNotifyOnListener(this));
		yesLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout noLayout = (LinearLayout)findViewById(R.id.preferences_weather_notifications_no);
		noLayout.setOnClickListener(new PreferencesWeatherNotifyOffListener(this));
		noLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	/**
	 * Works the same way as updateBoatNotifyView for the weather pair; a value other than 0 or 1
	 * leaves weatherNotifyState and the views as they were.
	 */
	final void updateWeatherNotifyView(int t) {
		ImageView yesImg = (ImageView)findViewById(R.id.preferences_weather_notifications_yes_img);
		ImageView noImg = (ImageView)findViewById(R.id.preferences_weather_notifications_no_img);

		TextView yesTxt = (TextView)findViewById(R.id.preferences_weather_notifications_yes_text);
		TextView noTxt = (TextView)findViewById(R.id.preferences_weather_notifications_no_text);

		switch(t) {
			case NOTIFY_OFF:
				weatherNotifyState = t;
				yesImg.setImageDrawable(buttonOffDrawable);
				noImg.setImageDrawable(buttonOnDrawable);

				yesTxt.setTextColor(unselectedTextColor);
				noTxt.setTextColor(selectedTextColor);

				break;
			case WEATHER_NOTIFY_ON:
				weatherNotifyState = t;
				yesImg.setImageDrawable(buttonOnDrawable);
				noImg.setImageDrawable(buttonOffDrawable);

				yesTxt.setTextColor(selectedTextColor);
				noTxt.setTextColor(unselectedTextColor);

				break;
		}
	}

	/**
	 * Binds the nautical and metric rows; the click listeners receive this activity, so they can
	 * call back into the update methods.
	 */
	private void bindUnitListeners() {
		LinearLayout nauticalLayout = (LinearLayout)findViewById(R.id.preferences_unit_nautical);
		nauticalLayout.setOnClickListener(new PreferencesUnitNauticalListener(this));
		nauticalLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout metricLayout = (LinearLayout)findViewById(R.id.preferences_unit_metric);
		metricLayout.setOnClickListener(new PreferencesUnitMetricListener(this));
		metricLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	/**
	 * Tracks the selection in unitState only; unitSetting, which the conversion helpers read, is
	 * left unchanged here.
	 */
	final void updateUnitView(int t) {
		ImageView nauticalImg = (ImageView)findViewById(R.id.preferences_unit_nautical_img);
		ImageView metricImg = (ImageView)findViewById(R.id.preferences_unit_metric_img);

		TextView nauticalText = (TextView)findViewById(R.id.preferences_unit_nautical_text);
		TextView metricText = (TextView)findViewById(R.id.preferences_unit_metric_text);

		switch(t) {
			case UNIT_NAUTICAL:
				unitState = t;
				nauticalImg.setImageDrawable(buttonOnDrawable);
				metricImg.setImageDrawable(buttonOffDrawable);

				nauticalText.setTextColor(selectedTextColor);
				metricText.setTextColor(unselectedTextColor);
			
			break;
			case UNIT_METRIC:
				unitState = t;
				nauticalImg.setImageDrawable(buttonOffDrawable);
				metricImg.setImageDrawable(buttonOnDrawable);

				nauticalText.setTextColor(unselectedTextColor);
				metricText.setTextColor(selectedTextColor);

				break;
		}
	}

	/**
	 * Binds the arrows and barbs rows for the wind display style.
	 */
	private void bindWindListeners() {
		LinearLayout arrowsLayout = (LinearLayout)findViewById(R.id.preferences_wind_arrows);
		arrowsLayout.setOnClickListener(new PreferencesWindArrowsListener(this));
		arrowsLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout barbsLayout = (LinearLayout)findViewById(R.id.preferences_wind_barbs);
		barbsLayout.setOnClickListener(new PreferencesWindBarbsListener(this));
		barbsLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	/**
	 * Switches on the *_STYLE constants; the *_VALUE constants have the same numbers, so either
	 * set selects the same case.
	 */
	final void updateWindView(int t) {
		ImageView arrowsImg = (ImageView)findViewById(R.id.preferences_wind_arrows_img);
		ImageView barbsImg = (ImageView)findViewById(R.id.preferences_wind_barbs_img);

		TextView arrowsText = (TextView)findViewById(R.id.preferences_wind_arrows_text);
		TextView barbsText = (TextView)findViewById(R.id.preferences_wind_barbs_text);

		switch(t) {
			case WIND_ARROWS_STYLE:
				windState = t;
				arrowsImg.setImageDrawable(buttonOnDrawable);
				barbsImg.setImageDrawable(buttonOffDrawable);

				arrowsText.setTextColor(selectedTextColor);
				barbsText.setTextColor(unselectedTextColor);
			
			break;
			case WIND_BARBS_STYLE:
				windState = t;
				arrowsImg.setImageDrawable(buttonOffDrawable);
				barbsImg.setImageDrawable(buttonOnDrawable);

				arrowsText.setTextColor(unselectedTextColor);
				barbsText.setTextColor(selectedTextColor);
				
				break;
		}
	}


	/**
	 * Binds the on and off rows for haptic feedback.
	 */
	private void bindHapticListeners() {
		LinearLayout onLayout = (LinearLayout)findViewById(R.id.preferences_haptic_on);
		onLayout.setOnClickListener(new PreferencesHapticOnListener(this));
		onLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout offLayout = (LinearLayout)findViewById(R.id.preferences_haptic_off);
		offLayout.setOnClickListener(new PreferencesHapticOffListener(this));
		offLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	/**
	 * Works like the other update methods: HAPTIC_ON or HAPTIC_OFF repaints the pair and sets
	 * hapticState, and any other value does nothing.
	 */
	final void updateHapticView(int t) {
		ImageView onImg = (ImageView)findViewById(R.id.preferences_haptic_on_img);
		ImageView offImg = (ImageView)findViewById(R.id.preferences_haptic_off_img);

		TextView onText = (TextView)findViewById(R.id.preferences_haptic_on_text);
		TextView offText = (TextView)findViewById(R.id.preferences_haptic_off_text);

		switch(t) {
			case HAPTIC_ON:
				hapticState = t;
				onImg.setImageDrawable(buttonOnDrawable);
				offImg.setImageDrawable(buttonOffDrawable);

				onText.setTextColor(selectedTextColor);
				offText.setTextColor(unselectedTextColor);

			break;
			case HAPTIC_OFF:
				hapticState = t;
				
				onImg.setImageDrawable(buttonOffDrawable);
				offImg.setImageDrawable(buttonOnDrawable);

				onText.setTextColor(unselectedTextColor);
				offText.setTextColor(selectedTextColor);

				break;
		}
	}

	/**
	 * Binds the visible and hidden rows for followed boats; these map to bit 1 of
	 * getVisibilityMask.
	 */
	private void bindFollowedVisibilityListeners() {
		LinearLayout yesLayout = (LinearLayout)findViewById(R.id.preferences_visibility_followed_yes);
		yesLayout.setOnClickListener(new PreferencesFollowedVisibleListener(this));
		yesLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout noLayout = (LinearLayout)findViewById(R.id.preferences_visibility_followed_no);
		noLayout.setOnClickListener(new PreferencesFollowedHiddenListener(this));
		noLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	/**
	 * Updates followedState only; getVisibilityMask reads the static followedSetting, so the mask
	 * does not change until that static does.
	 */
	final void updateFollowedVisibilityView(int t) {
		ImageView followedYesImg = (ImageView)findViewById(R.id.preferences_visibility_followed_yes_img);
		ImageView followedNoImg = (ImageView)findViewById(R.id.preferences_visibility_followed_no_img);

		TextView followedYesText = (TextView)findViewById(R.id.preferences_visibility_followed_yes_text);
		TextView followedNoText = (TextView)findViewById(R.id.preferences_visibility_followed_no_text);

		switch(t) {
			case FOLLOWED_VISIBLE:
				followedState = t;
				followedYesImg.setImageDrawable(buttonOnDrawable);
				followedNoImg.setImageDrawable(buttonOffDrawable);

				followedYesText.setTextColor(selectedTextColor);
				followedNoText.setTextColor(unselectedTextColor);
			
			break;
			case FOLLOWED_HIDDEN:
				followedState = t;
				followedYesImg.setImageDrawable(buttonOffDrawable);
				followedNoImg.setImageDrawable(buttonOnDrawable);

				followedYesText.setTextColor(unselectedTextColor);
				followedNoText.setTextColor(selectedTextColor);
				
				break;
		}
	}

	/**
	 * Binds the visible and hidden rows for friends; these map to bit 0 of getVisibilityMask.
	 */
	private void bindFriendsVisibilityListeners() {
		LinearLayout yesLayout = (LinearLayout)findViewById(R.id.preferences_visibility_friends_yes);
		yesLayout.setOnClickListener(new PreferencesFriendsVisibleListener(this));
		yesLayout.setOnTouchListener(new ContextTouchListener(this));

		LinearLayout noLayout = (LinearLayout)findViewById(R.id.preferences_visibility_friends_no);
		noLayout.setOnClickListener(new PreferencesFriendsHiddenListener(this));
		noLayout.setOnTouchListener(new ContextTouchListener(this));
	}

	/**
	 * Same pattern as updateFollowedVisibilityView, for the friends pair and friendsState.
	 */
	final void updateFriendsVisibilityView(int t) {
		ImageView friendsYesImg = (ImageView)findViewById(R.id.preferences_visibility_friends_yes_img);
		ImageView friendsNoImg = (ImageView)findViewById(R.id.preferences_visibility_friends_no_img);

		TextView friendsYesText = (TextView)findViewById(R.id.preferences_visibility_friends_yes_text);
		TextView friendsNoText = (TextView)findViewById(R.id.preferences_visibility_friends_no_text);

		switch(t) {
			case FRIENDS_VISIBLE:
				friendsState = t;
				friendsYesImg.setImageDrawable(buttonOnDrawable);
				friendsNoImg.setImageDrawable(buttonOffDrawable);

				friendsYesText.setTextColor(selectedTextColor);
				friendsNoText.setTextColor(unselectedTextColor);
			
			break;
			case FRIENDS_HIDDEN:
				friendsState = t;
				friendsYesImg.setImageDrawable(buttonOffDrawable);
				friendsNoImg.setImageDrawable(buttonOnDrawable);

				friendsYesText.setTextColor(unselectedTextColor);
				friendsNoText.setTextColor(selectedTextColor);
				
				break;
		}
	}

	/**
	 * Only id 0, the clear-cache confirmation, is built; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		switch(id) {
			case 0:
				// Not cancellable, so the dialog is closed only through the OK or CANCEL button
				// listeners.
				alertBuilder.setMessage("This will clear all cached map and weather data from your device.")
                 .setCancelable(false)
                 .setPositiveButton("OK", new PreferencesClearCacheListener(this))
                 .setNegativeButton("CANCEL", new PreferencesNoOpListener(this));
				dialog = alertBuilder.create();
				break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_help_version, menu);

		return true;
	}

	/**
	 * The help item opens the help page for this screen; menu_format shows dialog 0. The call to
	 * super runs for every item, including these two.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_help:
				Intent i = new Intent(this, HelpFile.class);
				i.putExtra("PAGE", HelpFile.PAGE_PREFERENCES);
				startActivity(i);
				break;
			case R.id.menu_format:
				showDialog(0);
				break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Acts only when the old and new values differ: 1 starts the update service and 0 stops it,
	 * both through the same package-scoped intent. Any other new value, or an unchanged one, does
	 * nothing.
	 */
	final void onUpdatePrefChanged(int prefUpdate, int newPrefUpdate) {

		if(prefUpdate != newPrefUpdate)
		{
			if(newPrefUpdate ==1)
			{
				  Intent updIntent = new Intent();
				   // The service is addressed by an action string equal to its canonical class
				   // name. Its manifest entry has to declare that same action or the intent will
				   // not reach it; the package makes the intent explicit, as the platform requires.
				   updIntent.setAction(UpdateService.class.getCanonicalName());
				   updIntent.setPackage(getPackageName());
				  startService(updIntent);
			}
			else if(newPrefUpdate == 0)
			{
				// if we get preference to not update, stop updating
				 Intent updIntent = new Intent();
				 updIntent.setAction(UpdateService.class.getCanonicalName());
				 updIntent.setPackage(getPackageName());
				  stopService(updIntent);

			}


		}//end if preference is different
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The layout is inflated again on every resume, so all the listeners below are rebound to
		// new views each time.
		setContentView(R.layout.preferences);
		// Must run before the update calls below so that they paint values read from storage
		// rather than stale statics.
		loadPreferences(this);
		bindBoatNotifyListeners();
		bindWeatherNotifyListeners();
		bindUnitListeners();
		bindWindListeners();
		bindHapticListeners();
		bindFriendsVisibilityListeners();
		bindFollowedVisibilityListeners();

		// Each call paints its pair and also resets the matching instance state field from the
		// static, so any unsaved choice from before the pause is dropped.
		updateBoatNotifyView(boatNotifySetting);
		updateWeatherNotifyView(weatherNotifySetting);
		updateUnitView(unitSetting);
		updateWindView(windSetting);
		updateHapticView(hapticSetting);
		updateFriendsVisibilityView(friendsSetting);
		updateFollowedVisibilityView(followedSetting);
		
		
		// Both button labels get the bold typeface held in Fonts.
		TextView confirmLabel = (TextView)findViewById(R.id.preferences_confirm_label);
		confirmLabel.setTypeface(Fonts.arialBold);

		// The confirm and cancel rows get the same touch listener as the option rows. Their click
		// listeners are given this activity.
		LinearLayout saveButton = (LinearLayout)findViewById(R.id.preferences_confirm);
		saveButton.setOnTouchListener(new ContextTouchListener(this));
		saveButton.setOnClickListener(new PreferencesSaveListener(this));

		LinearLayout cancelButton = (LinearLayout)findViewById(R.id.preferences_cancel);
		TextView cancelLabel = (TextView)findViewById(R.id.preferences_cancel_label);
		cancelLabel.setTypeface(Fonts.arialBold);

		cancelButton.setOnTouchListener(new ContextTouchListener(this));
		cancelButton.setOnClickListener(new PreferencesCloseListener(this));
	}
}
