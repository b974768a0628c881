/*
 * Carries the consumeItem result and the used ShopItem from SailRepairThread to the handler
 * thread, where run hands both to the owner.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;

/** Object to call the showUseResult method of the owner */
final class SailRepairResultRunnable implements Runnable {

    final SailRepairThread thread;
    /**
     * The boolean returned by the repair thread's consumeItem call.
     */
    private final boolean success;
    private final ShopItem item;

    SailRepairResultRunnable(SailRepairThread thread, boolean success, ShopItem item) {
        this.thread = thread;
        this.success = success;
        this.item = item;
    }

    public final void run() {
        thread.owner.showUseResult(success, item);
    }

}
