/*
 * Forwards touches on a forecast radio button to the button and the map. Pressing down toggles the
 * button, and each move passes the touch coordinates and the fixed forecast slot to the map;
 * events are never consumed.
 */
package com.zenmevik.android.vorg20112012.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.zenmevik.android.vorg20112012.Map;

public final class RadioTouchListener implements View.OnTouchListener {

	private Map map;

	private RadioButton button;

	private int forecastSlot;

	public RadioTouchListener(Map map, RadioButton button, int forecastSlot) {
		this.map = map;
		this.button = button;
		this.forecastSlot = forecastSlot;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			// Action 2 is ACTION_MOVE; action 0 below is ACTION_DOWN.
			case 2:
				map.handleWeatherTouch(event.getX(), event.getY(), forecastSlot);
				break;
			case 0:
				button.toggle();
				break;
		}
		return false;
	}

}
