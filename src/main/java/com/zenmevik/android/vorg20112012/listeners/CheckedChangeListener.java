/*
 * Reacts when a compound button becomes checked by moving the map's weather time to the forecast
 * slot fixed at construction and giving a short vibration; unchecking does nothing.
 */
package com.zenmevik.android.vorg20112012.listeners;

import android.widget.CompoundButton;

import com.zenmevik.android.vorg20112012.Map;
import com.zenmevik.android.vorg20112012.utils.MapUtil;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private Map map;

	private int forecastSlot;

	public CheckedChangeListener(Map map, int forecastSlot) {
		this.map = map;
		this.forecastSlot = forecastSlot;
	}
	@Override
	public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
		if (checked) {
			map.updateWeatherTime(forecastSlot);
			MapUtil.vibrate(map, 15);
		}
	}

}
