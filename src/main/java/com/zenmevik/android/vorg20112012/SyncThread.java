package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Synchronize data with the central server.
 */
final class SyncThread extends Thread {

    /**
     * Parent shop activity.
     */
    final Shop shop;

    /**
     * Setup the sync thread.
     *
     * @param shop Parent shop activity
     */
    SyncThread(final Shop shop) {
        super();
        this.shop = shop;
    }

    /**
     * Download the data, and pass the result to the Primary UI thread.
     */
    public final void run() {
        final RaceServerApi api = new RaceServerApi();
        // Passes shop.boat as the last argument here, while ShopLoadThread passes shop.race.getSelectedBoat().
        final boolean reply = api.fetchMyRaceData(shop, shop.race, shop.boat);
        // The result is posted so that the follow-up runs on the handler's thread.
        shop.handler.post(new SyncResultTask(this, reply));
    }
}
