package com.zenmevik.android.vorg20112012;

import android.view.View;

/**
 * Click listener that opens the shop from the map.
 */
final class ShopClickListener
implements View.OnClickListener
{
	final Map map;
	
	ShopClickListener(Map map)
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
