package com.zenmevik.android.vorg20112012.map;

import com.zenmevik.android.vorg20112012.model.Race;

/**
 * Holds a map position: latitude, longitude, zoom, control state, forecast slot and a Race.
 */
public final class MapLocation
{

    public float lat;
    public float lon;
    public int controlState;
    public float zoom;
    public int slot;
    public Race race;
}
