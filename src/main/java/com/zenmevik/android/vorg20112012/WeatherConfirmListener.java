/*
 * Click listener for one Map and one RadioButton: each click shows the map's default info and then
 * calls toggle on the button.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.RadioButton;

final class WeatherConfirmListener
implements View.OnClickListener
{
	final Map map;
	private final RadioButton radioButton;
	
	WeatherConfirmListener(Map map, RadioButton radioButton)
	{
		this.map = map;
		this.radioButton = radioButton;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Default info is shown before the radio button toggles.
		map.showDefaultInfo();
		// On a RadioButton, toggle only checks an unchecked button; a button that is already
		// checked stays checked.
		radioButton.toggle();
	}
}
