package com.zenmevik.android.vorg20112012;

/**
 * Delayed task to open the credit shop.
 */
final class AddCreditsTask implements Runnable {
    /**
     * Parent shop activity.
     */
    final Shop shop;

    /**
     * Create the delayed task.
     * @param shop Shop this is part of.
     */
    AddCreditsTask(final Shop shop) {
        this.shop = shop;
    }
    /**
     * Open the credit shop.
     */
    public final void run() {
        // Holds no state of its own, so the same instance can be posted many times; each run
        // opens the credit shop once.
        shop.openAddCredits();
    }
}
