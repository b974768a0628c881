/*
 * Click handler bound to one shop item; each tap hands that item to the shop's useItem.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

import com.zenmevik.android.vorg20112012.model.ShopItem;

final class ShopItemUseClick implements View.OnClickListener {
	final Shop shop;
	/**
	 * Set at construction, so each item needs its own listener.
	 */
	private final ShopItem sItem;

	ShopItemUseClick(final Shop shop, final ShopItem sItem) {
		this.shop = shop;
		this.sItem = sItem;
	}

	public final void onClick(final View v) {
		shop.useItem(sItem);
	}
}
