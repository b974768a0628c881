/*
 * Keeps boats in insertion order without duplicates, judged by equals, which Boat does not
 * override, so two boats sharing an id can both be added; lookup scans by id.
 */
package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class BoatList {
    
    /**
     * Returns the first boat with that id, or null.
     */
    public final Boat findBoat(String id)
    {
        Iterator<Boat> itr = boats.iterator();
        while (itr.hasNext())
        {
            Boat b = itr.next();
            // A null id never matches, even a boat whose id is null.
            if (id != null && id.equals(b.getId()))
            {
                return b;
            }
        }
        return null;
    }
    
    public final ArrayList<Boat> getBoats()
    {
        // The live list, so adding through it skips addBoat's duplicate check.
        return boats;
    }
    
    public final boolean addBoat(Boat boat)
    {
        boolean ret = false;
        if (!boats.contains(boat))
        {
            boats.add(boat);
            ret = true;
        }
        return ret;
    }
    private ArrayList<Boat> boats = new ArrayList<Boat>();
}
