package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Thread to load the shop - fetches current user data.
 */
final class ShopLoadThread extends Thread {
    /**
     * The containing shop activity.
     */
    final Shop shop;

    /**
     * Create a shop load thread.
     * @param shop The activity that this task is part of.
     */
    ShopLoadThread(final Shop shop) {
        super();
        this.shop = shop;
    }

    /**
     * Load fresh data from the server and populate the shop.
     */
    public final void run() {
        final RaceServerApi api = new RaceServerApi();

        // The fetch completes before the refresh is posted, so populateShop runs only after
        // fetchMyRaceData has returned.
        api.fetchMyRaceData(shop, shop.race, shop.race.getSelectedBoat());

        // populateShop is posted to the handler rather than called from this worker thread.
        shop.handler.post(new ShopRefreshAfterLoadTask(this));
    }
}
