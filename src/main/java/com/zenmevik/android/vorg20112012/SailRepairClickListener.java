package com.zenmevik.android.vorg20112012;

import android.view.View;

import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.sail.Sail;

final class SailRepairClickListener implements View.OnClickListener {

    final SailRepairs owner;
    private final ShopItem item;
    private final Sail sail;
    private final int position;

    SailRepairClickListener(SailRepairs owner, ShopItem item, Sail sail, int position) {
        this.owner = owner;
        this.item = item;
        this.sail = sail;
        this.position = position;
    }

    public final void onClick(View v) {
        // Item, sail and row position are fixed when the listener is built, so each row's listener
        // repairs its own sail.
        owner.confirmRepair(item, sail, position);
    }

}
