package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/** Object to execute the thread of the sail repair */
final class SailRepairThread extends Thread {

    final SailRepairs owner;
    private final int sailId;
    private final ShopItem item;

    SailRepairThread(SailRepairs owner, int sailId, ShopItem item) {
        super();
        this.owner = owner;
        this.sailId = sailId;
        this.item = item;
    }

    public final void run() {
        RaceServerApi raceServerApi = new RaceServerApi();
        // The extra request arguments are a flat key, value pair: the key string first, then the
        // sail id as text.
        String[] arguments = new String[] { "arguments[sailid]", String.valueOf(sailId) };
        boolean success = raceServerApi.consumeItem(owner, owner.boat, item, arguments);
        // Result and item are posted through owner.handler, so showUseResult runs on that
        // handler's thread.
        owner.handler.post(new SailRepairResultRunnable(this, success, item));
    }

}
