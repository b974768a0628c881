package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Thread which handles purchasing items from the central server.
 */
final class PurchaseThread extends Thread {
    /**
     * Shop instance.
     */
    final Shop shop;
    /**
     * Item being purchased.
     */
    private final ShopItem sItem;
    /**
     * Create the purchase thread.
     * @param shop The parent shop activity.
     * @param sItem Shop item to purchase.
     */
    PurchaseThread(final Shop shop, final ShopItem sItem) {
        super();
        this.shop = shop;
        this.sItem = sItem;
    }
    /**
     * Purchase the item and report the result.
     */
    public final void run() {
        // The server call is made here on the worker thread; only the result is handed back
        // through the shop's handler.
        final RaceServerApi api = new RaceServerApi();
        final boolean reply = api.buyItem(shop, shop.boat, sItem);

        // Posting the result makes showBuyResult run on the handler's thread instead of this
        // worker thread.
        shop.handler.post(new PurchaseResultTask(this, reply, sItem));
    }
}
