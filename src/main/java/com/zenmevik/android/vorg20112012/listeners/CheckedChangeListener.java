package com.zenmevik.android.vorg20112012.listeners;

import android.widget.CompoundButton;

import com.zenmevik.android.vorg20112012.Map;
import com.zenmevik.android.vorg20112012.utils.MapUtil;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private Map map;

	private int layer;

	public CheckedChangeListener(Map map1, int layer1) {
		map = map1;
		layer = layer1;
	}
	@Override
	public final void onCheckedChanged(CompoundButton checkbox, boolean checked) {
		// Reacts only when a box becomes checked; unchecking does nothing.
		if (checked) {
			map.updateWeatherTime(layer);
			MapUtil.vibrate(map, 15);
		}
	}

}
