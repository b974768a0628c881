/*
 * Switches the map into weather mode. It hides the other controls and refreshes the weather time
 * for the controller's overlay mode. It then shows the weather panels, wind reticule and forecast
 * bar, and anchors the zoom controls above weather_options.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Triggers the weather part of the map interface.
 */
final class WeatherModeClickListener
implements View.OnClickListener
{
	final Map map;
	
	WeatherModeClickListener(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Page 2 pairs with controller mode 2, which is set last. HeadingModeClickListener uses
		// page 1 with mode 1.
		map.currentPage = 2;
		
		map.hideControls();
		
		map.updateWeatherTime(Map.mapController.getOverlayMode());
		map.findViewById(R.id.weather_options).setVisibility(View.VISIBLE);
		// INVISIBLE keeps the space of control_options in the layout, unlike GONE.
		map.findViewById(R.id.control_options).setVisibility(View.INVISIBLE);
		map.findViewById(R.id.weather_controls).setVisibility(View.VISIBLE);
		
		View zoomLayout = map.findViewById(R.id.zoom_controls_dynamic);
		zoomLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);		
		params.addRule(RelativeLayout.ABOVE, R.id.weather_options);		
		zoomLayout.setLayoutParams(params);
		map.findViewById(R.id.wind_reticule).setVisibility(View.VISIBLE);
		map.findViewById(R.id.map_forecast_info_bar).setVisibility(View.VISIBLE);
		// The spacing is taken from the first forecast view's current width; getWidth gives 0 if
		// that view has not been laid out yet.
		map.forecastSpacing = map.findViewById(R.id.weather_forecast1).getWidth();			
		Map.mapController.changeControlState(2);
	}
}
