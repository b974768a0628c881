package com.zenmevik.android.vorg20112012;

/**
 * Delayed task to refresh the shop.
 */
final class ShopRefreshTask implements Runnable {
    /**
     * Parent shop activity.
     */
    final Shop shop;

    /**
     * Create the delayed task.
     * @param shop Shop this is part of.
     */
    ShopRefreshTask(final Shop shop) {
        this.shop = shop;
    }
    /**
     * Refresh the shop.
     */
    public final void run() {
        // Holds no state of its own, so the same instance can be posted many times; each run
        // refreshes once.
        shop.refreshShop();
    }
}
