package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Click listener that triggers the map's menu action.
 */
final class MapMenuClickListener
implements View.OnClickListener
{
	final Map map;
	
	MapMenuClickListener(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Forwards the click to Map.openShop.
		map.openShop();	
	}
}
