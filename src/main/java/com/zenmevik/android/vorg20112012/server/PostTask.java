package com.zenmevik.android.vorg20112012.server;

import com.zenmevik.android.vorg20112012.wind.WindManager;

final class PostTask implements Runnable {

    final RaceServerApi controller;

    private final WindManager windManager;

    private final int slot;

    /** The wind tile's time (seconds), for WindManager.advanceTime. */
    private final int time;

    private final short bottom;

    private final short right;

    private final short[][] headings;

    private final short[][] speeds;


    PostTask(final RaceServerApi controller, final WindManager windManager, final int slot, final int time, short bottom, short right, final short[][] headings, final short[][] speeds) {
        this.controller = controller;
        this.windManager = windManager;
        this.slot = slot;
        this.time = time;
        this.bottom = bottom;
        this.right = right;
        this.headings = headings;
        this.speeds = speeds;
    }


    public final void run() {
        // A newer time clears the older tiles first, so the tile lands in the new forecast.
        WindManager.advanceTime(time);
        windManager.updateTile(slot, bottom, right, headings, speeds);
    }
}
