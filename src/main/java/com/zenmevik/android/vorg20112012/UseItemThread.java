/*
 * Makes the consume-item server call on its own thread, then posts a UseItemResultTask with the
 * boolean outcome and the item to the shop's handler.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Thread which handles using items to the central server.
 */
final class UseItemThread extends Thread {
    final Shop shop;

    private final ShopItem sItem;

    UseItemThread(final Shop shop, final ShopItem sItem) {
        super();
        this.shop = shop;
        this.sItem = sItem;
    }

    public final void run() {
        final RaceServerApi api = new RaceServerApi();
        // shop.boat is read when run starts, not at construction.
        final boolean reply = api.consumeItem(shop, shop.boat, sItem, null);
        shop.handler.post(new UseItemResultTask(this, reply, sItem));
    }
}
