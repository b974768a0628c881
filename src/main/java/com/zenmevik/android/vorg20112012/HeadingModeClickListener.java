/*
 * Switches the map into heading mode when the selected boat has neither status 3 nor 4. It shows
 * the heading, sail and info panels, syncs the sail gallery to the boat's sail and sets controller
 * state 1; otherwise it shows only a toast.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenmevik.android.vorg20112012.gallery.ImageAdapter;
import com.zenmevik.android.vorg20112012.gallery.SailGallery;

final class HeadingModeClickListener
implements View.OnClickListener
{
	final Map map;
	
	HeadingModeClickListener(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (!map.race.getSelectedBoat().hasStatus(3) &&
				!map.race.getSelectedBoat().hasStatus(4))
		{
			map.currentPage = 1;
			
			map.hideControls();
			map.findViewById(R.id.heading_controls).setVisibility(View.VISIBLE);
			map.findViewById(R.id.heading_options).setVisibility(View.VISIBLE);
			map.findViewById(R.id.map_default_info_bar).setVisibility(View.VISIBLE);
			map.findViewById(R.id.sail_options).setVisibility(View.VISIBLE);
			
			SailGallery gallery = (SailGallery)map.findViewById(R.id.sail_selection);
			// The boat's sail index goes through positionOfSail before selecting, because the
			// gallery is addressed by position.
			gallery.selectSail(ImageAdapter.positionOfSail(map.race.getSelectedBoat().getSailIndex()));
			
			View zoomControlLayout = map.findViewById(R.id.zoom_controls_dynamic);
			zoomControlLayout.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				
			// Here the zoom controls sit above sail_options; WeatherModeClickListener anchors them
			// above weather_options instead.
			params.addRule(RelativeLayout.ABOVE, R.id.sail_options);
			
			zoomControlLayout.setLayoutParams(params);
			Map.mapController.changeControlState(1);
		}
		else
		{
			Toast.makeText(map, "This boat has finished and cannot maneuver.", Toast.LENGTH_SHORT).show();
		}
	}
}
