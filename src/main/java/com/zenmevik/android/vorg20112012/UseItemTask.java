package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;

/**
 * Part of a delayed task to start using an item.
 */
final class UseItemTask implements Runnable {
	/**
	 * Shop instance
	 */
	final Shop shop;
	/**
	 * Item to use
	 */
	private final ShopItem sItem;

	/**
	 * Setup the delayed task.
	 *
	 * @param shop Shop instance
	 * @param sItem Item to use
	 */
	UseItemTask(final Shop shop, final ShopItem sItem) {
		this.shop = shop;
		this.sItem = sItem;
	}

	/**
	 * Start using the item.
	 */
	public final void run() {
		// The item was captured when the task was built, so a delayed run uses that item.
		shop.startUseItem(sItem);
	}
}
