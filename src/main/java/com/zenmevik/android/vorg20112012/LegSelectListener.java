package com.zenmevik.android.vorg20112012;

import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.zenmevik.android.vorg20112012.utils.MapUtil;

/**
 * User selected a leg - display the race/boats list.
 */
final class LegSelectListener implements RadioGroup.OnCheckedChangeListener {
	/**
	 * HeadQuarters instance that created this listener
	 */
	final Headquarters activity;

	/**
	 * Setup the leg select listener.
	 * @param activity HeadQuarters activity, parent
	 */
	LegSelectListener(final Headquarters activity) {
		this.activity = activity;
	}

	/**
	 * User selected a leg, show it.
	 * @param radioGroup RadioGroup the buttons belong to
	 * @param checkedId View ID of the leg button they selected
	 */
	public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
		Log.d("Headquarters", "Leg button number " + checkedId + " pressed");
		final View legButton = activity.findViewById(checkedId);
		// Each leg button's tag must be a String holding a decimal integer. A non-String tag
		// throws ClassCastException, and a null or non-numeric one throws NumberFormatException.
		final Integer chosenLeg = Integer.valueOf((String) legButton.getTag());
		activity.selectLeg(chosenLeg);
		MapUtil.vibrate(activity.getContext(), 5);
	}
}
