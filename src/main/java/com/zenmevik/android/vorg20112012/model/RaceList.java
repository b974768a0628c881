/*
 * Holds one process-wide list of races, created when the class loads and reached through
 * getInstance; the private constructor blocks other instances. Races keep insertion order and
 * duplicates are allowed, so findRace returns the earliest match.
 */
package com.zenmevik.android.vorg20112012.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class RaceList {
    
    private static RaceList INSTANCE = new RaceList();
    
    public static final RaceList getInstance()
    {
        return INSTANCE;
    }
    
    private RaceList()
    {
        
    }
    private ArrayList<Race> races = new ArrayList<Race>();
    
    public final ArrayList<Race> getRaces()
    {
        return races;
    }
    
    public final int getRaceCount()
    {
        return races.size();
    }
    
    public final void clearRaces()
    {
        // Clears the shared list itself, so a list obtained from getRaces empties too.
        races.clear();
    }
    
    public final void addRace(Race race)
    {
        races.add(race);
    }
    
    /**
     * Returns the first race with that id, or null.
     */
    public final Race findRace(String id)
    {
        Iterator<Race> itr = races.iterator();
        while (itr.hasNext())
        {
            Race r = itr.next();
            // A null id never matches, even a race whose id is null.
            if (id != null && id.equals(r.getId()))
            {
                return r;
            }
        }
        return null;
    }
    private static final String TAG = "RaceList";
}
