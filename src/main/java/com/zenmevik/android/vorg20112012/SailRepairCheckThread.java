/*
 * Background thread that fetches the player's race data for the owner's race and boat through
 * RaceServerApi. It then posts a SailRepairCheckRunnable to the owner's handler, so refreshSails
 * runs on that handler's thread rather than on this one.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/** Object to execute the sail repair check thread */
final class SailRepairCheckThread extends Thread {

    final SailRepairs owner;

    SailRepairCheckThread(SailRepairs owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        RaceServerApi raceServerApi = new RaceServerApi();
        boolean success = raceServerApi.fetchMyRaceData(owner, owner.race, owner.boat);
        owner.handler.post(new SailRepairCheckRunnable(this, success));
    }

}
