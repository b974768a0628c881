package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.model.ShopItem;

/** Object to call the useItem method of the owner */
final class SailRepairItemRunnable implements Runnable {

    final SailRepairs owner;
    private final ShopItem item;
    private final int index;

    SailRepairItemRunnable(SailRepairs owner, ShopItem item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    public final void run() {
        // This takes no sail, only the index given at construction.
        owner.useItem(item, index);
    }

}
