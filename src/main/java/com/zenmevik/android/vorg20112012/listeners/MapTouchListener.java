package com.zenmevik.android.vorg20112012.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.zenmevik.android.vorg20112012.Map;
import com.zenmevik.android.vorg20112012.utils.MapUtil;

public final class MapTouchListener implements View.OnTouchListener {
	
	private Map map;
	
	private int zoomDirection;
	
	public MapTouchListener(Map map, int zoomDirection) {
		this.map = map;
		this.zoomDirection = zoomDirection;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// On ACTION_DOWN (0), vibrates and starts zooming in this direction. On ACTION_UP (1), ends
		// the zoom with 0. Returns false so the view still receives the event.
		switch (event.getAction()) {
			case 1 :
				map.getMapController().onZoom(0);
				break;
			case 0 :
				MapUtil.vibrate(map, 15);
				map.getMapController().onZoom(zoomDirection);
				break;
		}
		return false;
	}

}
