/*
 * Runnable holding one shop item; every run passes that same item to the shop's buyItem.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;

final class ShopPurchaseTask implements Runnable {
    final Shop shop;

    private final ShopItem sItem;

    ShopPurchaseTask(final Shop shop, final ShopItem sItem) {
        this.shop = shop;
        this.sItem = sItem;
    }

    public final void run() {
        shop.buyItem(sItem);
    }
}
