package com.zenmevik.android.vorg20112012;

/**
 * Part of the ShopLoadThread - refreshes the shop activity after the load thread has finished.
 */
final class ShopRefreshAfterLoadTask implements Runnable {
    /**
     * The parent ShopLoadThread.
     */
    final ShopLoadThread thread;

    /**
     * Setup the ShopLoadTask, ready to be processed on the Ui thread.
     * @param shopLoadThread The parent thread.
     */
    ShopRefreshAfterLoadTask(final ShopLoadThread shopLoadThread) {
        this.thread = shopLoadThread;
    }

    /**
     * Populate the shop on the Ui thread.
     */
    public final void run() {
        // shop.user is read when this runs, after the load has finished, not when the task was
        // built.
        thread.shop.populateShop(thread.shop.user);
    }
}
