package com.zenmevik.android.vorg20112012;

/**
 * Set up the Headquarters screen once its layout is in place.
 */
final class HeadquartersInitTask implements Runnable {
    /**
     * Activity being set up.
     */
    final Headquarters headquarters;

    HeadquartersInitTask(final Headquarters headquarters) {
        this.headquarters = headquarters;
    }

    public final void run() {
        // initialize attaches the leg buttons' listener and calls fetchRaces unless the loaded
        // list can be reused; HeadquartersReloadTask is the task that calls loadLegs.
        headquarters.initialize();
    }
}
