/*
 * Carries the boolean outcome of using an item from UseItemThread to the shop's showUseResult, on
 * the thread of the handler it is posted to.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;

final class UseItemResultTask implements Runnable {
    final UseItemThread thread;

    private final boolean reply;

    private final ShopItem sItem;

    UseItemResultTask(final UseItemThread thread, final boolean reply, final ShopItem sItem) {
        this.thread = thread;
        this.reply = reply;
        this.sItem = sItem;
    }

    /**
     * Reaches the shop through the thread that built this task.
     */
    public final void run() {
        thread.shop.showUseResult(reply, sItem);
    }
}
