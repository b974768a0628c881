package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the registered boats of a race, each instance at most once.
 */
public final class BoatList {
    
    /**
     * Returns the first boat whose name matches, or null. Every stored boat must have a non-null
     * name.
     */
    public final Boat findBoat(String name)
    {
        Iterator itr = boats.iterator();
        while (itr.hasNext())
        {
            Boat b = (Boat)itr.next();
            if (b.getName().equals(name))
            {
                return b;
            }
        }
        return null;
    }
    
    public final ArrayList getBoats()
    {
        return boats;
    }
    
    /**
     * Boat does not override equals, so only the same instance counts as a duplicate. Returns
     * false when it is already present.
     */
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
    private ArrayList boats = new ArrayList();
}
