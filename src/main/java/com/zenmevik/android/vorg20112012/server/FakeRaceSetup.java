/*
 * Builds placeholder race data for use without real server results: fillFakeRace adds one race
 * with a single boat that is both registered and selected. The other helpers return fixed values
 * or do nothing. Every member is private and static.
 */
package com.zenmevik.android.vorg20112012.server;

import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;

public final class FakeRaceSetup {

    /**
     * Reports fake mode as on in every case.
     */
    private static boolean isFakeEnabled() {
        return true;
    }

    /**
     * Adds a placeholder race, sailed with a placeholder boat, to the list.
     */
    private static void fillFakeRace(RaceList raceList) {
        final Boat fakeBoat = new Boat();
        fakeBoat.setHullId("Fake Hull ID");
        fakeBoat.setName("Fake Boat Name");
        fakeBoat.setId("Fake Boat ID");
        final Race raceItem = new Race();
        raceItem.setSubtitle("Fake Race Description");
        raceItem.setId("Fake Race ID");
        raceItem.setName("Fake Race Name");
        raceItem.setBounds(1.0F, 2.0F, 80.0F, 80.0F);
        // The boat is registered before it is selected by the id that was set on it just above.
        raceItem.registerBoat(fakeBoat);
        raceItem.selectBoat(fakeBoat.getId());
        raceList.addRace(raceItem);
    }

    private static void clearFakeSession() {
        // Nothing
    }

    private static String getFakeSecret() {
        return "FAKESECRET";
    }

    private static void clearFakeData() {
    }

    private static void clearFakeCache() {
    }

    private static boolean isFakeSession() {
        return true;
    }
}
