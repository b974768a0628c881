package com.zenmevik.android.vorg20112012;

/**
 * Fetch the list of races from the central server.
 */
final class HeadquartersRefreshTask implements Runnable {
    /**
     * Activity that started the fetch.
     */
    final Headquarters headquarters;

    HeadquartersRefreshTask(final Headquarters headquarters) {
        this.headquarters = headquarters;
    }

    public final void run() {
        // initialize attaches the leg buttons' listener and calls fetchRaces unless the loaded
        // list can be reused; HeadquartersReloadTask is the task that calls loadLegs.
        headquarters.initialize();
    }
}
