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
        // Calls fetchRaces; HeadquartersReloadTask is the task that calls loadLegs.
        headquarters.fetchRaces();
    }
}
