package com.zenmevik.android.vorg20112012.listeners;

import android.view.View;

import com.zenmevik.android.vorg20112012.Map;

public final class MapClickListener implements View.OnClickListener {
	
	private Map map;
	
	private int degrees;
	
	public MapClickListener(Map map, int degrees) {
		this.map = map;
		this.degrees = degrees;
	}

	@Override
	public final void onClick(View view) {
		// Turns the heading dial by the degrees fixed at construction, whatever view was clicked.
		map.getMapController().addHeading(degrees);
	}

}
