package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;

/**
 * Task to show result of purchase.
 */
final class PurchaseResultTask implements Runnable {
    /**
     * Parent thread.
     */
    final PurchaseThread thread;
    /**
     * Purchase result - success or failure.
     */
    private final boolean reply;
    /**
     * Item being purchased.
     */
    private final ShopItem sItem;
    /**
     * Create the task.
     * @param thread Parent thread
     * @param reply Result of the purchase
     * @param sItem Item being purchased
     */
    PurchaseResultTask(final PurchaseThread thread,
            final boolean reply, final ShopItem sItem) {
        this.thread = thread;
        this.reply = reply;
        this.sItem = sItem;
    }
    /**
     * Show the result to the user.
     */
    public final void run() {
        // Runs after PurchaseThread posts it. The shop is reached through the parent thread
        // because this task holds no shop reference of its own.
        thread.shop.showBuyResult(reply, sItem);
    }
}
