package com.zenmevik.android.vorg20112012.listeners;

import android.view.View;

import com.zenmevik.android.vorg20112012.Map;

public final class MapClickListener implements View.OnClickListener {
	
	private Map map;
	
	private int layer;
	
	public MapClickListener(Map map1, int layer1) {
		map = map1;
		layer = layer1;
	}

	@Override
	public final void onClick(View view) {
		// Turns the heading dial by the degrees fixed at construction, whatever view was clicked.
		map.getMapController().addHeading(layer);
	}

}
