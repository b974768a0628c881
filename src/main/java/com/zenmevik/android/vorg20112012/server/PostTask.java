package com.zenmevik.android.vorg20112012.server;

import com.zenmevik.android.vorg20112012.wind.WindManager;

final class PostTask implements Runnable {

    final RaceServerApi controller;

    private final WindManager course;

    private final int startIndex;

    /** The wind tile's time (seconds), for WindManager.advanceTime. */
    private final int time;

    private final short minValue;

    private final short maxValue;

    private final short[][] gridA;

    private final short[][] gridB;


    PostTask(final RaceServerApi controller, final WindManager course, final int startIndex, final int time, short minValue, short maxValue, final short[][] gridA, final short[][] gridB) {
        this.controller = controller;
        this.course = course;
        this.startIndex = startIndex;
        this.time = time;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.gridA = gridA;
        this.gridB = gridB;
    }


    public final void run() {
        // A newer time clears the older tiles first, so the tile lands in the new forecast.
        WindManager.advanceTime(time);
        course.updateTile(startIndex, minValue, maxValue, gridA, gridB);
    }
}
