/*
 * Background thread that fetches race data for the race's currently selected boat, not for
 * owner.boat. It then posts a SailRepairRefreshRunnable to the owner's handler, whatever the fetch
 * returned, so populateRepairs runs on that handler's thread.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/** Object to execute the refresh thread */
final class SailRepairRefreshThread extends Thread {

    final SailRepairs owner;

    SailRepairRefreshThread(SailRepairs owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        RaceServerApi raceServerApi = new RaceServerApi();
        raceServerApi.fetchMyRaceData(owner, owner.race, owner.race.getSelectedBoat());
        owner.handler.post(new SailRepairRefreshRunnable(this));
    }

}
